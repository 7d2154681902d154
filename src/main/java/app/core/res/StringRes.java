/*
 * Label string ids for the two buttons of the core dialogs.
 */
package app.core.res;

import com.cordova.tuziERP.R;

/**
 * Button labels of the core dialogs: their negative button is the one that goes ahead (DialogUtils'
 * single button, the log-in confirmations), the positive one backs out.
 */
public final class StringRes {
    /**
     * Named by button role: the positive role gets the cancel text.
     */
    public final static int positive_label = R.string.cancel;
    public final static int negative_label = R.string.confirm;
}
