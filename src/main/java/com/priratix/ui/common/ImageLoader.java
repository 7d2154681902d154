/*
 * Wraps Glide calls that load a URL into an ImageView, each using errorImg both as the loading
 * placeholder and as the failure image, with dontAnimate turning off Glide's crossfade. The
 * variants differ only in added steps: a supplied transformation, a thumbnail request shown first,
 * center cropping, full disk caching, or rounded corners.
 */
package com.priratix.ui.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.brivofen.core.util.glide.GlideRoundTransform;

public class ImageLoader {

    /**
     * 普通的缓存
     */
    public void displayImage(Context mContext, ImageView imageView,
                             int errorImg, String imgUrl) {
        // Plain load with Glide's default caching and no transformation.
        Glide.with(mContext)
                .load(imgUrl)
                .placeholder(errorImg)
                .error(errorImg)
                .dontAnimate()
                .into(imageView);

    }

    /**
     * 使用指定的图片变换加载
     */
    public void displayImageWithStrategy(Context mContext, ImageView imageView,
                                         int errorImg, String imgUrl, com.bumptech.glide.load.resource.bitmap.BitmapTransformation diskCacheStrategy) {
        // The BitmapTransformation passed in as diskCacheStrategy is applied as a transformation,
        // not as a cache setting; caching stays at Glide's default.
        Glide.with(mContext)
                .load(imgUrl)
                .transform(diskCacheStrategy)
                .placeholder(errorImg)
                .error(errorImg)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 带有略缩图的缓存
     */
    public void displayImageWithPlaceholder(Context mContext,
                                            ImageView imageView, int errorImg, String imgUrl,
                                            String mThumbTempUrl) {

        // The thumbnail URL gets its own request, which Glide runs alongside the main one and
        // shows until the full image arrives; DiskCacheStrategy.ALL keeps both the source data and
        // the transformed result on disk.
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(mContext)
                .load(mThumbTempUrl);

        // Unlike displayThumbnailImage, this chain also calls centerCrop() before dontAnimate().
        Glide.with(mContext)
                .load(imgUrl)
                .thumbnail(thumbnailRequest)
                .placeholder(errorImg)
                .error(errorImg)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 带有缩略图
     */
    public void displayThumbnailImage(Context mContext, ImageView imageView,
                                      int errorImg, String imgUrl, String mThumbTempUrl) {

        RequestBuilder<Drawable> thumbnailRequest = Glide.with(mContext)
                .load(mThumbTempUrl);

        // Same chain as displayImageWithPlaceholder but without the centerCrop() step.
        Glide.with(mContext)
                .load(imgUrl)
                .thumbnail(
                        thumbnailRequest)
                .placeholder(errorImg)
                .error(errorImg)
                .dontAnimate()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 添加圆角的显示
     */
    public void displayRoundImage(Context mContext, ImageView imageView,
                                  int errorImg, String imgUrl) {
        // Corners come from a GlideRoundTransform built with mContext and 5, created anew on every
        // call.
        Glide.with(mContext)
                .load(imgUrl)
                .transform(
                        new GlideRoundTransform(mContext, 5))
                .placeholder(errorImg)
                .error(errorImg)
                .dontAnimate()
                .into(imageView);
    }

}
