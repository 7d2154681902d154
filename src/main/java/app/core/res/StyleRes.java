/*
 * Dialog themes: one for the standard dialogs, one for loading dialogs.
 */
package app.core.res;

import com.cordova.tuziERP.R;

/**
 * Themes of the core dialogs.
 */
public final class StyleRes {
    public final static int dialog_theme = R.style.StandardDialog;
    public final static int loading_theme = R.style.LoadingDialog;
}
