package app.core.res;

import com.cordova.tuziERP.R;

/**
 * Button labels of the core dialogs.
 */
public final class StringRes {
    public final static int positive_label = R.string.confirm;
    public final static int negative_label = R.string.cancel;
}
