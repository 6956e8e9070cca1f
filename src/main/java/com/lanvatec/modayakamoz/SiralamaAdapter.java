/*
 * Builds the rows of a spinner of BedenFilter entries. getView and getDropDownView both hand off
 * to satirYap, which reuses the given row view or inflates siralama_list_item, then writes the
 * entry's title into its text view.
 */
package com.lanvatec.modayakamoz;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Sort orders of UrunlerFragment's spinner. The resource id passed in is not used; both the
 * closed spinner and its drop-down rows show the title of each BedenFilter.
 */
public class SiralamaAdapter extends ArrayAdapter<BedenFilter> {

    private LayoutInflater mInflater;
    private ArrayList<BedenFilter> mKisiListesi;

    public SiralamaAdapter(Activity activity, int resource, ArrayList<BedenFilter> kisiler) {
        super(activity, resource, kisiler);
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mKisiListesi = kisiler;
    }

    @NonNull
    @Override
    public View getView(int pozisyon, View satirNesnesi, @NonNull ViewGroup grup) {
        return satirYap(pozisyon, satirNesnesi);
    }

    @Override
    public View getDropDownView(int pozisyon, View satirNesnesi, @NonNull ViewGroup grup) {
        return satirYap(pozisyon, satirNesnesi);
    }

    /**
     * Reads by position from mKisiListesi, the list given to the constructor, so that list must
     * hold an entry at pozisyon. A recycled view must be a siralama_list_item row, because
     * textView202 is looked up in it directly.
     */
    private View satirYap(int pozisyon, View satirNesnesi) {
        View satirView;
        if (satirNesnesi == null) {
            satirView = mInflater.inflate(R.layout.siralama_list_item, null);
        } else {
            satirView = satirNesnesi;
        }
        TextView baslik = (TextView) satirView.findViewById(R.id.textView202);
        baslik.setText(mKisiListesi.get(pozisyon).getTitle());
        return satirView;
    }
}
