/*
 * Holds the default button label string resource id, set at class load.
 */
package app.dialog.res;

import com.cordova.tuziERP.R;

public final class DialogStringRes {

    public final static int defaultButtonText;

    static {
        defaultButtonText = R.string.default_button_text;
    }
}
