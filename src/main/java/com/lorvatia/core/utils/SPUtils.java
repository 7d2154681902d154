/*
 * Writes one key into the "share_data" preferences file through SharePreferenceUtils, committing
 * each put on its own.
 */
package com.lorvatia.core.utils;

import android.content.Context;

import com.brivofen.core.util.SharePreferenceUtils;

public class SPUtils {
    private static final String FILE_NAME = "share_data";

    /** Saves value in the app's default data file. */
    public static void put(Context context, String key, Object value) {
        new SharePreferenceUtils(context, FILE_NAME).put(key, value).commit();
    }
}
