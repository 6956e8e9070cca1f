/*
 * Shows the coupon list, reusing the static kuponObject when it is already loaded and fetching it
 * with getKupon otherwise. The fetch writes the static list from the background thread.
 * onPostExecute then replaces a failed result with an empty list and draws only if the view still
 * exists.
 */
package com.lanvatec.modayakamoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

/**
 * The user's coupons (getKupon) through KuponAdapter. kuponObject is kept until an order sets it
 * to null, which makes the next opening load it again.
 */
public class KuponFragment extends SwipeBackFragment {
    ListView kuponList;
    TextView kuponYok;
    KuponAdapter adapter;
    public static List<KuponObject> kuponObject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kupon, container, false);
        kuponList = (ListView) view.findViewById(R.id.kuponlarList);
        kuponYok = (TextView) view.findViewById(R.id.kuponlarYok);
        if (kuponObject == null) {
            new getKupon().execute();
        } else {
            listeGoster();
        }
        return attachToSwipeBack(view);
    }

    private void listeGoster() {
        adapter = new KuponAdapter(getActivity(), kuponObject, MainActivity.mainActivity);
        kuponList.setAdapter(adapter);
        kuponYok.setVisibility(kuponObject.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private class getKupon extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                DBHelper dbHelper = new DBHelper(getContext());
                // The last argument is 0, in the position where KuponSecFragment passes the cart
                // total.
                kuponObject = new DownloadJson().getKupon(getContext(), dbHelper.getUser().getKullanici_mail(), dbHelper.getUser().getKullanici_password(), 0);
                return "1";
            } catch (Exception e) {
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // On failure the field is still null. The empty list that replaces it is cached, so
            // later openings show the no-coupon text and do not fetch again.
            if (kuponObject == null) {
                kuponObject = new ArrayList<>();
            }
            // getView is null if the view was destroyed during the download.
            if (getView() != null) {
                listeGoster();
            }
        }
    }
}
