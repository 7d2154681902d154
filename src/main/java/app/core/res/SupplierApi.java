package app.core.res;

import com.cordova.tuziERP.R;

/**
 * Background of the single button of a message dialog.
 */
public final class SupplierApi {
    public final static int single_button_background = R.drawable.bg_single_button;
}
