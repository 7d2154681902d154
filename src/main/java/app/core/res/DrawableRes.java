/*
 * Logo used when a message dialog gets no icon, plus the background drawn behind a lone button.
 */
package app.core.res;

import com.cordova.tuziERP.R;

/**
 * Drawables of a message dialog: the icon when none is given, and the background of its single button.
 */
public final class DrawableRes {
    public final static int default_icon = R.mipmap.logo;
    public final static int single_button_background = R.drawable.bg_single_button;
}
