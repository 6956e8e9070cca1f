package com.lanvatec.modayakamoz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

/**
 * One review photo, full screen. resimURL is the file name under domain + "m_resim/", set by the
 * review adapters before this fragment is shown.
 */
public class ResimFragment extends SwipeBackFragment {

    public static String resimURL = "";

    ImageView resim;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resim, container, false);
        resim = (ImageView) view.findViewById(R.id.imageView203);

        Picasso.with(getContext()).load(DownloadJson.domain + "m_resim/" + resimURL).into(resim);

        return attachToSwipeBack(view);
    }
}
