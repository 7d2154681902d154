/*
 * Glide transformation that draws the source through a BitmapShader onto a same-size bitmap from
 * the pool, as a rounded rectangle. The radius is fixed in pixels when the object is built.
 * equals, hashCode and updateDiskCacheKey all depend on ID and radius, so Glide's caches keep
 * results for different radii apart and reuse them for equal ones.
 */
package com.brivofen.core.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rounds the corners of the image by a radius given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    /**
     * Feeds both hashCode and the disk cache key, so it must change if the drawing changes, or
     * images cached earlier would be reused.
     */
    private static final String ID = "com.brivofen.core.util.glide.GlideRoundTransform";
    private final float radius;

    public GlideRoundTransform(Context context, int dp) {
        // dp is converted once here: 8 dp at density 3 gives 24 px.
        radius = context.getResources().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        // The result has the source's own size and is taken from the pool to reuse memory.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP matters only outside the source bounds, which the rectangle below never reaches.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The radius goes in as its 4 raw float bytes, so 24 px and 24.5 px give different keys.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
