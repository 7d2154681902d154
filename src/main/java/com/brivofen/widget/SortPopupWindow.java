/*
 * A popup window that dims its host activity while open: construction sets the activity window's
 * alpha to dimAlpha, and dismissal restores it to 1 before calling the optional DismissCallback.
 * The context passed in must be an Activity, since it is cast to one.
 */
package com.brivofen.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class SortPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private Activity activity;
    private DismissCallback dismissCallback;
    private float dimAlpha = 0.95f;

    public SortPopupWindow(Context context, View contentView, int width, int height) {
        super(contentView, width, height, false);
        init(context);
    }

    void init(Context context) {
        activity = (Activity) context;
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOnDismissListener(this);
        setWindowAlpha(dimAlpha);
    }

    /**
     * Takes effect on the activity window at once, whether or not the popup is showing.
     */
    public void setDimAlpha(float alpha) {
        this.dimAlpha = alpha;
        setWindowAlpha(alpha);
    }

    void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onDismiss() {
        // Always back to fully opaque, whatever dimAlpha was.
        setWindowAlpha(1);
        if (dismissCallback != null) {
            dismissCallback.callback();
        }
    }

    public interface DismissCallback {
        void callback();
    }
}
