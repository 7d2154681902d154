/*
 * Reads and writes strings in the private "i18n" preferences file that LocaleLangUtil uses; a
 * missing key reads as an empty string.
 */
package com.lorvatia.core.utils.i18n;

import android.content.Context;

/**
 * The app's language settings file.
 */
public class SpUtil {
    private static final String NAME = "i18n";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but getString sees the new value at once.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
