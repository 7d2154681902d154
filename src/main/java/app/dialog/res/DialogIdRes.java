/*
 * View ids MessageDialog finds in its layouts; they are the same ids as the matching entries in
 * the core dialog IdRes.
 */
package app.dialog.res;

import com.cordova.tuziERP.R;

/**
 * View ids inside the MessageDialog layouts.
 */
public final class DialogIdRes {
    public final static int title = R.id.tv_title;
    public final static int message = R.id.tv_message;
    public final static int content = R.id.content;
    public final static int icon = R.id.iv_icon;
    public final static int positive = R.id.btn_positive;
    public final static int negative = R.id.btn_negative;
    public final static int confirm = R.id.btn_confirm;
}
