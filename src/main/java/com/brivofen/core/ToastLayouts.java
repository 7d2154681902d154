/*
 * Layout id ToastUtil uses for its toasts.
 */
package com.brivofen.core;

import com.cordova.tuziERP.R;

/**
 * Layout of the toasts shown by ToastUtil.
 */
public final class ToastLayouts {
    public final static int toastLayout = R.layout.erp_toast;
}
