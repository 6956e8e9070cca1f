/*
 * Feeds a ListView with one row per review from a list of YorumObject. getView fills each row with
 * the comment text, or a hint that only a rating was given, then the date and the star rating. A
 * photo appears only when the review has an image URL and its approval flag is 1. Tapping the
 * photo stores its URL in ResimFragment's static field and adds that fragment over MainActivity's
 * content, with a back stack entry.
 */
package com.lanvatec.modayakamoz;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Picasso;

import java.util.List;

public class YorumAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<YorumObject> mKisiListesi;
    private Context context;

    /**
     * The activity is kept as the context for Picasso and string lookups and also supplies the
     * inflater.
     */
    public YorumAdapter(Activity activity, List<YorumObject> kisiListesi) {
        context = activity;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mKisiListesi = kisiListesi;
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
        // The position doubles as the id, so an id follows the slot and not the review when the
        // list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View satirView;
        // Each call inflates a new row and ignores the recycled view, so nothing from an earlier
        // row carries over.
        satirView = mInflater.inflate(R.layout.yorum_list_item, null);

        final YorumObject yeniKisi = mKisiListesi.get(i);

        TextView yorum = (TextView) satirView.findViewById(R.id.textView58);
        TextView tarih = (TextView) satirView.findViewById(R.id.textView48);
        ImageView resim = (ImageView) satirView.findViewById(R.id.imageView38);
        RatingBar rb= (RatingBar) satirView.findViewById(R.id.rtbProductRating);
        // Both tests must pass: a URL with onay 0 stays hidden. getResimUrl and getYorum must not
        // be null, as length() is called on them.
        if (yeniKisi.getResimUrl().length()>0 && yeniKisi.getOnay()==1){
            resim.setVisibility(View.VISIBLE);
            Picasso.with(context).load(new DownloadJson().domain+"m_resim/"+yeniKisi.getResimUrl()).into(resim);
        }else {
            resim.setVisibility(View.GONE);
        }
        if (yeniKisi.getYorum().length()>0){
            yorum.setText(yeniKisi.getYorum());
        }else {
            // The hint shows because a freshly inflated row has empty text.
            yorum.setHint(context.getResources().getString(R.string.sadeceDegerlendirme));
        }
          tarih.setText(yeniKisi.getTarih());

        resim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is handed over through a static field and must be set before the
                // fragment is added.
                ResimFragment.resimURL=yeniKisi.getResimUrl();
                FragmentTransaction transaction = MainActivity.mainActivity.getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                ResimFragment fragment = new ResimFragment();
                // add keeps the list underneath, and the back stack entry lets Back remove the
                // picture with the reverse animations.
                transaction.add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            }
        });

        rb.setRating(yeniKisi.getYildiz());

        return satirView;
    }
}
