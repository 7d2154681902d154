package app.core.common;

import com.cordova.tuziERP.R;

/**
 * Navigation icon of the title activities.
 */
public final class SupplierApi {
    public final static int back = R.drawable.ic_back;
}
