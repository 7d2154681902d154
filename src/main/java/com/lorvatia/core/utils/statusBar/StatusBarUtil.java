/*
 * Sets the status bar background and icon colour for an Activity's window. transparencyBar and
 * setLightStatusBar both write the decor view's system UI flags, so whichever is called later
 * decides them.
 */
package com.lorvatia.core.utils.statusBar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon style.
 */
public class StatusBarUtil {

    /** Fills the status bar with a colour resource. */
    public static void setStatusBarColor(Activity activity, int colorId) {
        Window window = activity.getWindow();
        // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window does not paint the bar itself, and
        // the colour below would not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorId));
    }

    /** Transparent status bar with the content drawn behind it. */
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets content extend under the status bar. LAYOUT_STABLE keeps the
        // insets the same as bars appear and disappear.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Dark (true) or light status bar icons; transparentBar keeps the content drawn behind the bar.
     */
    public static void setLightStatusBar(Activity activity, boolean dark, boolean transparentBar) {
        int flags = transparentBar ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE : 0;
        if (dark) {
            // LIGHT_STATUS_BAR draws dark icons, for use on a light bar background.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // setSystemUiVisibility replaces every flag. With transparentBar false, this also clears
        // the layout flags that transparencyBar set.
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
