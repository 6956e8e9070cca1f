/*
 * Renders a given list of SepetObject rows in the sepet_list_item layout for display only: the
 * delete icon is hidden and no click handlers are attached. getView reuses recycled row views,
 * caching their child views in a ViewHolder stored as the view's tag. It then fills each row with
 * the item's image, price, size, quantity and product code.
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

public class SepetTamamAdapter extends BaseAdapter{

    private List<SepetObject> mKisiListesi;
    private LayoutInflater mInflater;
    private Context context;

    /**
     * Keeps a reference to the given list rather than a copy, so getCount and getView read its
     * current contents.
     */
    public SepetTamamAdapter(Activity activity, List<SepetObject> kisiListesi) {
        context = activity;
        mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mKisiListesi = kisiListesi;
    }

    public int getCount() {
        return mKisiListesi.size();
    }

    public Object getItem(int position) {
        return mKisiListesi.get(position);
    }

    /**
     * Row ids are just positions, so they shift when rows are removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        View satirView;

        // Only freshly inflated rows get a ViewHolder tag, so a recycled view must come from this
        // adapter for the cast below to work.
        if (view == null) {
            ViewHolder viewHolder = new ViewHolder();

            satirView = mInflater.inflate(R.layout.sepet_list_item, null);

            viewHolder.resim = (ImageView) satirView.findViewById(R.id.imageView11);
            viewHolder.sil = (ImageView) satirView.findViewById(R.id.imageView12);
            viewHolder.tutar = (TextView) satirView.findViewById(R.id.textView31);
            viewHolder.beden = (TextView) satirView.findViewById(R.id.textView32);
            viewHolder.adet = (TextView) satirView.findViewById(R.id.textView33);
            viewHolder.kod = (TextView)satirView.findViewById(R.id.textView49);

            satirView.setTag(viewHolder);
        } else {
            satirView = view;
        }

        ViewHolder holder = (ViewHolder) satirView.getTag();

        final SepetObject kisi = mKisiListesi.get(position);

        // Picasso loads the image from DownloadJson.resimUrl plus "resimler_k/" plus the item's
        // image name; a null name shows the yukleme drawable instead.
        if(kisi.getResimObject() != null){
            Picasso.with(context).load(DownloadJson.resimUrl+"resimler_k/"+kisi.getResimObject()).into(holder.resim);
        }else{
            Picasso.with(context).load(R.drawable.yukleme).into(holder.resim);
        }

        // The delete icon is hidden on every row of this adapter.
        holder.sil.setVisibility(View.INVISIBLE);

        // The price is appended as a raw double, so 49.9 appears as "49.9", without fixed
        // decimals.
        holder.tutar.setText(context.getResources().getString(R.string.tutar)+": "+kisi.getSatisTutar()+" "+context.getResources().getString(R.string.para));
        holder.beden.setText(context.getResources().getString(R.string.bedenler)+": "+kisi.getBedenObject());
        holder.adet.setText(context.getResources().getString(R.string.adet)+": "+kisi.getAdet());
        holder.kod.setText(context.getResources().getString(R.string.urunKod)+": "+kisi.getKod());


        return (satirView);
    }

    private class ViewHolder {

        ImageView resim;
        ImageView sil;
        TextView kod;
        TextView beden;
        TextView tutar;
        TextView adet;

    }

}
