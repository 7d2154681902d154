/*
 * Back arrow drawable id used as the toolbar navigation icon.
 */
package app.core.common;

import com.cordova.tuziERP.R;

/**
 * Navigation icon of the fragment host and title activities.
 */
public final class DrawableRes {
    public final static int back = R.drawable.ic_back;
}
