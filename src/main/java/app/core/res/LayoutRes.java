/*
 * Layout ids of the core dialogs: the common frame, the message body, the input prompt and two
 * separate loading layouts.
 */
package app.core.res;

import com.cordova.tuziERP.R;

/**
 * Layouts of the core dialogs.
 */
public final class LayoutRes {
    public final static int dialog_common = R.layout.dialog_common;
    public final static int dialog_message_content = R.layout.dialog_layout_content;
    public final static int dialog_input_confirm = R.layout.dialog_input_confirm;
    public final static int dialog_loading = R.layout.dialog_loading;
    public final static int dialog_loading_new = R.layout.dialog_loading_new;
}
