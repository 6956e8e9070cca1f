/*
 * Shows the pictures of the product in DetayFragment.detayUrunObject as a slider that cycles back
 * and forth. One SliderItem is built per product image, with its URL formed from DownloadJson's
 * image base, the "resimler/" folder and the image's file name, and the whole list is handed to
 * the adapter in one renewItems call. The view is wrapped for swipe-back, so the user can close
 * the fragment with a swipe.
 */
package com.lanvatec.modayakamoz;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

public class ImageFragment extends SwipeBackFragment{

    SliderView sliderView;
    public static String imageUrl;
    private SliderAdapterExample adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_image, container, false);

        sliderView = view.findViewById(R.id.imageSlider1);

        adapter = new SliderAdapterExample(getContext(),1);

        sliderView.setSliderAdapter(adapter);


        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM); //set indicator animation
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);

        List<SliderItem> sliderItemList=new ArrayList<>();

        // Reads the static product that DetayFragment holds, so it has to be set before this
        // fragment is created. A product with no images yields an empty slider.
        for (int i = 0; i < DetayFragment.detayUrunObject.getResimObject().size(); i++) {

            SliderItem sliderItem = new SliderItem();

            sliderItem.setDescription("Slider Item " + i);

            // Uses the "resimler/" folder, whereas the list rows in IndirimAdapter load thumbnails
            // from "resimler_k/".
            sliderItem.setImageUrl(new DownloadJson().resimUrl+"resimler/"+DetayFragment.detayUrunObject.getResimObject().get(i).getB_resim());
            sliderItemList.add(sliderItem);



        }adapter.renewItems(sliderItemList);



        // The view is returned inside the swipe-back container, not on its own, so the swipe
        // gesture works.
        return attachToSwipeBack(view);
    }
}
