/*
 * Shows the signed-in user's review entries in a ListView wrapped for swipe-back. The list is held
 * in the static degerlendirObjects, so it outlives any one instance of this fragment. When it is
 * null, the view starts getFeedBack, which reads the stored user id from DBHelper and fetches the
 * entries through DownloadJson off the main thread. Otherwise the cached list is bound at once.
 * yenile runs the same fetch again.
 */
package com.lanvatec.modayakamoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

public class DegerlendirmelerimFragment extends SwipeBackFragment {
    ListView rateList;
    DegerlendirmeAdapter adapter;
    /**
     * null means not loaded yet or the last load failed.
     */
    public static List<DegerlendirObject> degerlendirObjects;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_degerlendirmelerim, container, false);
        rateList = (ListView)view.findViewById(R.id.rateList);
        if(degerlendirObjects==null){
            new getFeedBack().execute();
        }else{
            adapter = new DegerlendirmeAdapter(getActivity(), degerlendirObjects,this);
            rateList.setAdapter(adapter);
        }
        return attachToSwipeBack(view);
    }
    private class getFeedBack extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // While the download runs, the field holds an empty list, so a view created in the
                // meantime shows no rows instead of starting a second fetch.
                degerlendirObjects = new ArrayList<>();
                DBHelper dbHelper = new DBHelper(getContext());
                degerlendirObjects = new DownloadJson().getRate(getContext(),dbHelper.getUser().getKullanici_id());
                return "1";
            } catch (Exception e) {
                // Left null so that the next visit loads the list again.
                degerlendirObjects = null;
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // On failure the toast is shown only while the fragment is attached, because
            // getResources needs an attached fragment.
            if (result.equals("1")) {
                adapter = new DegerlendirmeAdapter(getActivity(), degerlendirObjects,DegerlendirmelerimFragment.this);
                rateList.setAdapter(adapter);
            } else if (isAdded()) {
                Toast.makeText(getContext(), getResources().getString(R.string.islemHatasi), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void yenile(){
        new getFeedBack().execute();
    }

}
