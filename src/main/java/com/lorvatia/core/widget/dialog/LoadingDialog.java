/*
 * Loading dialog with a message and a cancel button, used either as one shared instance tied to an
 * Activity or as separate instances. Cancelling through the back key, the cancel button or
 * dismissSharedInstance runs cancelListener, which cancels the attached AsyncTask when one is set.
 * The four-argument constructor picks the theme, sets the layout and wires the views, and the
 * other constructors delegate to it.
 */
package com.lorvatia.core.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.core.res.IdRes;
import app.core.res.LayoutRes;
import app.core.res.StyleRes;

/**
 * 包含message和loading组件的Dialog，通过定义Id即可进行编辑
 *
 */
public class LoadingDialog extends Dialog {

    /**
     * Holds the single shared dialog; its owner Activity decides whether showShared reuses it.
     */
    private static LoadingDialog sharedInstance;
    private TextView messageView;
    private TextView cancelButton;
    AsyncTask task = null;

    public final void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public final void dismiss() {
        super.dismiss();
    }

    public final void show() {
        super.show();
    }

    private final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (task != null) {
                // Passing true allows the task's running thread to be interrupted.
                task.cancel(true);
            }
        }
    };

    public static void dismissSharedInstance() {
        if (sharedInstance != null) {
            // cancel() is used instead of dismiss() so that the cancel listener also stops the
            // task.
            sharedInstance.cancel();
            sharedInstance = null;
        }
    }

    public static LoadingDialog showShared(Activity context, String message, boolean cancelable) {
        // An existing instance is reused only for the Activity it was created with. The
        // cancelable flag only applies on creation.
        if (sharedInstance != null && sharedInstance.getOwnerActivity() != context) {
            // A destroyed Activity has already lost the dialog's window, so it is only dropped.
            if (sharedInstance.getOwnerActivity().isDestroyed()) {
                sharedInstance = null;
            } else {
                dismissSharedInstance();
            }
        }
        if (sharedInstance == null) {
            // The three-argument constructor uses the default dialog_loading layout and, since
            // fullScreen is false, loading_theme.
            sharedInstance = new LoadingDialog(context, message, cancelable);
            sharedInstance.setOwnerActivity(context);
        }
        // The message is updated on every call, including when the instance is reused.
        sharedInstance.setMessage(message);
        if (!sharedInstance.isShowing()) {
            sharedInstance.show();
        }
        return sharedInstance;
    }

    public static LoadingDialog showNew(Activity context, String message, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context, message, cancelable, LayoutRes.dialog_loading_new);
        dialog.setMessage(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    public LoadingDialog(Context context, CharSequence message, boolean cancelable) {
        this(context, cancelable, false);
        messageView.setText(message);
    }

    public LoadingDialog(Context context, boolean cancelable, boolean fullScreen, int stratLayoutId) {
        // fullScreen selects dialog_theme; otherwise loading_theme is used.
        super(context, fullScreen ? StyleRes.dialog_theme : StyleRes.loading_theme);
        setCancelable(cancelable);
        setContentView(stratLayoutId);
        messageView = findViewById(IdRes.loading_message);
        cancelButton = findViewById(IdRes.action_button);
        setOnCancelListener(cancelListener);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is invoked directly with a null dialog before dismissing, because
                // dismiss alone does not fire the OnCancelListener.
                cancelListener.onCancel(null);
                dismiss();
            }
        });
        getWindow().setGravity(Gravity.CENTER);
    }

    public LoadingDialog(Context context, CharSequence message, boolean cancelable, int stratLayoutId) {
        this(context, cancelable, false, stratLayoutId);
        messageView.setText(message);
    }

    public LoadingDialog(Context context, boolean cancelable, boolean fullScreen) {
        this(context, cancelable, fullScreen, LayoutRes.dialog_loading);
    }

}
