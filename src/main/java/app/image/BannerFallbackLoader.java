/*
 * Loads banner images into an ImageView for the banner library. A BitmapDrawable path is set
 * directly as the view's background. Any other path goes through Glide, showing the placeholder
 * drawable while loading and on error, with no animation and all results cached on disk.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cordova.tuziERP.R;
import com.youth.banner.loader.ImageLoader;

public class BannerFallbackLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof BitmapDrawable) {
            imageView.setBackground((Drawable) path);
            return;
        }
        Drawable fb;
        fb = androidx.appcompat.content.res.AppCompatResources.getDrawable(context.getApplicationContext(), R.mipmap.placeholder);
        // Uses the application context, so the request is not tied to the calling screen's
        // lifecycle.
        Glide.with(context.getApplicationContext()).load(path)
                .placeholder(fb).dontAnimate().error(fb).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

}
