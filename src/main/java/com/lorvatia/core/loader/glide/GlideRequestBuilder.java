package com.lorvatia.core.loader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * RequestBuilder 的子类，覆写各方法使其返回 GlideRequestBuilder 类型
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable {

    /**
     * Copy constructor used when switching the transcode type, carrying over settings from another
     * builder.
     */
    GlideRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
                        Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Listener, model and thumbnail setters return this after calling super, so the builder is
     * mutated in place; option setters return whatever the superclass returns, cast back.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> l0(RequestListener<TranscodeType> targetListener) {
        super.l0(targetListener);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(BaseRequestOptions<?> requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> c() {
        return (GlideRequestBuilder<TranscodeType>) super.c();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e(Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.e(resourceClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> f(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.f(diskCacheStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> g() {
        return (GlideRequestBuilder<TranscodeType>) super.g();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h(DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.h(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> i(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.i(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> j(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.j(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> k() {
        return (GlideRequestBuilder<TranscodeType>) super.k();
    }

    /**
     * Builds a File-typed builder from this one and applies the superclass's static options b0,
     * keeping the subclass type for download-style requests.
     */
    @Override
    protected GlideRequestBuilder<File> s0() {
        return new GlideRequestBuilder<File>(File.class, this)
                .a(RequestBuilder.b0);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> A0(Uri resourceUri) {
        super.A0(resourceUri);
        return this;
    }

    /**
     * Accepts any model object; the loaders registered for its type decide how it is fetched.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> B0(Object model) {
        super.B0(model);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> C0(String model) {
        super.C0(model);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> P() {
        return (GlideRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Q() {
        return (GlideRequestBuilder<TranscodeType>) super.Q();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> R() {
        return (GlideRequestBuilder<TranscodeType>) super.R();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> U(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.U(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> V(int drawableRes) {
        return (GlideRequestBuilder<TranscodeType>) super.V(drawableRes);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> W(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.W(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> X(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.X(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> c0(Option<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.c0(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> d0(Key key) {
        return (GlideRequestBuilder<TranscodeType>) super.d0(key);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e0(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.e0(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> f0(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.f0(skipMemoryCache);
    }

    /**
     * Sets the thumbnail request; the given builder must share this builder's TranscodeType.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> G0(RequestBuilder<TranscodeType> requestBuilder) {
        super.G0(requestBuilder);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> g0(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.g0(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> k0(boolean v) {
        return (GlideRequestBuilder<TranscodeType>) super.k0(v);
    }

}
