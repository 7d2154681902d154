/*
 * Adapts Glide to the image picker's loader interface. Grid thumbnails load the path as given and
 * are skipped when the activity is null. Previews treat the path as a local file and show the
 * placeholder while loading and on failure. Width and height are not used, and both methods cache
 * all results on disk.
 */
package app.image;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cordova.tuziERP.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class PickerImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        if (activity != null) {
            Glide.with(activity).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        //显示本地图片文件
        Glide.with(activity).load(Uri.fromFile(new File(path))).error(R.mipmap.placeholder)
                .placeholder(R.mipmap.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

}
