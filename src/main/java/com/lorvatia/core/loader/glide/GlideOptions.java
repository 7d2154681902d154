/*
 * Narrows the return type of the chained RequestOptions setters to GlideOptions, so a call chain
 * keeps the subclass type to its end. Each override delegates to the superclass and casts the
 * result, except lock, which returns this. GlideRequestManager relies on this type when it stores
 * request options.
 */
package com.lorvatia.core.loader.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions 的子类，覆写各方法使其返回 GlideOptions 类型
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    /**
     * Width and height are the target size in pixels that the image is loaded at.
     */
    @Override
    public GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @Override
    public GlideOptions placeholder(int drawableRes) {
        return (GlideOptions) super.placeholder(drawableRes);
    }

    @Override
    public GlideOptions placeholder(Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    @Override
    public GlideOptions priority(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    /**
     * The generic Y ties the value's type to the option's type, so a mismatched value fails at
     * compile time.
     */
    @Override
    public <Y> GlideOptions set(Option<Y> option, Y value) {
        return (GlideOptions) super.set(option, value);
    }

    @Override
    public GlideOptions signature(Key key) {
        return (GlideOptions) super.signature(key);
    }

    @Override
    public GlideOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideOptions skipMemoryCache(boolean value) {
        return (GlideOptions) super.skipMemoryCache(value);
    }

    @Override
    public GlideOptions transform(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @Override
    public GlideOptions useAnimationPool(boolean value) {
        return (GlideOptions) super.useAnimationPool(value);
    }

    /**
     * Merges the settings of another options object into this one; GlideRequestManager uses it to
     * copy plain RequestOptions into a new GlideOptions.
     */
    @Override
    public GlideOptions apply(BaseRequestOptions<?> requestOptions) {
        return (GlideOptions) super.apply(requestOptions);
    }

    /**
     * Like lock, except that a later change produces a modified clone instead of failing; the cast
     * keeps the chain typed.
     */
    @Override
    public GlideOptions autoClone() {
        return (GlideOptions) super.autoClone();
    }

    /**
     * The superclass copies through Object.clone, which keeps the runtime class, and that is what
     * makes this cast hold.
     */
    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @Override
    public GlideOptions decode(Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    @Override
    public GlideOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public GlideOptions downsample(DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @Override
    public GlideOptions error(int resourceId) {
        return (GlideOptions) super.error(resourceId);
    }

    @Override
    public GlideOptions error(Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    @Override
    public GlideOptions format(DecodeFormat format) {
        return (GlideOptions) super.format(format);
    }

    /**
     * Calls super for its effect and returns this directly instead of casting the result, which
     * yields the same instance.
     */
    @Override
    public GlideOptions lock() {
        super.lock();
        return this;
    }

    @Override
    public GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @Override
    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }
}
