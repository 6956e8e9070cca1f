/*
 * Turns each SatisObject into a four-line row whose labels come from string resources, and whose
 * state text is derived from the order's state code plus a suffix when a return was requested.
 * Views are cached in a ViewHolder kept as the row's tag, so recycled rows skip the findViewById
 * lookups.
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

/**
 * Rows of SatisFragment: order number, date, total and state.
 */
public class SatisAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<SatisObject> mKisiListesi;

    public SatisAdapter(Activity activity, List<SatisObject> mKisiListesi) {
        context = activity;
        mInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.mKisiListesi = mKisiListesi;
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
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row gets its holder attached through setTag; a recycled row reads it back, which
        // holds because every row passed in was inflated here.
        if (view == null) {
            view = mInflater.inflate(R.layout.satis_list_item, null);
            holder = new ViewHolder();
            holder.sipNo = (TextView) view.findViewById(R.id.satisNo);
            holder.tarih = (TextView) view.findViewById(R.id.satisTarih);
            holder.tutar = (TextView) view.findViewById(R.id.satisTutar);
            holder.durum = (TextView) view.findViewById(R.id.satisDurum);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SatisObject satisObject = mKisiListesi.get(position);
        holder.sipNo.setText(context.getResources().getString(R.string.sipNo) + ": " + satisObject.getId());
        holder.tarih.setText(context.getResources().getString(R.string.tarih) + ": " + satisObject.getTarih());
        // The total is printed as the raw double followed by the currency string, with no rounding
        // or fixed decimals, e.g. a tutar of 149.9 prints 149.9.
        holder.tutar.setText(context.getResources().getString(R.string.toplam) + ": " + satisObject.getTutar() + " " + context.getResources().getString(R.string.para));
        // Order states: 0 cancelled, 1 new, 2 shipped, 3 delivered.
        String durum;
        switch (satisObject.getDurum()) {
            case 0:
                durum = context.getResources().getString(R.string.satisDurumIptal);
                break;
            case 1:
                durum = context.getResources().getString(R.string.satisDurumHazirlaniyor);
                break;
            case 2:
                durum = context.getResources().getString(R.string.satisDurumKargoda);
                break;
            // Any code other than 0, 1 and 2, negatives included, falls to the delivered text.
            default:
                durum = context.getResources().getString(R.string.satisDurumTeslim);
                break;
        }
        // The return request is appended instead of replacing the state, e.g. state 3 with
        // iadeTalep 1 gives the delivered text, " - ", then the return text.
        if (satisObject.getIadeTalep() == 1) {
            durum = durum + " - " + context.getResources().getString(R.string.iadeTalepEdildi);
        }
        holder.durum.setText(durum);
        return view;
    }

    private class ViewHolder {
        TextView sipNo, tarih, tutar, durum;
    }
}
