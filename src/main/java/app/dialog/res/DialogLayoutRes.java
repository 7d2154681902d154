/*
 * Exposes the three dialog layout resource ids as constants, assigned once in a static block when
 * the class first loads.
 */
package app.dialog.res;

import com.cordova.tuziERP.R;

public final class DialogLayoutRes {

    public final static int dialogLayout;
    public final static int inputLayout;
    public final static int confirmLayout;

    static {
        dialogLayout = R.layout.dialog_confirm_layout;
        inputLayout = R.layout.dialog_input_confirm;
        confirmLayout = R.layout.dialog_simple_confirm;
    }
}
