/*
 * Configures Glide for the app: image URLs are fetched through an OkHttp-based loader, and the
 * disk cache is a glide folder under the app's cache directory, capped at 512 MiB. Decoding
 * defaults to RGB_565. Glide calls applyOptions while building its instance and registerComponents
 * to fill its registry.
 */
package com.lorvatia.core.loader.glide;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.InputStream;

/**
 * 自定义 Glide 模块：替换网络图片加载器，并配置磁盘缓存与默认解码格式
 */
public class MyAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        //让Glide使用OKHttp请求url图片
        registry.replace(GlideUrl.class, InputStream.class, new com.lorvatia.core.loader.glide.okhttp.OkHttpUrlLoader.OkHttpLoaderFactory());
        super.registerComponents(context, glide, registry);
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        String cachePath = cachePath(context);
        File file = new File(cachePath);
        // Creates the folder ahead of the cache factory; the result of mkdirs is not checked.
        if (!file.exists()){
            file.mkdirs();
        }
        // 512*1024*1024 is 536,870,912 bytes, which still fits in an int.
        builder.setDiskCache(new DiskLruCacheFactory(cachePath, 512*1024*1024));
        RequestOptions requestOptions = new RequestOptions();
        // RGB_565 stores two bytes per pixel with no alpha, half of ARGB_8888, and becomes the
        // default for every request.
        requestOptions.format(DecodeFormat.PREFER_RGB_565);
        builder.setDefaultRequestOptions(requestOptions);
    }

    /** The folder of Glide's disk cache. */
    public static String cachePath(Context context) {
        String cachePath;
        // Uses the external cache when storage is mounted or not removable, otherwise falls back
        // to internal cache. getExternalCacheDir can return null, in which case internal cache is used.
        if ((Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || !Environment.isExternalStorageRemovable()) && context.getExternalCacheDir() != null){
            cachePath = context.getExternalCacheDir().getPath();
        }else{
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        // An external cache directory such as .../cache becomes .../cache/glide.
        return cachePath + "/glide";
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from reading modules declared in the manifest, so this
        // annotated module is the only configuration source.
        return false;
    }
}
