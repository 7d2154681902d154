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
    protected void setRequestOptions(RequestOptions toSet) {
        // Wraps non-GlideOptions by copying them into a new GlideOptions via apply, so settings are
        // kept while the stored type stays consistent.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.load(uri);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Object object) {
        return (GlideRequestBuilder<Drawable>) super.load(object);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    /**
     * Central factory: every typed builder from this manager is created here, passing the
     * manager's fields glide and context with this manager.
     */
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(
            Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<ResourceType>(glide, this, resourceClass,
                context);
    }

}
