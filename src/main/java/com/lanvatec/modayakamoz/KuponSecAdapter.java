/*
 * Shows coupons for picking, using the same kupon_list_item rows and text rules as KuponAdapter
 * plus a background that marks the selected coupon. getView reads each KuponObject's secili value
 * at bind time, so a change of selection shows only after the list view rebinds its rows.
 */
package com.lanvatec.modayakamoz;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class KuponSecAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<KuponObject> mKisiListesi;
    private MainActivity mainActivity;

    public KuponSecAdapter(Activity homeActivity, List<KuponObject> mKisiListesi, MainActivity mainActivity) {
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
            // linearLay is the row container whose background shows whether this coupon is
            // selected.
            holder.linearLayout = (LinearLayout) view.findViewById(R.id.linearLay);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        KuponObject kuponObject = mKisiListesi.get(position);
        // Type 2 shows a percentage after the indirimKupon label, e.g. 20 gives that label then
        // %20; every other type shows the amount and the para label.
        if(kuponObject.getTur()==2){
            holder.miktar.setText(context.getResources().getString(R.string.indirimKupon) + " %" +kuponObject.getMiktar());
        }else{
            holder.miktar.setText(kuponObject.getMiktar() + " " + context.getResources().getString(R.string.para));
        }

        holder.miad.setText(context.getResources().getString(R.string.miad) + ": " + kuponObject.getMiad());
        // A zero or negative minimum hides the line, and the visible branch restores it on a
        // recycled view that was hidden before.
        if(kuponObject.getMinTutar()>0){
            holder.minTutar.setVisibility(View.VISIBLE);
            holder.minTutar.setText(context.getResources().getString(R.string.minSatis) + " " + kuponObject.getMinTutar() + " " + context.getResources().getString(R.string.para));
        }else{
            holder.minTutar.setVisibility(View.GONE);
        }
        // Only secili equal to 1 counts as selected; 0 or any other value draws the edittext_kesik
        // background. Both branches set a background, so a recycled row never keeps the previous
        // coupon's mark.
        if(kuponObject.getSecili()==1){
            holder.linearLayout.setBackgroundResource(R.drawable.edittext_selected);
        }else{
            holder.linearLayout.setBackgroundResource(R.drawable.edittext_kesik);
        }

        return view;
    }

    private class ViewHolder {
        TextView miktar,miad,minTutar;
        LinearLayout linearLayout;

    }
}
