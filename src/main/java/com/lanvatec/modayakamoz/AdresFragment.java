/*
 * Shows the logged-in user's saved addresses in a ListView and offers a button that opens
 * AdresEkleFragment. Addresses are fetched off the main thread by getAdres using the credentials
 * in DBHelper. The result is kept in a static list and wrapped in an AdresAdapter. The fragment
 * stores itself in a static field so that other screens can call yenile() to reload the list.
 */
package com.lanvatec.modayakamoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

public class AdresFragment extends SwipeBackFragment {
    AdresAdapter adapter;
    ListView adresler;
    FloatingActionButton ekle;
    /**
     * Holds the most recent download, and stays an empty list when a fetch throws.
     */
    public static List<AdresObject> adresObjects;

    public AdresFragment() { }

    /**
     * Assigned in onCreateView and read by AdresEkleFragment after a save with yer set to 1.
     */
    public static AdresFragment adresFragment;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_adres, container, false);

        adresler=(ListView)view.findViewById(R.id.adresList);
        ekle=(FloatingActionButton)view.findViewById(R.id.floatingActionButton);
        adresFragment=this;
        ekle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting yer to 1 makes AdresEkleFragment refresh this screen instead of the
                // selection screen after a successful save.
                AdresEkleFragment.yer=1;
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                AdresEkleFragment fragment=new AdresEkleFragment();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                // The form is added on top of this fragment rather than replacing it, so popping
                // the back stack returns here.
                fragmentTransaction.add(R.id.content,fragment , fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            }
        });

        new getAdres().execute();

        return attachToSwipeBack(view);
    }

    private class getAdres extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {


            try {

                // The empty list is assigned first, so if getAdres throws, the adapter below is
                // still built, on an empty list.
                adresObjects=new ArrayList<>();
                DBHelper dbHelper=new DBHelper(getContext());
                adresObjects=new DownloadJson().getAdres(getContext(),dbHelper.getUser().getKullanici_mail(), dbHelper.getUser().getKullanici_password());


                return "0";

            } catch (Exception e) {
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // An error only adds a toast. The adapter is rebuilt in every case, so a failed reload
            // clears the visible list.
            if (s.equals("HATA")) {
                Toast.makeText(getContext(), getResources().getString(R.string.islemHatasi), Toast.LENGTH_SHORT).show();
            }
            adapter = new AdresAdapter(getActivity(), adresObjects,MainActivity.mainActivity,AdresFragment.this);
            adresler.setAdapter(adapter);
        }
    }

    /**
     * Starts a fresh download and replaces the adapter when it finishes.
     */
    public void yenile()
    {
    new getAdres().execute();
    }
}
