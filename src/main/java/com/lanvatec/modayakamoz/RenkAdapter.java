/*
 * Builds one row per RenkObject: the colour name, its small picture when a file name is present,
 * and a red or white frame from the selected flag. The list is held by reference, so flags changed
 * on its objects show when the rows are drawn again.
 */
package com.lanvatec.modayakamoz;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Colour variants on DetayFragment. The variant shown on the page (selected == 1) is marked with
 * a frame; taps are handled by DetayFragment.
 */
public class RenkAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<RenkObject> mKisiListesi;
    private Context context;

    public RenkAdapter(Activity activity, List<RenkObject> kisiler) {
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
        return pozisyon;
    }

    @Override
    public View getView(int pozisyon, View satirNesnesi, ViewGroup grup) {

        View satirView;

        // Rows are recycled through convertView; the text and the frame are set on every call so a
        // reused row shows this colour's values.
        if (satirNesnesi == null) {
            satirView = mInflater.inflate(R.layout.renk_list_item, null);
        } else {
            satirView = satirNesnesi;
        }

        ImageView resim = (ImageView) satirView.findViewById(R.id.imageView201);
        TextView renk = (TextView) satirView.findViewById(R.id.textView203);

        RenkObject kisi = mKisiListesi.get(pozisyon);

        renk.setText(kisi.getRenk());

        // An empty file name skips the load; small pictures are fetched from resimUrl plus
        // resimler_k/.
        if (kisi.getB_resim().length() > 0) {
            Picasso.with(context).load(DownloadJson.resimUrl + "resimler_k/" + kisi.getB_resim()).into(resim);
        }

        // The selected variant gets the red frame, the others none.
        if (kisi.getSelected() == 1) {
            // Frame and selected state are set together, so the view state matches the drawn
            // frame.
            satirView.setBackgroundResource(R.drawable.edittext_red);
            satirView.setSelected(true);
        } else {
            satirView.setBackgroundResource(R.drawable.edittext_white);
            satirView.setSelected(false);
        }

        return satirView;
    }
}
