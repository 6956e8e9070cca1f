/*
 * Lists the signed-in user's orders from a static cache that outlives this fragment: the first
 * opening downloads them in the background, later openings re-bind the cached list. A tap passes
 * the order id and this fragment to SiparisDetayFragment through its static fields. yenile()
 * reloads the list and, once after a high rating, asks for a store rating. When the download
 * leaves no list, an empty one is shown with the no-orders text.
 */
package com.lanvatec.modayakamoz;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

/**
 * The user's orders (profile "siparislerim"). A tap opens SiparisDetayFragment for that order.
 * satisObjects is kept between openings; SiparisTamamlaFragment clears it after a new order.
 */
public class SatisFragment extends SwipeBackFragment {
    ListView satisList;
    TextView siparisYok;
    SatisAdapter adapter;
    /**
     * Set to 1 by YorumFragment when an order got more than 4 stars; the next refresh then asks
     * for a store rating once.
     */
    public static int rate = 0;
    /**
     * Shared by every instance and read by index in the click handler, so it has to be the list
     * the adapter shows; null means not loaded yet.
     */
    public static List<SatisObject> satisObjects;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_satis, container, false);
        satisList = (ListView) view.findViewById(R.id.satisList);
        siparisYok = (TextView) view.findViewById(R.id.siparisYok);

        satisList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes satisObjects directly, which holds because listele() builds the
                // adapter over that same list.
                SiparisDetayFragment.sipID = satisObjects.get(position).getId();
                SiparisDetayFragment.satisFragment = SatisFragment.this;
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                SiparisDetayFragment fragment = new SiparisDetayFragment();
                // add, not replace, keeps this list under the detail screen, so back returns to it
                // without a new download.
                ft.add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            }
        });

        // Any list, even an empty one, is reused without a network call; only null triggers the
        // download.
        if (satisObjects == null) {
            new getSiparis().execute();
        } else {
            listele();
        }
        return attachToSwipeBack(view);
    }

    /**
     * Reloads the orders, e.g. after an order was cancelled or rated.
     */
    public void yenile() {
        // The download runs while the dialog below is shown, and the list re-binds when it
        // finishes.
        new getSiparis().execute();
        if (rate == 1) {
            // Reset before the dialog is built, so the prompt appears once per flag set, whatever
            // the answer.
            rate = 0;
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        try {
                            // The market: link needs a store app; when none handles it,
                            // ActivityNotFoundException falls back to the web page for the same
                            // package.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                        }
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(getResources().getString(R.string.satisPuanla)).setPositiveButton(getResources().getString(R.string.evet), dialogClickListener)
                    .setNegativeButton(getResources().getString(R.string.hayir), dialogClickListener).show();
        }
    }

    /**
     * A new adapter is built over the current list each time, so the rows show whatever
     * satisObjects holds at that moment.
     */
    private void listele() {
        adapter = new SatisAdapter(getActivity(), satisObjects);
        satisList.setAdapter(adapter);
        if (satisObjects.size() == 0) {
            siparisYok.setVisibility(View.VISIBLE);
        } else {
            siparisYok.setVisibility(View.GONE);
        }
    }

    private class getSiparis extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                DBHelper dbHelper = new DBHelper(getContext());
                // Writes the shared field from the worker thread; onPostExecute reads it back on
                // the main thread.
                satisObjects = new DownloadJson().getSiparis(dbHelper.getUser().getKullanici_id(), getContext());
                return "1";
            } catch (Exception e) {
                // On failure satisObjects keeps its previous value, so a failed refresh shows the
                // old orders again and a failed first load shows none.
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Covers both a failed first load and a null answer, so listele() always gets a list
            // to size.
            if (satisObjects == null) {
                satisObjects = new ArrayList<>();
            }
            listele();
        }
    }
}
