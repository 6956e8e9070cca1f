/*
 * Builds the filter screen from the static AnaFilterObject and writes each choice straight into
 * that shared object. The size and colour options are downloaded only while both lists are empty.
 * Each check box flips its option's selected flag the moment it is ticked. The price fields are
 * copied into min and max only when a button is pressed. Both buttons then call
 * urunlerFragment.getFilterResult and pop this screen. Leaving by swipe therefore keeps ticked
 * boxes but drops price text that was not applied.
 */
package com.lanvatec.modayakamoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

/**
 * Filter screen of UrunlerFragment: sizes, colours and a price range. The choices stay in the
 * static fields, which UrunlerFragment.getFilterResult reads, so they outlive this screen.
 */
public class AnaFilterFragment extends SwipeBackFragment {

    /**
     * Must be set before either button is tapped, since both call getFilterResult on it.
     */
    public static UrunlerFragment urunlerFragment;

    /**
     * Price bounds as typed; "" means no bound.
     */
    public static String min = "";
    public static String max = "";

    /**
     * Starts empty so UrunlerFragment can build its query before this screen was ever opened.
     */
    public static AnaFilterObject anaFilterObjects = new AnaFilterObject(0, 5000, new ArrayList<FilterObject>(), new ArrayList<FilterObject>());

    LinearLayout bedenLinear, renkLinear;
    EditText minText, maxText;
    Button temizle, uygula;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ana_filter, container, false);

        bedenLinear = (LinearLayout) view.findViewById(R.id.linear200);
        renkLinear = (LinearLayout) view.findViewById(R.id.linear201);
        minText = (EditText) view.findViewById(R.id.editText200);
        maxText = (EditText) view.findViewById(R.id.editText201);
        temizle = (Button) view.findViewById(R.id.button200);
        uygula = (Button) view.findViewById(R.id.button201);

        // The fields show the last applied bounds; the hints with the server's range are set in
        // setItems.
        minText.setText(min);
        maxText.setText(max);

        uygula.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is only trimmed, not checked as a number; an empty field keeps meaning
                // no bound.
                min = minText.getText().toString().trim();
                max = maxText.getText().toString().trim();
                urunlerFragment.getFilterResult();
                // The reload is requested first, then this screen is removed from the back stack.
                getFragmentManager().popBackStack();
            }
        });

        temizle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every choice is dropped and the plain list is loaded again.
                for (int i = 0; i < anaFilterObjects.getBeden().size(); i++) {
                    anaFilterObjects.getBeden().get(i).setSelected(false);
                }
                for (int i = 0; i < anaFilterObjects.getRenk().size(); i++) {
                    anaFilterObjects.getRenk().get(i).setSelected(false);
                }
                min = "";
                max = "";
                urunlerFragment.getFilterResult();
                getFragmentManager().popBackStack();
            }
        });

        // The options are downloaded once; later visits show them with the earlier choices.
        if (anaFilterObjects.getBeden().size() == 0 && anaFilterObjects.getRenk().size() == 0) {
            // A failed or null download leaves the lists empty, so the next visit tries again.
            new getFilter().execute();
        } else {
            setItems();
        }

        return attachToSwipeBack(view);
    }

    void setItems() {
        // The bounds are doubles, so the starting object's 0 and 5000 appear as "0.0" and
        // "5000.0".
        minText.setHint(String.valueOf(anaFilterObjects.getMinTutar()));
        maxText.setHint(String.valueOf(anaFilterObjects.getMaxTutar()));
        kutuEkle(bedenLinear, anaFilterObjects.getBeden());
        kutuEkle(renkLinear, anaFilterObjects.getRenk());
    }

    /**
     * One check box per option; ticking it marks the option selected.
     */
    private void kutuEkle(LinearLayout linear, List<FilterObject> filterObjects) {
        // Cleared first, so a second call on the same view does not append a second set of boxes.
        linear.removeAllViews();
        for (int i = 0; i < filterObjects.size(); i++) {
            // Declared final so the listener writes to this shared option object, changing the
            // static lists before any button is pressed.
            final FilterObject filterObject = filterObjects.get(i);
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(filterObject.getTitle());
            // The saved tick is set before the listener is attached, so restoring it does not fire
            // the listener.
            checkBox.setChecked(filterObject.getSelected());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    filterObject.setSelected(isChecked);
                }
            });
            linear.addView(checkBox);
        }
    }

    private class getFilter extends AsyncTask<String, String, String> {
        /**
         * Filled in doInBackground and read in onPostExecute.
         */
        AnaFilterObject yeni;

        @Override
        protected String doInBackground(String... strings) {
            try {
                yeni = new DownloadJson().getFilters(getContext());
                return "0";
            } catch (Exception e) {
                return "HATA";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // The shared object is replaced only on success; otherwise the earlier options and
            // choices stay.
            if (!s.equals("HATA") && yeni != null) {
                anaFilterObjects = yeni;
                // The new options are stored even if the screen was left during the download.
                // isAdded only skips drawing them into a detached view.
                if (isAdded()) setItems();
            }
        }
    }
}
