/*
 * Binds BenzerObject entries to product cards. Recycled views are reused through a ViewHolder, so
 * each card's views are looked up only once, when it is inflated. Each bind loads the small
 * picture with Picasso and sets the best-seller badge. It shows the sale price with the currency
 * string, and the old price only when it is higher.
 */
package com.lanvatec.modayakamoz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Product cards of a horizontal product row (home rows, cart suggestions, featured and similar
 * products). Taps are handled by the row's owner.
 */
public class BenzerAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<BenzerObject> mKisiListesi;
    private Context context;

    public BenzerAdapter(Activity activity, List<BenzerObject> kisiler) {
        context = activity;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept by reference and read on every getCount, getItem and getView call.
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
        // Stored in the view's tag so that recycled cards skip findViewById.
        ViewHolder satirHolder;

        if (satirNesnesi == null) {
            satirView = mInflater.inflate(R.layout.benzer_item, null);
            satirHolder = new ViewHolder();
            satirHolder.resim = (ImageView) satirView.findViewById(R.id.imageView501);
            satirHolder.cokSatan = (TextView) satirView.findViewById(R.id.textView501);
            satirHolder.aciklama = (TextView) satirView.findViewById(R.id.textView502);
            satirHolder.eskiFiyat = (TextView) satirView.findViewById(R.id.textView503);
            satirHolder.tutar = (TextView) satirView.findViewById(R.id.textView504);
            satirView.setTag(satirHolder);
        } else {
            satirView = satirNesnesi;
            // A recycled card was inflated by the branch above, which set its tag to a ViewHolder.
            satirHolder = (ViewHolder) satirView.getTag();
        }

        BenzerObject kisi = mKisiListesi.get(pozisyon);

        // resim is a file name; the small copy is loaded from resimler_k under
        // DownloadJson.resimUrl.
        Picasso.with(context).load(DownloadJson.resimUrl + "resimler_k/" + kisi.getResim()).into(satirHolder.resim);

        // Any value other than 1 hides the badge.
        if (kisi.getCokSatan() == 1) {
            satirHolder.cokSatan.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space, so the card layout does not shift.
            satirHolder.cokSatan.setVisibility(View.INVISIBLE);
        }

        // Each "---" becomes a space; for example, "A---B" shows as "A B".
        satirHolder.aciklama.setText(kisi.getAciklama().replaceAll("---", " "));

        String para = context.getResources().getString(R.string.para);
        // The double uses Java's default formatting, so 49.9 shows as "49.9" and 50 as "50.0",
        // followed by the currency string.
        satirHolder.tutar.setText(kisi.getCikisTL() + " " + para);

        // The old price is shown struck through only when it is above the sale price.
        if (kisi.getEskiFiyat() > kisi.getCikisTL()) {
            satirHolder.eskiFiyat.setText(kisi.getEskiFiyat() + " " + para);
            // The OR keeps the view's other paint flags while adding the strike-through.
            satirHolder.eskiFiyat.setPaintFlags(satirHolder.eskiFiyat.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            satirHolder.eskiFiyat.setVisibility(View.VISIBLE);
        } else {
            // An equal or lower old price is hidden; for example, 50.0 against a sale price of
            // 50.0. Text left from a recycled card stays but cannot be seen.
            satirHolder.eskiFiyat.setVisibility(View.INVISIBLE);
        }

        return satirView;
    }

    private class ViewHolder {
        ImageView resim;
        TextView cokSatan, aciklama, eskiFiyat, tutar;
    }
}
