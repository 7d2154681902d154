/*
 * Label id for the default font size in the picker.
 */
package app.res.ids;

import com.cordova.tuziERP.R;

/**
 * Labels of the font size picker.
 */
public final class StringRes {
    public final static int defaultLabel = R.string.font_size_default;
}
