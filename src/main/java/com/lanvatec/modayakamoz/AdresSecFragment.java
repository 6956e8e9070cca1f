/*
 * Lists the signed-in user's addresses and lets the user add one or go on to the order screen. The
 * list is downloaded in the background with the e-mail and password stored in DBHelper. The static
 * adresObject holds the chosen address outside any instance. Each download ends in onPostExecute,
 * which looks for the old choice by id in the new list and either marks it or clears it. The
 * static adresSecFragment points at the instance whose view was created last.
 */
package com.lanvatec.modayakamoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

/**
 * First checkout step: the user's addresses, one of which is chosen (AdresSecAdapter sets
 * adresObject). The continue button opens SiparisTamamlaFragment, which reads adresObject.
 */
public class AdresSecFragment extends SwipeBackFragment {
    ListView adresler;
    Button ekle, devam;
    AdresSecAdapter adapter;
    /**
     * Null until an address is chosen. The continue button checks it when tapped and shows a
     * warning toast instead of opening the order screen.
     */
    public static AdresObject adresObject;
    /**
     * Replaced on every download and read by onPostExecute, which builds the adapter on it.
     */
    public static List<AdresObject> adresObjects;
    /**
     * Reassigned on every onCreateView, so it refers to the newest view of this screen.
     */
    public static AdresSecFragment adresSecFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adres_sec, container, false);
        adresler = (ListView) view.findViewById(R.id.adresSecList);
        ekle = (Button) view.findViewById(R.id.adresEkle);
        devam = (Button) view.findViewById(R.id.devam);
        adresSecFragment = this;

        ekle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any value but 1 makes AdresEkleFragment refresh this list instead of AdresFragment.
                AdresEkleFragment.yer = 0;
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                AdresEkleFragment fragment = new AdresEkleFragment();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                fragmentTransaction.add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            }
        });

        devam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adresObject != null) {
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    SiparisTamamlaFragment fragment = new SiparisTamamlaFragment();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.adresSecUyari), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // adapter is first assigned when this task finishes, so adapterYenile relies on a
        // completed load.
        new getAdres().execute();
        return attachToSwipeBack(view);
    }

    /**
     * Redraws the rows after the selection changed.
     */
    public void adapterYenile() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads the addresses, after one was added, edited or deleted.
     */
    public void yenile() {
        new getAdres().execute();
    }

    private class getAdres extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // The empty list is assigned before the download. If getAdres throws, the
                // assignment below never happens, and the screen shows an empty list instead of
                // the previous one.
                adresObjects = new ArrayList<>();
                DBHelper dbHelper = new DBHelper(getContext());
                adresObjects = new DownloadJson().getAdres(getContext(), dbHelper.getUser().getKullanici_mail(), dbHelper.getUser().getKullanici_password());
                return "0";
            } catch (Exception e) {
                // onPostExecute does not look at this result. After a failure it runs on the empty
                // list, so the chosen address is dropped.
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // The chosen address stays chosen after a reload; it is dropped when it no longer exists.
            AdresObject secili = null;
            if (adresObject != null) {
                // Example: remembered id "7", new ids "3","7": the second entry gets secili 1 and
                // becomes adresObject. With new ids "3","5", adresObject becomes null.
                for (int i = 0; i < adresObjects.size(); i++) {
                    if (adresObjects.get(i).getId().equals(adresObject.getId())) {
                        adresObjects.get(i).setSecili(1);
                        secili = adresObjects.get(i);
                        break;
                    }
                }
            }
            adresObject = secili;
            // A new adapter is built for each load on the current list; it is given this fragment
            // and the main activity.
            adapter = new AdresSecAdapter(getActivity(), adresObjects, MainActivity.mainActivity, AdresSecFragment.this);
            adresler.setAdapter(adapter);
        }
    }
}
