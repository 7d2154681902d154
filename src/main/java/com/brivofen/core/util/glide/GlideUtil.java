/*
 * Reports and clears Glide's disk cache. Each getInstance call makes a new object that keeps only
 * the application context, so no activity is held by it.
 */
package com.brivofen.core.util.glide;

import android.content.Context;
import android.text.format.Formatter;

import com.bumptech.glide.Glide;
import com.lorvatia.core.loader.glide.MyAppGlideModule;

import java.io.File;

/**
 * Size and clearing of Glide's disk cache.
 */
public class GlideUtil {
    private final Context context;

    private GlideUtil(Context context) {
        // The application context lives as long as the app, so keeping it here holds no screen in
        // memory.
        this.context = context.getApplicationContext();
    }

    public static GlideUtil getInstance(Context context) {
        return new GlideUtil(context);
    }

    /** Cache size as text, such as "1.20 MB", of the folder that MyAppGlideModule gives Glide. */
    public String getCacheSize() {
        // The size is the sum of all file lengths under the folder, formatted with the platform's
        // file-size text.
        return Formatter.formatFileSize(context, size(new File(MyAppGlideModule.cachePath(context))));
    }

    /** Must run off the main thread. */
    public void clearImageDiskCache() {
        Glide.get(context).clearDiskCache();
    }

    /**
     * Walks the folder recursively. A null or missing path gives 0, since isFile is false and
     * listFiles returns null.
     */
    private static long size(File f) {
        if (f == null) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long sum = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                sum += size(c);
            }
        }
        return sum;
    }
}
