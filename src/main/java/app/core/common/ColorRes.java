/*
 * Status bar color id of the base activities, taken from the theme color.
 */
package app.core.common;

import com.cordova.tuziERP.R;

/**
 * Colors of the base activities.
 */
public final class ColorRes {
    public final static int statusBar = R.color.themeColor;
}
