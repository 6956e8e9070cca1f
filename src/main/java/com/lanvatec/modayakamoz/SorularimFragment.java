/*
 * Lists the stored user's questions and lets them delete one. onCreateView starts getSorularim,
 * which downloads the list in the background and hands it to SoruAdapter. A tap opens a yes/no
 * dialog whose yes starts soruSil with that question's id. A result of "1" reloads the list by
 * running getSorularim again. soruCevapObjects is shared between the download and the tap handler,
 * so a tap reads the list last received.
 */
package com.lanvatec.modayakamoz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

/**
 * The user's questions with their answers (getSorularim). A tap asks whether to delete the
 * question (soruSil).
 */
public class SorularimFragment extends SwipeBackFragment {
    ListView soruList;
    TextView soruYok;
    /**
     * Replaced, not appended to, by each getSorularim result; the tap handler indexes it by list
     * position, so it has to match what the adapter shows.
     */
    List<SoruCevapObject> soruCevapObjects = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sorularim, container, false);
        soruList = (ListView) view.findViewById(R.id.sorularimList);
        soruYok = (TextView) view.findViewById(R.id.sorularimYok);

        soruList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(getContext()).setMessage(getResources().getString(R.string.soruSilOnay))
                        .setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position is captured when the row is tapped; if the list was
                                // reloaded before yes is pressed, it indexes the newer list.
                                new soruSil().execute(soruCevapObjects.get(position).getId());
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.hayir), null).show();
            }
        });

        new getSorularim().execute();
        return attachToSwipeBack(view);
    }

    private class getSorularim extends AsyncTask<String, String, List<SoruCevapObject>> {

        @Override
        protected List<SoruCevapObject> doInBackground(String... strings) {
            try {
                DBHelper dbHelper = new DBHelper(getContext());
                // Any failure, such as no stored user or a failed download, gives an empty list,
                // so the screen shows the empty note instead of an error.
                return new DownloadJson().getSorularim(getContext(), dbHelper.getUser().getKullanici_id());
            } catch (Exception e) {
                return new ArrayList<>();
            }
        }

        @Override
        protected void onPostExecute(List<SoruCevapObject> sonuc) {
            soruCevapObjects = sonuc;
            // The result is stored even when the view is gone, but the widgets are only updated
            // while getView is not null, so a late result does not touch destroyed views.
            if (getView() != null) {
                soruList.setAdapter(new SoruAdapter(getActivity(), soruCevapObjects));
                // The empty note is shown only for zero questions, for example after a failed
                // download returned the empty list.
                soruYok.setVisibility(soruCevapObjects.size() == 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    private class soruSil extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                DBHelper dbHelper = new DBHelper(getContext());
                // The server's reply is passed on as is; only "1" counts as success in
                // onPostExecute, and an exception becomes "0".
                return new DownloadJson().soruSil(strings[0], dbHelper.getUser().getKullanici_id());
            } catch (Exception e) {
                return "0";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("1")) {
                // Reloading from the server, instead of removing the row here, keeps the list and
                // soruCevapObjects in step with what the server holds.
                new getSorularim().execute();
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.soruSilHata), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** One question a row: the question, then the answer (or that it awaits one) and the date. */
    private class SoruAdapter extends ArrayAdapter<SoruCevapObject> {

        SoruAdapter(Activity activity, List<SoruCevapObject> objects) {
            // simple_list_item_2 has text1 and text2. Naming text1 lets ArrayAdapter bind it, and
            // getView then overwrites both.
            super(activity, android.R.layout.simple_list_item_2, android.R.id.text1, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView recycles or inflates the row and puts the item's toString into text1,
            // which the lines below replace.
            View view = super.getView(position, convertView, parent);
            SoruCevapObject soruCevapObject = getItem(position);
            String cevap = soruCevapObject.getCevap();
            // An empty answer shows the cevapYok text instead; for example an empty answer with
            // date D gives text2 as the cevapYok text, two spaces, then "(D)".
            if (cevap.length() == 0) {
                cevap = getContext().getResources().getString(R.string.cevapYok);
            }
            ((TextView) view.findViewById(android.R.id.text1)).setText(soruCevapObject.getSoru());
            ((TextView) view.findViewById(android.R.id.text2)).setText(cevap + "  (" + soruCevapObject.getTarih() + ")");
            return view;
        }
    }
}
