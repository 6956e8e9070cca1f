/*
 * Feeds a list view one row per FenomenObject, showing a round picture and the item's text. A tap
 * stores the row's position in VideoFragment.yer and adds a VideoFragment over R.id.content, using
 * the fragment manager of the MainActivity passed in.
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

import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Phenomena thumbnails of the home "fenomenler" row. A tap opens the videos at that item.
 */
public class FenomenAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<FenomenObject> mKisiListesi;
    private Context context;
    private MainActivity mainActivity;

    /**
     * The activity supplies both the inflater and Picasso's context, and mainActivity is kept for
     * its fragment manager. The list is stored as a reference, so later changes to it are seen by
     * getCount and getView.
     */
    public FenomenAdapter(Activity activity, List<FenomenObject> kisiler, MainActivity mainActivity) {
        context = activity;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mKisiListesi = kisiler;
        this.mainActivity = mainActivity;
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
        // The position itself serves as the item id.
        return pozisyon;
    }

    @Override
    public View getView(final int pozisyon, View satirNesnesi, ViewGroup grup) {

        View satirView;

        // A recycled row keeps its views but gets a new listener below. Because pozisyon is final
        // and captured, each tap reports the row's current position, not the one it was first
        // built for.
        if (satirNesnesi == null) {
            satirView = mInflater.inflate(R.layout.fenomen_item, null);
        } else {
            satirView = satirNesnesi;
        }

        ImageView resim = (ImageView) satirView.findViewById(R.id.imageView503);
        TextView baslik = (TextView) satirView.findViewById(R.id.textView506);

        FenomenObject kisi = mKisiListesi.get(pozisyon);

        baslik.setText(kisi.getAciklama());

        // The picture is a name among the small pictures, as the product cards' are.
        Picasso.with(context).load(DownloadJson.resimUrl + "resimler_k/" + kisi.getImageUrl()).transform(new DownloadJson.CircleTransform()).into(resim);

        satirView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VideoFragment receives its starting index through this static, which must be set
                // before the fragment is created.
                VideoFragment.yer = pozisyon;
                FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
                VideoFragment videoFragment = new VideoFragment();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                // Adding rather than replacing, together with the back stack, lets back return to
                // the screen showing this list.
                transaction.add(R.id.content, videoFragment, videoFragment.getClass().getSimpleName()).addToBackStack(null).commit();
            }
        });

        return satirView;
    }
}
