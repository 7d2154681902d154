package app.core.res;

import com.cordova.tuziERP.R;

/**
 * Icon of a message dialog when none is given.
 */
public final class DrawableRes {
    public final static int default_icon = R.mipmap.logo;
}
