/*
 * Resolves an app-private directory, preferring external storage, and creates it before returning
 * it.
 */
package com.lorvatia.core.utils;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /** Directory at path below the app's external files root (internal files when none), created if missing. */
    public static File getDir(Context context, String path) {
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback.
        File root = context.getExternalFilesDir(null);
        File dir = new File(root == null ? context.getFilesDir() : root, path);
        dir.mkdirs();
        return dir;
    }
}
