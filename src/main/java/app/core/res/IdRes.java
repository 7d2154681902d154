/*
 * View ids the core dialogs find in their layouts, each copied from the generated R class.
 */
package app.core.res;

import com.cordova.tuziERP.R;

/**
 * View ids inside the core dialog layouts.
 */
public final class IdRes {
    /**
     * title_text and message_title are the same id, tv_title, so either name finds the one title
     * view.
     */
    public final static int title_text = R.id.tv_title;
    public final static int message_title = R.id.tv_title;
    public final static int message_text = R.id.tv_message;
    public final static int input_edit = R.id.et_input;
    public final static int close_button = R.id.iv_close;
    public final static int action_button = R.id.btn_confirm;
    public final static int positive_button = R.id.btn_positive;
    public final static int negative_button = R.id.btn_negative;
    public final static int content_container = R.id.content;
    public final static int icon_image = R.id.iv_icon;
    public final static int loading_message = R.id.tv_msg;
}
