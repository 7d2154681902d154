/*
 * Holds the dialog theme style resource id, set at class load.
 */
package app.dialog.res;

import com.cordova.tuziERP.R;

public final class DialogStyleRes {

    public final static int dialogTheme;

    static {
        dialogTheme = R.style.dialogTheme;
    }
}
