package com.lanvatec.modayakamoz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Top categories of SearchFragment. A tap remembers the row in the static yer and shows that
 * category's sub-categories through SearchFragment.setAltKategori.
 */
public class AnaKategori extends BaseAdapter {

    /**
     * The selected top category. SearchFragment reads it as an index into ustKategoriObjects.
     */
    public static int yer = 0;

    private LayoutInflater mInflater;
    private List<UstKategoriObject> mKisiListesi;
    private Context context;
    private SearchFragment searchFragment;

    public AnaKategori(Activity activity, List<UstKategoriObject> kisiler, SearchFragment searchFragment) {
        context = activity;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mKisiListesi = kisiler;
        this.searchFragment = searchFragment;
        // A shorter list from a new download must not leave yer past its end.
        if (yer >= kisiler.size()) yer = 0;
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
    public View getView(final int pozisyon, View satirNesnesi, ViewGroup grup) {

        View satirView;

        if (satirNesnesi == null) {
            satirView = mInflater.inflate(R.layout.ana_kategori_list_item, null);
        } else {
            satirView = satirNesnesi;
        }

        TextView baslik = (TextView) satirView.findViewById(R.id.textView200);

        final UstKategoriObject kisi = mKisiListesi.get(pozisyon);

        baslik.setText(kisi.getKategori());

        // The selected category is drawn on white with red text, the others on grey.
        if (pozisyon == yer) {
            satirView.setBackgroundColor(Color.WHITE);
            baslik.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
        } else {
            satirView.setBackgroundColor(Color.parseColor("#EEEEEE"));
            baslik.setTextColor(Color.BLACK);
        }

        satirView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yer = pozisyon;
                notifyDataSetChanged();
                searchFragment.setAltKategori(kisi.getKategoriOBjects());
            }
        });

        return satirView;
    }
}
