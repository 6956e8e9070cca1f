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
 * Sub-category pictures with their names: the small banners of the home "kucukBanner" row, and
 * (through AltKategori, with its own row layout) the search page's grid. A tap lists that
 * sub-category's products. getView also works with a null convertView, because SearchFragment
 * measures the grid's rows itself.
 */
public class AltKategoriAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<AltKategoriObject> mKisiListesi;
    private Context context;
    /** The row layout, and its picture and name views. */
    private int satirLayout, resimId, baslikId;

    public AltKategoriAdapter(Activity activity, List<AltKategoriObject> kisiler) {
        this(activity, kisiler, R.layout.alt_kategori_item, R.id.imageView502, R.id.textView505);
    }

    AltKategoriAdapter(Activity activity, List<AltKategoriObject> kisiler, int satirLayout, int resimId, int baslikId) {
        context = activity;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mKisiListesi = kisiler;
        this.satirLayout = satirLayout;
        this.resimId = resimId;
        this.baslikId = baslikId;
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
            satirView = mInflater.inflate(satirLayout, null);
        } else {
            satirView = satirNesnesi;
        }

        ImageView resim = (ImageView) satirView.findViewById(resimId);
        TextView baslik = (TextView) satirView.findViewById(baslikId);

        final AltKategoriObject kisi = mKisiListesi.get(pozisyon);

        baslik.setText(kisi.getKategori());

        // The picture is a file name among the small pictures; without one the placeholder shows.
        if (kisi.getGorsel().length() > 0) {
            Picasso.with(context).load(DownloadJson.resimUrl + "resimler_k/" + kisi.getGorsel()).into(resim);
        } else {
            resim.setImageResource(R.drawable.yukleme);
        }

        satirView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sub-category name is the search term, handed over as the search page's banner does.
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
