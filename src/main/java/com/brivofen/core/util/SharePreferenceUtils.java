/*
 * Wraps one SharedPreferences file opened with MODE_PRIVATE, plus one Editor made in the
 * constructor and shared by every put, remove and clear on this instance. Staged changes are not
 * visible to the get methods until commit() writes them. Calls chain, as in put(a, 1).put(b,
 * true).commit().
 */
package com.brivofen.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preferences file. put, remove and clear are staged and written by commit().
 */
public class SharePreferenceUtils {
    private final SharedPreferences prefs;
    /**
     * This Editor is reused for the instance's whole life, so changes staged but never committed
     * stay pending for the next commit.
     */
    private final SharedPreferences.Editor editor;

    public SharePreferenceUtils(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Stored by the value's type: Boolean, Integer, Long, Float; any other value (a Double too, which
     * callers read back with getString) as its String form, null as null.
     */
    public SharePreferenceUtils put(String key, Object value) {
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // For example, a Double 1.5 is stored as "1.5". A null value removes the key, so
            // getString then returns def.
            editor.putString(key, value == null ? null : value.toString());
        }
        return this;
    }

    public SharePreferenceUtils remove(String key) {
        editor.remove(key);
        return this;
    }

    public SharePreferenceUtils clear() {
        // SharedPreferences applies clear before the staged puts when committing, whatever the
        // call order, so clear().put(k, v) still keeps k.
        editor.clear();
        return this;
    }

    public boolean commit() {
        // Writes synchronously on the calling thread and returns false if the write fails.
        return editor.commit();
    }

    public String getString(String key, String def) {
        // Reading a key with a getter for another type, such as getInt on a stored Long, throws
        // ClassCastException.
        return prefs.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public float getFloat(String key, float def) {
        return prefs.getFloat(key, def);
    }
}
