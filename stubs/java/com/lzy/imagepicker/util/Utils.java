// Stand-in for com.lzy.imagepicker util.Utils: the navigation bar checks the tree's NavigationBarChangeListener calls.
package com.lzy.imagepicker.util;

import android.content.Context;
import android.content.res.Resources;

public class Utils {

    public static boolean hasVirtualNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
