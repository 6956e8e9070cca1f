package com.lanvatec.modayakamoz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture pages of the product slider. In mode 0 (DetayFragment) a tap opens ImageFragment, which
 * shows the same pictures full screen in mode 1, where a tap does nothing.
 */
public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    private Context context;
    private int mod;
    private List<SliderItem> mSliderItems = new ArrayList<>();

    public SliderAdapterExample(Context context, int mod) {
        this.context = context;
        this.mod = mod;
    }

    /**
     * Replaces every page with the given pictures.
     */
    public void renewItems(List<SliderItem> sliderItems) {
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {

        SliderItem sliderItem = mSliderItems.get(position);

        // The full-screen slider shows the whole picture, the detail page fills its frame.
        if (mod == 1) viewHolder.imageViewBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);

        Picasso.with(context).load(sliderItem.getImageUrl()).into(viewHolder.imageViewBackground);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mod == 0) {
                    // ImageFragment reads its pictures from DetayFragment.detayUrunObject, the
                    // product these pages were made from.
                    FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    ImageFragment fragment = new ImageFragment();
                    transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    transaction.add(R.id.content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                }
            }
        });
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        ImageView imageViewBackground;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.imageView204);
        }
    }
}
