/*
 * Fills the basket list: each row shows a product image, price, size, quantity, code and a deal
 * marker. Tapping a row's delete icon asks for confirmation. On "yes" it deletes the item from
 * DBHelper by code and size, logs a Firebase REMOVE_FROM_CART event, and calls
 * sepetFragment.yenile. The list is kept by reference and this adapter never removes entries from
 * it itself. One listener serves every row, and it finds its row through the position stored in
 * the delete icon's tag.
 */
package com.lanvatec.modayakamoz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SepetAdapter extends BaseAdapter {

    private Context context;
    private List<SepetObject> mKisiListesi;
    private LayoutInflater mInflater;
    private SepetFragment sepetFragment;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The Activity serves as the context for the inflater, dialogs, Picasso, resources and
     * Firebase.
     */
    public SepetAdapter(Activity context, List<SepetObject> mKisiListesi, SepetFragment sepetFragment) {
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mKisiListesi = mKisiListesi;
        this.sepetFragment=sepetFragment;
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public int getCount() {
        return mKisiListesi.size();
    }

    public Object getItem(int position) {
        return mKisiListesi.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared by all rows; the row comes from the Integer tag read when the confirm button is
     * pressed, which is the position getView last bound to that icon.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button acts; the negative button just closes the dialog.
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            DBHelper dbHelper=new DBHelper(context);
                            // Deletion is keyed by both code and size, so the same product in
                            // another size stays in the basket.
                            dbHelper.deleteSepeteItem(mKisiListesi.get((int)view.getTag()).getKod(),mKisiListesi.get((int)view.getTag()).getBedenObject());
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.CURRENCY,context.getResources().getString(R.string.paraBirim));
                            params.putString(FirebaseAnalytics.Param.ITEM_ID,""+mKisiListesi.get((int)view.getTag()).getKod());
                            // The event value is the item's sale amount.
                            params.putDouble(FirebaseAnalytics.Param.VALUE,mKisiListesi.get((int)view.getTag()).getSatisTutar());
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, params);

                            // The listener does not change mKisiListesi, so the rows only change
                            // through the fragment's refresh after the database delete.
                            sepetFragment.yenile();
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getResources().getString(R.string.sepetCikar)).setPositiveButton(context.getResources().getString(R.string.evet), dialogClickListener)
                    .setNegativeButton(context.getResources().getString(R.string.hayir), dialogClickListener).show();


        }
    };

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is passed; otherwise the ViewHolder
        // from its tag skips the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.sepet_list_item, null);

            holder.resim = (ImageView) convertView.findViewById(R.id.imageView11);
            holder.sil=(ImageView)convertView.findViewById(R.id.imageView12);
            holder.firsat=(ImageView)convertView.findViewById(R.id.imageView47);
            holder.tutar=(TextView)convertView.findViewById(R.id.textView31);
            holder.beden=(TextView)convertView.findViewById(R.id.textView32);
            holder.adet=(TextView)convertView.findViewById(R.id.textView33);
            holder.kod=(TextView)convertView.findViewById(R.id.textView49);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SepetObject item = mKisiListesi.get(position);
        // Recycled rows can move to another position, so the tag is set on every bind.
        holder.sil.setTag(position);
        holder.sil.setOnClickListener(listener);
        //Resmi yükle
        if(item.getResimObject()!=null) {
            Picasso.with(context).load(new DownloadJson().resimUrl + "resimler_k/" + item.getResimObject()).into(holder.resim);
        }
        else{
            Picasso.with(context).load(R.drawable.yukleme).into(holder.resim);
        }
        holder.tutar.setText(context.getResources().getString(R.string.tutar)+": "+item.getSatisTutar()+" "+context.getResources().getString(R.string.para));
        holder.beden.setText(context.getResources().getString(R.string.bedenler)+": "+item.getBedenObject());
        holder.adet.setText(context.getResources().getString(R.string.adet)+": "+item.getAdet());
        holder.kod.setText(context.getResources().getString(R.string.urunKod)+": "+item.getKod());

        // The marker shows only when the sale amount equals biTLTutar exactly. Both branches set
        // visibility because a recycled row keeps its old state, and INVISIBLE keeps the marker's
        // space in the layout.
        if(new DownloadJson().biTLTutar==item.getSatisTutar()){
            holder.firsat.setVisibility(View.VISIBLE);
        }
        else{
            holder.firsat.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView resim;
        ImageView sil;
        ImageView firsat;

        TextView adet;
        TextView beden;
        TextView tutar;
        TextView kod;
    }
}
