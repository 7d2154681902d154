/*
 * Displays one banner entry, which must be a BannerItem, choosing its source by priority: a
 * non-empty path, then a non-empty url, both loaded by Glide with a corner rounding of 5, then a
 * non-zero local resource id. When none is set, the view is left unchanged.
 */
package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.glide.GlideRoundTransform;
import com.priratix.bean.BannerItem;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片简单用法
        BannerItem item = (BannerItem) path;
        // A path takes precedence even when a url is also set.
        if (!StringUtils.isEmpty(item.path)) {
            Glide.with(context.getApplicationContext()).load(item.path)
                    .transform(new GlideRoundTransform(context, 5))
                    .into(imageView);
        } else if (!StringUtils.isEmpty(item.url)) {
            Glide.with(context.getApplicationContext()).load(item.url)
                    .transform(new GlideRoundTransform(context, 5))
                    .into(imageView);
        } else if (item.pic != 0) {
            imageView.setImageResource(item.pic);
        }

    }

}
