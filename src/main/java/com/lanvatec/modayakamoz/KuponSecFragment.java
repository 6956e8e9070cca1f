/*
 * Fetches the user's coupons for the cart total in minTutar, keeps those the server did not mark
 * yetersiz, and lists them with KuponSecAdapter. The static fields must be set before the fragment
 * is added. A tap writes the chosen coupon to SepetFragment.kuponObject, calls yenile on
 * sepetFragment, and pops the back stack to return to the cart.
 */
package com.lanvatec.modayakamoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

/**
 * Coupon picker opened from the cart. SepetFragment sets minTutar (the cart total) and
 * sepetFragment before adding it. Only the coupons whose minimum is below minTutar are listed; a
 * tap applies the coupon to the cart and closes the picker.
 */
public class KuponSecFragment extends SwipeBackFragment {
    ListView kuponList;
    TextView kuponYok;
    KuponSecAdapter adapter;
    public static double minTutar;
    public static SepetFragment sepetFragment;
    /**
     * Replaced by each successful fetch. The click handler indexes into this list, so it must be
     * the list the adapter shows.
     */
    public static List<KuponObject> kuponObjects;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kupon_sec, container, false);
        kuponList = (ListView) view.findViewById(R.id.kuponList);
        kuponYok = (TextView) view.findViewById(R.id.kuponYok);

        kuponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps directly into kuponObjects because the adapter is built from that
                // same list.
                SepetFragment.kuponObject = kuponObjects.get(position);
                sepetFragment.yenile();
                getFragmentManager().popBackStack();
            }
        });

        new getKupon().execute();
        return attachToSwipeBack(view);
    }

    private class getKupon extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                DBHelper dbHelper = new DBHelper(getContext());
                // minTutar is sent so the server can set each coupon's yetersiz flag against this
                // total.
                List<KuponObject> tumKuponlar = new DownloadJson().getKupon(getContext(), dbHelper.getUser().getKullanici_mail(), dbHelper.getUser().getKullanici_password(), minTutar);
                // Only coupons this cart total can use: getKupon marks the others yetersiz.
                List<KuponObject> gecerliKuponlar = new ArrayList<>();
                for (int i = 0; i < tumKuponlar.size(); i++) {
                    if (tumKuponlar.get(i).getYetersiz() == 0) {
                        gecerliKuponlar.add(tumKuponlar.get(i));
                    }
                }
                // Assigned only after filtering, so if an exception occurs the previous list, or
                // null, remains.
                kuponObjects = gecerliKuponlar;
                return "1";
            } catch (Exception e) {
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Null only if no fetch has ever succeeded. After a failed fetch that followed a
            // successful one, the earlier list is shown again.
            if (kuponObjects == null) {
                kuponObjects = new ArrayList<>();
            }
            adapter = new KuponSecAdapter(getActivity(), kuponObjects, MainActivity.mainActivity);
            kuponList.setAdapter(adapter);
            if (kuponObjects.size() == 0) {
                kuponYok.setVisibility(View.VISIBLE);
            } else {
                kuponYok.setVisibility(View.GONE);
            }
        }
    }
}
