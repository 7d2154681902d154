/*
 * Base text size dimension id used by the font size picker.
 */
package app.res.ids;

import com.cordova.tuziERP.R;

/**
 * Dimensions of the font size picker.
 */
public final class DimenRes {
    public final static int baseTextSize = R.dimen.base_text_size;
}
