/*
 * Fills a ListView of review entries from a list of DegerlendirObject, reusing row views through a
 * ViewHolder kept in each view's tag. Each bind sets the texts, loads the product and extra images
 * through Picasso, and sets the visibility of the rating bar, extra image and rate button. It also
 * wires three taps: the extra image opens ResimFragment, the rate button opens the
 * UrunYorumFragment dialog with this row's ids, and the product image opens DetayFragment.
 * Navigation goes through the static MainActivity.mainActivity, and static fields on the target
 * fragments are set before each fragment is created.
 */
package com.lanvatec.modayakamoz;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Picasso;

import java.util.List;

public class DegerlendirmeAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<DegerlendirObject> mKisiListesi;
    private Context context;
    /**
     * Kept only to hand to UrunYorumFragment as its degerlendirmelerimFragment.
     */
    private DegerlendirmelerimFragment fragment;

    public DegerlendirmeAdapter(Activity activity, List<DegerlendirObject> kisiListesi, DegerlendirmelerimFragment fragment) {
        context = activity;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mKisiListesi = kisiListesi;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return mKisiListesi.size();
    }

    @Override
    public Object getItem(int position) {
        return mKisiListesi.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id follows the row's place in the list rather than
        // the item.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
            // A null view means no recycled row is available: the layout is inflated once and its
            // child views are cached in the holder, so later binds skip findViewById.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.degerlendir_list_item, null);
                holder.resim = (ImageView) view.findViewById(R.id.imageView19);
                holder.aciklama = (TextView) view.findViewById(R.id.textView41);
                holder.kod = (TextView) view.findViewById(R.id.textView42);
                holder.rate = (RatingBar) view.findViewById(R.id.rtbProductRating2);
                holder.imageView = (ImageView) view.findViewById(R.id.imageView40);
                holder.degerlendir = (Button) view.findViewById(R.id.button7);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final DegerlendirObject degerlendirObject = mKisiListesi.get(position);

            // Both branches set visibility because a recycled row keeps whatever state its
            // previous item left; a rate of 1 hides the rate button.
            if(degerlendirObject.getRate() == 1){
                holder.degerlendir.setVisibility(View.GONE);
            }else{
                holder.degerlendir.setVisibility(View.VISIBLE);
            }

            // A null image name shows the bundled yukleme drawable instead of a network load.
            if(degerlendirObject.getResim()!=null){
                Picasso.with(context).load(new DownloadJson().resimUrl+"resimler_k/"+degerlendirObject.getResim()).into(holder.resim);
            }else {
                Picasso.with(context).load(R.drawable.yukleme).into(holder.resim);
            }

            // getResimUrl must not return null here. An empty string hides the extra image; any
            // other value loads it from the domain's m_resim folder.
            if(degerlendirObject.getResimUrl().length()>0){
                holder.imageView.setVisibility(View.VISIBLE);
                Picasso.with(context).load(new DownloadJson().domain+"m_resim/"+degerlendirObject.getResimUrl()).into(holder.imageView);
            }else{
                holder.imageView.setVisibility(View.GONE);
            }

        // Listeners are attached on every bind so each one captures the current item rather than
        // the item the recycled row showed before.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static resimURL is assigned before the fragment is created and added over
                // R.id.content with a back-stack entry.
                ResimFragment.resimURL = degerlendirObject.getResimUrl();
                FragmentTransaction ft = MainActivity.mainActivity.getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

                final ResimFragment ResimFragment = new ResimFragment();
                ft.add(R.id.content,ResimFragment, ResimFragment.getClass().getSimpleName()).addToBackStack(null).commit();
            }
        });


            holder.aciklama.setText(degerlendirObject.getAciklama());
            holder.kod.setText(context.getResources().getString(R.string.urunKod)+" :" + degerlendirObject.getKod());
            // A star count of 0 or less hides the rating bar.
            if(degerlendirObject.getYildiz()>0){
                holder.rate.setVisibility(View.VISIBLE);
                holder.rate.setRating(degerlendirObject.getYildiz());
            }else{
                holder.rate.setVisibility(View.GONE);
            }
            holder.degerlendir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrunYorumFragment alert = new UrunYorumFragment();
                    FragmentManager manager = MainActivity.mainActivity.getSupportFragmentManager();
                    alert.siparisID = degerlendirObject.getSipNo();
                    alert.id = degerlendirObject.getId();
                    // kod must be a numeric string; the product id passed on is that number minus
                    // 1000, so "1234" gives 234. A non-numeric kod throws NumberFormatException
                    // inside the tap handler.
                    alert.urunID = Integer.parseInt(degerlendirObject.getKod())-1000;
                    alert.yer = 1;
                    alert.degerlendirmelerimFragment = fragment;
                    alert.show(manager, "fragment_alert");
                }
            });
            holder.resim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets the static product id and yer before adding DetayFragment, which goes
                    // on the back stack so Back returns to this list.
                    DetayFragment.urunID = "" + degerlendirObject.getKod();
                    DetayFragment.yer = 0;
                    FragmentTransaction ft = MainActivity.mainActivity.getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    final DetayFragment detayFragment = new DetayFragment();
                    ft.add(R.id.content, detayFragment, detayFragment.getClass().getSimpleName()).addToBackStack(null).commit();
                }
            });


        return view;
    }

    private class ViewHolder {
        ImageView resim,imageView;
        TextView aciklama, kod;
        RatingBar rate;
        Button degerlendir;
    }
}
