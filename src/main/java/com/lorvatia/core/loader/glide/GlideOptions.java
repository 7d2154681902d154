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

    /**
     * Every override only narrows the return type so chained calls keep GlideOptions; the cast
     * holds because the superclass returns this object or a clone of it.
     */
    @Override
    public GlideOptions R() {
        return (GlideOptions) super.R();
    }

    @Override
    public GlideOptions U(int width, int height) {
        return (GlideOptions) super.U(width, height);
    }

    @Override
    public GlideOptions V(int drawableRes) {
        return (GlideOptions) super.V(drawableRes);
    }

    @Override
    public GlideOptions W(Drawable drawable) {
        return (GlideOptions) super.W(drawable);
    }

    @Override
    public GlideOptions X(Priority priority) {
        return (GlideOptions) super.X(priority);
    }

    @Override
    public <Y> GlideOptions c0(Option<Y> option, Y value) {
        return (GlideOptions) super.c0(option, value);
    }

    @Override
    public GlideOptions d0(Key key) {
        return (GlideOptions) super.d0(key);
    }

    @Override
    public GlideOptions e0(float sizeMultiplier) {
        return (GlideOptions) super.e0(sizeMultiplier);
    }

    @Override
    public GlideOptions f0(boolean value) {
        return (GlideOptions) super.f0(value);
    }

    @Override
    public GlideOptions g0(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.g0(transformation);
    }

    @Override
    public GlideOptions k0(boolean value) {
        return (GlideOptions) super.k0(value);
    }

    @Override
    public GlideOptions a(BaseRequestOptions<?> requestOptions) {
        return (GlideOptions) super.a(requestOptions);
    }

    @Override
    public GlideOptions b() {
        return (GlideOptions) super.b();
    }

    /**
     * Clone must stay a GlideOptions so copies made by the request manager keep the subclass type.
     */
    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @Override
    public GlideOptions e(Class<?> resourceClass) {
        return (GlideOptions) super.e(resourceClass);
    }

    @Override
    public GlideOptions f(DiskCacheStrategy diskCacheStrategy) {
        return (GlideOptions) super.f(diskCacheStrategy);
    }

    @Override
    public GlideOptions h(DownsampleStrategy strategy) {
        return (GlideOptions) super.h(strategy);
    }

    @Override
    public GlideOptions i(int resourceId) {
        return (GlideOptions) super.i(resourceId);
    }

    @Override
    public GlideOptions j(Drawable drawable) {
        return (GlideOptions) super.j(drawable);
    }

    @Override
    public GlideOptions l(DecodeFormat format) {
        return (GlideOptions) super.l(format);
    }

    /**
     * Returns this directly instead of casting the superclass result, so the call mutates and
     * returns the same instance.
     */
    @Override
    public GlideOptions O() {
        super.O();
        return this;
    }

    @Override
    public GlideOptions P() {
        return (GlideOptions) super.P();
    }

    @Override
    public GlideOptions Q() {
        return (GlideOptions) super.Q();
    }
}
