/*
 * Binds PurchaseActivity's four view fields to views found by id under the given root, failing at
 * once if a view is missing or of the wrong type, and clears them in unbind. unbind may run only
 * once: a second call throws because the activity reference is already null.
 */
package com.priratix.ui.purchase;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class PurchaseActivity_ViewBinding implements Unbinder {
    private PurchaseActivity activity;

    public PurchaseActivity_ViewBinding(PurchaseActivity activity, View source) {
        this.activity = activity;
        activity.btnGetOrder = Utils.findRequiredViewAsType(source, R.id.btn_get_order, "field 'btnGetOrder'", LinearLayout.class);
        activity.btnScanOrder = Utils.findRequiredViewAsType(source, R.id.btn_scan_order, "field 'btnScanOrder'", LinearLayout.class);
        activity.tvMerchantUrl = Utils.findRequiredViewAsType(source, R.id.tv_merchant_url, "field 'tvMerchantUrl'", TextView.class);
        activity.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        PurchaseActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        // Nulling the fields drops the references to views, so the activity no longer holds them.
        target.btnGetOrder = null;
        target.btnScanOrder = null;
        target.tvMerchantUrl = null;
        target.container = null;
    }
}
