/*
 * Lists coupons in one reused kupon_list_item layout, caching its three text views in a ViewHolder
 * kept on the view's tag. Each bind writes the amount, the miad line and the minimum-spend line
 * from the KuponObject at that position, so a recycled view never keeps an earlier coupon's text.
 */
package com.lanvatec.modayakamoz;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class KuponAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<KuponObject> mKisiListesi;
    private MainActivity mainActivity;

    public KuponAdapter(Activity homeActivity, List<KuponObject> mKisiListesi, MainActivity mainActivity) {
        context = homeActivity;
        mInflater = (LayoutInflater) homeActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.mKisiListesi = mKisiListesi;
        this.mainActivity = mainActivity;

    }

    @Override
    public int getCount() {
        return mKisiListesi.size();
    }

    @Override
    public Object getItem(int i) {
        return mKisiListesi.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids point at different coupons once the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.kupon_list_item, null);
            holder = new ViewHolder();
            holder.miktar = (TextView) view.findViewById(R.id.textView53);
            holder.miad = (TextView) view.findViewById(R.id.textView56);
            holder.minTutar = (TextView) view.findViewById(R.id.textView55);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        KuponObject kuponObject = mKisiListesi.get(position);
        // Only type 2 shows as a percentage after the indirimKupon label, so an amount of 15 gives
        // that label then %15; any other type, 0 included, shows the amount followed by the para
        // label, e.g. 50 then para.
        if(kuponObject.getTur()==2){
            holder.miktar.setText(context.getResources().getString(R.string.indirimKupon) + " %" +kuponObject.getMiktar());
        }else{
            holder.miktar.setText(kuponObject.getMiktar() + " " + context.getResources().getString(R.string.para));
        }

        holder.miad.setText(context.getResources().getString(R.string.miad) + ": " + kuponObject.getMiad());
        // A minimum of zero or less hides the line; VISIBLE is set again in this branch because a
        // recycled view may have been hidden for an earlier coupon.
        if(kuponObject.getMinTutar()>0){
            holder.minTutar.setVisibility(View.VISIBLE);
            holder.minTutar.setText(context.getResources().getString(R.string.minSatis) + " " + kuponObject.getMinTutar() + " " + context.getResources().getString(R.string.para));
        }else{
            holder.minTutar.setVisibility(View.GONE);
        }

        return view;
    }

    private class ViewHolder {
        TextView miad,miktar,minTutar;

    }
}
