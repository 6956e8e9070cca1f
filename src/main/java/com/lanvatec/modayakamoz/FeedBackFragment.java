/*
 * Loads the reviews of the product whose id is in the static urunID and lists them through
 * YorumAdapter. Every onCreateView starts a new getFeedBack task, so reopening the screen always
 * fetches again.
 */
package com.lanvatec.modayakamoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

/**
 * All reviews of one product. urunID is the product id (not its code) and must be set before the
 * fragment is shown. A review photo opens ResimFragment through YorumAdapter.
 */
public class FeedBackFragment extends SwipeBackFragment {

    /**
     * Being static, this keeps the last id the caller set until it is changed. An empty id is sent
     * unchanged.
     */
    public static String urunID = "";

    ListView yorumList;
    YorumAdapter adapter;
    List<YorumObject> yorumObjects = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed_back, container, false);
        yorumList = (ListView) view.findViewById(R.id.listView200);

        new getFeedBack().execute();

        return attachToSwipeBack(view);
    }

    private class getFeedBack extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The list is replaced on the worker thread. After an exception the previous list
                // stays and the task returns "HATA".
                yorumObjects = new DownloadJson().getFeedBack(getContext(), urunID);
                return "1";
            } catch (Exception e) {
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // On "HATA" nothing is drawn. isAdded stops the task from touching the activity after
            // the user has left.
            if (result.equals("1") && isAdded()) {
                adapter = new YorumAdapter(getActivity(), yorumObjects);
                yorumList.setAdapter(adapter);
            }
        }
    }
}
