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
 * Stored products (DBHelper.getBakilan or getFavori), picture and name: the recently viewed row of
 * DetayFragment and the grids of BakilanFragment and FavoriFragment. Taps are handled by the
 * list's owner.
 */
public class BakilanUrunDetayAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<FavoriObject> mKisiListesi;
    private Context context;

    public BakilanUrunDetayAdapter(Activity activity, List<FavoriObject> kisiler) {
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

        if (satirNesnesi == null) {
            satirView = mInflater.inflate(R.layout.bakilan_urun_detay_item, null);
        } else {
            satirView = satirNesnesi;
        }

        ImageView resim = (ImageView) satirView.findViewById(R.id.imageView202);
        TextView aciklama = (TextView) satirView.findViewById(R.id.textView206);

        FavoriObject kisi = mKisiListesi.get(pozisyon);

        // The stored picture is the product's first b_resim; the small copy sits under resimler_k.
        Picasso.with(context).load(DownloadJson.resimUrl + "resimler_k/" + kisi.getResim()).into(resim);

        aciklama.setText(kisi.getAciklama().replaceAll("---", " "));

        return satirView;
    }
}
