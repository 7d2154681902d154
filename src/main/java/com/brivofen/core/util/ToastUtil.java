/*
 * Shows toasts with custom inflated layouts through a lazily created singleton. Every public show
 * method ends in one of the toast or showCustomToast builders, which inflate a layout, put the
 * text in its ViewIds.toastMessage TextView and show the toast at the bottom, spanning the width,
 * 70 px up. The most recent toasts are kept in the static fields toast and toast2.
 */
package com.brivofen.core.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvatia.core.api.ErrData;
import com.brivofen.core.ViewIds;
import com.brivofen.core.ToastLayouts;

public class ToastUtil {

    public static Toast toast = null;
    // 显示toast
    public static Toast toast2 = null;
    private static ToastUtil instance = null;

    private ToastUtil(){};

    /**
     * Double-checked creation; the constructor is private, so instances come from here.
     */
    public static ToastUtil getInstance(){
        if (instance == null){
            synchronized (ToastUtil.class){
                if (instance == null){
                    instance = new ToastUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new Toast on each call, stores it in the static toast field and uses the default
     * ToastLayouts.toastLayout.
     */
    private void toast(Context context,String msg) {
        ToastUtil.toast = new Toast(context);
        View toastView = View.inflate(context, ToastLayouts.toastLayout, null);
        TextView toastText = (TextView) toastView.findViewById(ViewIds.toastMessage);
        toastText.setText(msg);
        toast.setView(toastView);
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 70);
        toast.show();
    }

    public void showCustomToast(Context context,String msg) {
        toast(context,msg);
    }

    /**
     * Like toast(Context, String), but inflates the given layout.
     */
    public void toast(Context context, String msg, int layout) {
        toast = new Toast(context);
        View toastView = View.inflate(context, layout, null);
        ((TextView) toastView.findViewById(ViewIds.toastMessage)).setText(msg);
        toast.setView(toastView);
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 70);
        toast.show();
    }

    public void showToast(Context context,String msg) {
        showCustomToast(context,msg);
    }

    public void showToast2(Context context,ErrData bean) {
        String msg = "";
        if (!StringUtils.isEmpty(bean.message)) {
            msg += bean.message;
        }
        toast(context,msg);
    }


    /**
     * layout must contain a TextView with id ViewIds.toastMessage; textSize goes to setTextSize,
     * which reads it as sp, and the caller's gravity is combined with horizontal fill.
     */
    public void showCustomToast(Context context,String msg, int textSize, int layout,
                                int gravity) {
        toast2 = new Toast(context);
        View toastView = View.inflate(context, layout, null);
        TextView toastText = (TextView) toastView.findViewById(ViewIds.toastMessage);
        toastText.setTextSize(textSize);
        toastText.setText(msg);
        toast2.setView(toastView);
        toast2.setGravity(gravity | Gravity.FILL_HORIZONTAL, 0, 70);
        toast2.show();
    }

    public void showToast(Context context,String msg, boolean isLong) {
        toast = null;
        showCustomToast(context,msg);
    }

    public void showToast(Context context,int res) {
        showCustomToast(context,context.getString(res));
    }

    public void showToast(Context context,ErrData bean) {
        // Prefixes the error code; messages that StringUtils.isEmpty treats as empty are left out,
        // so code 401 with message "expired" shows "code=401|expired".
        String msg = "code=" + bean.code ;
        if (!StringUtils.isEmpty(bean.message)) {
            msg += "|" + bean.message;
        }
        toast(context,msg);
    }
}
