/*
 * Icon id ClearEditText draws as its clear button.
 */
package app.res.ids;

import com.cordova.tuziERP.R;

/**
 * Clear icon of ClearEditText.
 */
public final class DrawableRes {
    public final static int clearIcon = R.drawable.ic_clear;
}
