package com.lanvatec.modayakamoz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

/**
 * The phenomena videos (HomeFragment.fenomenObjects), one a page, starting at the tapped one.
 */
public class VideoFragment extends SwipeBackFragment {

    /**
     * Position of the tapped video in HomeFragment.fenomenObjects; set before this is shown.
     */
    public static int yer = 0;

    RecyclerView videolar;
    VideoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);

        videolar = (RecyclerView) view.findViewById(R.id.videolar);
        videolar.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // A fling stops on one whole video.
        new PagerSnapHelper().attachToRecyclerView(videolar);

        adapter = new VideoAdapter(HomeFragment.fenomenObjects);
        videolar.setAdapter(adapter);
        videolar.scrollToPosition(yer);

        return attachToSwipeBack(view);
    }
}
