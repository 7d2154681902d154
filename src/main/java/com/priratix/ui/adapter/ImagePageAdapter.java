/*
 * Feeds a ViewPager one ImageView per picker item. Each page is built on demand, its image is
 * loaded by Glide from the item's path with centre cropping, and a tap reports the page's position
 * to the optional listener.
 */
package com.priratix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Pages of full-size images, loaded from each picker item's path (a file path or a URL).
 */
public class ImagePageAdapter extends PagerAdapter {

    private final Context context;
    /**
     * The list is kept by reference, not copied, and getCount reads its size each time.
     */
    private final List<? extends com.lzy.imagepicker.bean.ImageItem> images;
    private OnItemClickListener listener;

    public ImagePageAdapter(Context context, List<? extends com.lzy.imagepicker.bean.ImageItem> images) {
        this.context = context;
        this.images = images;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so a page matches only its
        // own view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(images.get(position).path).into(imageView);
        imageView.setOnClickListener(v -> {
            // The listener is read at click time, so one set after the pages exist still receives
            // taps.
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
