/*
 * Binds each order line to a row with its first picture, code, size and quantity, price, a review
 * button and a return section. The review button puts the line's ids and this detail fragment into
 * UrunYorumFragment's static fields, then shows it as a dialog through MainActivity's fragment
 * manager. In return mode the check box adds or removes the line in SiparisDetayFragment's shared
 * list, and the spinner writes the reason index into the line, so choices survive row recycling.
 * durum and mod are fixed per adapter, so another mode needs a new adapter.
 */
package com.lanvatec.modayakamoz;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lines of the order shown by SiparisDetayFragment. durum is the order's state (3 = delivered,
 * when a line can be reviewed); mod is the detail screen's spinner position, where 1 is the return
 * mode: a line can then be ticked for return with a reason, which fills
 * SiparisDetayFragment.satisUrunObjects.
 */
public class SiparisDetayAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<SatisUrunObject> mKisiListesi;
    /**
     * Order id, passed to the review dialog as siparisID.
     */
    private int satisID;
    /**
     * The detail screen, passed to the review dialog as siparisDetayFragment.
     */
    private SiparisDetayFragment fragment;
    private int durum;
    private int mod;

    public SiparisDetayAdapter(Activity activity, List<SatisUrunObject> mKisiListesi, int satisID, SiparisDetayFragment fragment, int durum, int mod) {
        context = activity;
        mInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.mKisiListesi = mKisiListesi;
        this.satisID = satisID;
        this.fragment = fragment;
        this.durum = durum;
        this.mod = mod;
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
        final ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.siparis_detay_list_item, null);
            holder = new ViewHolder();
            holder.resim = (ImageView) view.findViewById(R.id.urunResim);
            holder.kod = (TextView) view.findViewById(R.id.urunKodText);
            holder.beden = (TextView) view.findViewById(R.id.urunBedenText);
            holder.tutar = (TextView) view.findViewById(R.id.urunTutarText);
            holder.degerlendir = (Button) view.findViewById(R.id.urunDegerlendir);
            holder.iadeLayout = (LinearLayout) view.findViewById(R.id.iadeLayout);
            holder.iadeSec = (CheckBox) view.findViewById(R.id.iadeSec);
            holder.iadeSebep = (Spinner) view.findViewById(R.id.iadeSebep);
            // The reasons adapter is set up only when a row is inflated; recycled rows keep it,
            // and only the selection changes per line.
            ArrayAdapter<CharSequence> sebepler = ArrayAdapter.createFromResource(context, R.array.iadeSebepleri, android.R.layout.simple_spinner_item);
            sebepler.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.iadeSebep.setAdapter(sebepler);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final SatisUrunObject satisUrunObject = mKisiListesi.get(position);

        // Only the first picture is shown, from its b_resim name under resimler_k/; with none, the
        // loading drawable takes its place, so a recycled row does not keep the previous product's
        // picture.
        if (satisUrunObject.getResimObject() != null && satisUrunObject.getResimObject().size() > 0) {
            Picasso.with(context).load(DownloadJson.resimUrl + "resimler_k/" + satisUrunObject.getResimObject().get(0).getB_resim()).into(holder.resim);
        } else {
            Picasso.with(context).load(R.drawable.yukleme).into(holder.resim);
        }
        holder.kod.setText(context.getResources().getString(R.string.urunKod) + ": " + satisUrunObject.getKod());
        // A line without size data gets an empty text, not a stale one from a recycled row.
        if (satisUrunObject.getBedenObject() != null) {
            holder.beden.setText(context.getResources().getString(R.string.bedenler) + ": " + satisUrunObject.getBedenObject().getBeden() + "  " + context.getResources().getString(R.string.sipAdet) + ": " + satisUrunObject.getBedenObject().getAdet());
        } else {
            holder.beden.setText("");
        }
        // The sale price is printed, not tutar, e.g. a satisTutar of 89.5 shows 89.5 and the
        // currency string.
        holder.tutar.setText(context.getResources().getString(R.string.tutar) + ": " + satisUrunObject.getSatisTutar() + " " + context.getResources().getString(R.string.para));

        // A delivered line that has not been reviewed yet offers the product review.
        if (durum == 3 && satisUrunObject.getYorum() != 1) {
            holder.degerlendir.setVisibility(View.VISIBLE);
        } else {
            holder.degerlendir.setVisibility(View.GONE);
        }
        // A new listener is set on every bind so the captured line is the one this row now shows.
        holder.degerlendir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrunYorumFragment alert = new UrunYorumFragment();
                FragmentManager manager = MainActivity.mainActivity.getSupportFragmentManager();
                // The dialog gets its inputs through static fields, so they are all set before
                // show() is called.
                UrunYorumFragment.id = satisUrunObject.id;
                // The product id is the product code less 1000, as DegerlendirmeAdapter sends it.
                UrunYorumFragment.urunID = Integer.parseInt(satisUrunObject.getKod()) - 1000;
                UrunYorumFragment.siparisID = satisID;
                UrunYorumFragment.siparisDetayFragment = fragment;
                UrunYorumFragment.yer = 0;
                alert.show(manager, "fragment_alert");
            }
        });

        if (mod == 1) {
            holder.iadeLayout.setVisibility(View.VISIBLE);
            // Listeners are removed first so that binding a recycled row changes no selection.
            holder.iadeSec.setOnCheckedChangeListener(null);
            holder.iadeSebep.setOnItemSelectedListener(null);
            // The tick comes from membership in the shared list, not from the row, so a recycled
            // row shows this line's own state.
            holder.iadeSec.setChecked(SiparisDetayFragment.satisUrunObjects.contains(satisUrunObject));
            // The stored reason index picks the entry, e.g. 2 selects the third entry of
            // iadeSebepleri; false skips the selection animation.
            holder.iadeSebep.setSelection(satisUrunObject.getIadeSebep(), false);
            // A reason can be chosen only while the line is ticked.
            holder.iadeSebep.setEnabled(holder.iadeSec.isChecked());
            holder.iadeSec.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        // The contains check keeps a line from being added twice if the box
                        // reports checked again.
                        if (!SiparisDetayFragment.satisUrunObjects.contains(satisUrunObject)) {
                            SiparisDetayFragment.satisUrunObjects.add(satisUrunObject);
                        }
                    } else {
                        // Unticking removes the line but keeps its reason index, so ticking it
                        // again restores the earlier choice.
                        SiparisDetayFragment.satisUrunObjects.remove(satisUrunObject);
                    }
                    holder.iadeSebep.setEnabled(b);
                }
            });
            holder.iadeSebep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                    // Index 0 is the "choose a reason" prompt, which the return button refuses.
                    satisUrunObject.setIadeSebep(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            // Hidden but kept in the row, so the list measured in this mode fits the return mode.
            holder.iadeLayout.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Holds the row's views so a recycled row skips the lookups; attached with setTag when the row
     * is inflated.
     */
    private class ViewHolder {
        ImageView resim;
        TextView kod, beden, tutar;
        Button degerlendir;
        LinearLayout iadeLayout;
        CheckBox iadeSec;
        Spinner iadeSebep;
    }
}
