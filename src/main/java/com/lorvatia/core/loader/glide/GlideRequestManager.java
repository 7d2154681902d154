package com.lorvatia.core.loader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that hands out GlideRequestBuilder and keeps its options as GlideOptions so the
 * typed chain is never lost.
 */
public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // 保证设置的请求选项始终为 GlideOptions 类型
    @Override
    protected void x(RequestOptions toSet) {
        // Wraps non-GlideOptions by copying them into a new GlideOptions via a, so settings are
        // kept while the stored type stays consistent.
        if (toSet instanceof GlideOptions) {
            super.x(toSet);
        } else {
            super.x(new GlideOptions().a(toSet));
        }
    }

    @Override
    public GlideRequestBuilder<Bitmap> l() {
        return (GlideRequestBuilder<Bitmap>) super.l();
    }

    @Override
    public GlideRequestBuilder<Drawable> n() {
        return (GlideRequestBuilder<Drawable>) super.n();
    }

    @Override
    public GlideRequestBuilder<Drawable> s(Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.s(uri);
    }

    @Override
    public GlideRequestBuilder<Drawable> t(Object object) {
        return (GlideRequestBuilder<Drawable>) super.t(object);
    }

    @Override
    public GlideRequestBuilder<Drawable> u(String string) {
        return (GlideRequestBuilder<Drawable>) super.u(string);
    }

    /**
     * Central factory: every typed builder from this manager is created here, passing the
     * manager's fields e and f with this manager.
     */
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> j(
            Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<ResourceType>(e, this, resourceClass,
                f);
    }

}
