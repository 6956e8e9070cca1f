/*
 * Feeds a list of SizdenGelenObject reviews to an adapter view as cards. getView reuses the
 * recycled card or inflates urun_detay_yorum_item, then fills the rating bar, text and date from
 * the review at that position. Item ids are just positions.
 */
package com.lanvatec.modayakamoz;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

/**
 * Review cards in DetayFragment's horizontal row: stars, text and date.
 */
public class UrunDetayYorumAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<SizdenGelenObject> mKisiListesi;
    private Context context;

    public UrunDetayYorumAdapter(Activity activity, List<SizdenGelenObject> kisiler) {
        context = activity;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mKisiListesi = kisiler;
    }

    @Override
    public int getCount() {
        return mKisiListesi.size();
    }

    @Override
    public Object getItem(int pozisyon) {
        return mKisiListesi.get(pozisyon);
    }

    @Override
    public long getItemId(int pozisyon) {
        // The position doubles as the id, so an id follows its row, not its review, when the list
        // changes.
        return pozisyon;
    }

    @Override
    public View getView(int pozisyon, View satirNesnesi, ViewGroup grup) {

        View satirView;

        if (satirNesnesi == null) {
            satirView = mInflater.inflate(R.layout.urun_detay_yorum_item, null);
        } else {
            satirView = satirNesnesi;
        }

        RatingBar yildiz = (RatingBar) satirView.findViewById(R.id.ratingBar200);
        TextView yorum = (TextView) satirView.findViewById(R.id.textView204);
        TextView tarih = (TextView) satirView.findViewById(R.id.textView205);

        SizdenGelenObject kisi = mKisiListesi.get(pozisyon);

        // The int star count becomes the float rating; for example 4 gives 4.0.
        yildiz.setRating(kisi.getYildiz());

        // As in YorumAdapter, an empty text shows the rating-only hint.
        if (kisi.getYorum().length() > 0) {
            yorum.setText(kisi.getYorum());
        } else {
            // The text is cleared first because a recycled card may still hold the previous
            // review's text, and the hint only shows while the text is empty.
            yorum.setText("");
            yorum.setHint(context.getResources().getString(R.string.sadeceDegerlendirme));
        }

        tarih.setText(kisi.getTarih());

        return satirView;
    }
}
