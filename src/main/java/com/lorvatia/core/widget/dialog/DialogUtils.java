/*
 * Static helpers that build a CommonDialog around the dialog_message_content layout, fill in its
 * title and message, set an icon and a closing button, and show it. Every closing button dismisses
 * the dialog before it runs the optional Callback.
 */
package com.lorvatia.core.widget.dialog;

import android.app.Activity;
import android.view.View;

import app.core.res.DrawableRes;
import app.core.res.LayoutRes;
import app.core.res.StringRes;

/**
 * 快捷显示dialog的工具类
 *
 */
public class DialogUtils {
    public interface Callback {
        void callBack();
    }


    /**
     * 显示确认型的Dialog，仅有一个确认键。
     *
     * @param context 上下文实例,使用Activity适宜
     * @param title 展示的内容标题
     * @param msg   展示的详细内容
     */
    public static void showConfirmDialog(Activity context,
                                                String title, final String msg, Callback callback) {
        // This overload leaves the dialog cancelable.
        showConfirmDialog(context, title, msg, callback, true);
    }
    /**
     * 显示确认型的Dialog，仅有一个确认键。
     *
     * @param context 上下文实例,使用Activity适宜
     * @param title 展示的内容标题
     * @param msg   展示的详细内容
     */
    public static void showConfirmDialog(Activity context,
                                         String title, final String msg, Callback callback, boolean cancelable) {
        // The constructor already shows the dialog, so the later show() call leaves it showing.
        final CommonDialog dialog = new CommonDialog(context);
        View content = context.getLayoutInflater().inflate(LayoutRes.dialog_message_content, null);
        dialog.setIcon(DrawableRes.default_icon);
        dialog.setContent(content);
        dialog.setTitleAndMessage(title, msg);
        // Single button with the negative label; the listener dismisses the dialog itself, because
        // setSingleButton adds no dismissal of its own.
        dialog.setSingleButton(context.getString(StringRes.negative_label), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hideKeyboardAndDismiss();
                if (callback != null)
                    callback.callBack();
            }
        }, DrawableRes.single_button_background);
        // cancelable covers both outside touches and the back key; false leaves the single button
        // as the only way to close.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static CommonDialog createDialog(Activity context, int icon,
                                            String title, final String msg, Callback callback) {
        final CommonDialog dialog = new CommonDialog(context);
        View content = context.getLayoutInflater().inflate(LayoutRes.dialog_message_content, null);
        dialog.setContent(content);
        dialog.setTitleAndMessage(title, msg);
        // A non-positive icon, such as the 0 passed by showSimpleDialog, falls back to
        // default_icon.
        if(icon>0){
            dialog.setIcon(icon);
        }else {
            dialog.setIcon(DrawableRes.default_icon);
        }

        // Only the negative button is relabelled; the positive button keeps its default closing
        // handler. The dialog is returned so the caller can still change it.
        dialog.setDefaultNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hideKeyboardAndDismiss();
                if (callback != null)
                    callback.callBack();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * 显示一个普通的提示对话框
     *
     * @param context 上下问对象
     * @param title 提示框的标题
     * @param msg 提示框的内容
     * @param callback 点击关闭按钮之后的回调对象
     */
    public static void showSimpleDialog(Activity context, String title, String msg, Callback callback){
        createDialog(context, 0, title, msg, callback);
    }
}
