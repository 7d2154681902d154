/*
 * Uses one shared timestamp for every caller, so a tap on one view within 500 ms of a tap on
 * another also counts as fast.
 */
package com.brivofen.core.util;

import android.os.SystemClock;

public class FastDoubleClickUtil {
    private static long lastClickTime;

    /** True when called again within 500 ms of the previous call. */
    public static synchronized boolean isFastDoubleClick() {
        // elapsedRealtime does not change when the wall clock is reset.
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
