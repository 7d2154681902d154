/*
 * Sets the color of the activity window's status bar; Window.setStatusBarColor needs API level 21
 * or later.
 */
package com.brivofen.core.util;

import android.app.Activity;

public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
