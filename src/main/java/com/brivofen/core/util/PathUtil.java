/*
 * A single shared instance hands out the image cache folder under the app's cache directory.
 */
package com.brivofen.core.util;

import com.brivofen.core.global.CoreApp;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    /** Cache folder of downloaded images, made when missing. */
    public File getImagePath() {
        File dir = new File(CoreApp.getInstance().getCacheDir(), "images");
        // The result of mkdirs is ignored, so the File comes back whether or not the folder exists
        // or could be created.
        dir.mkdirs();
        return dir;
    }
}
