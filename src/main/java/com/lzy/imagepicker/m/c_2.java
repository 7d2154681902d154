package com.lzy.imagepicker.m;

import android.content.Context;

/**
 * Authority of the app's file provider.
 */
public class c_2 {
    /**
     * Must match the FileProvider authority declared in the manifest exactly, including case.
     */
    public static String a(Context context) {
        return context.getPackageName() + ".fileProvider";
    }
}
