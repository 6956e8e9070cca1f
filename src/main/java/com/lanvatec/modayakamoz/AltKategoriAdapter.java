package com.lanvatec.modayakamoz;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Small sub-category banners of the home "kucukBanner" row. A tap lists that sub-category's
 * products.
 */
public class AltKategoriAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<AltKategoriObject> mKisiListesi;
    private Context context;

    public AltKategoriAdapter(Activity activity, List<AltKategoriObject> kisiler) {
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
            satirView = mInflater.inflate(R.layout.alt_kategori_item, null);
        } else {
            satirView = satirNesnesi;
        }

        ImageView resim = (ImageView) satirView.findViewById(R.id.imageView502);
        TextView baslik = (TextView) satirView.findViewById(R.id.textView505);

        final AltKategoriObject kisi = mKisiListesi.get(pozisyon);

        baslik.setText(kisi.getKategori());

        // The picture name is taken under the image address, as the search page's grid does.
        if (kisi.getGorsel().length() > 0) {
            Picasso.with(context).load(DownloadJson.resimUrl + kisi.getGorsel()).into(resim);
        } else {
            resim.setImageResource(R.drawable.yukleme);
        }

        satirView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                UrunlerFragment urunlerFragment = new UrunlerFragment();
                UrunlerFragment.aramaYedek = kisi.getKategori();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.add(R.id.content, urunlerFragment, urunlerFragment.getClass().getSimpleName()).addToBackStack(null).commit();
            }
        });

        return satirView;
    }
}
