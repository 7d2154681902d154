/*
 * Builds the FileProvider authority from the package name, so package x.y gives
 * "x.y.fileProvider".
 */
package com.lzy.imagepicker.util;

import android.content.Context;

/**
 * Authority of the app's file provider.
 */
public class ProviderUtil {
    /**
     * Must match the FileProvider authority declared in the manifest exactly, including case.
     */
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileProvider";
    }
}
