/*
 * Binds PurchaseActivity's store label and two buttons from a root view and routes clicks on those
 * buttons and on the store row to clickEvent. unbind undoes every binding and may run only once.
 */
package com.priratix.buyer.activity.purchase;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class PurchaseActivity_ViewBinding implements Unbinder {
    private PurchaseActivity activity;

    /**
     * Kept so that unbind can detach the listeners; the store row has no field in the activity, so
     * this is its only reference.
     */
    private View btnGetOrderView;
    private View btnScanOrderView;
    private View rlStoreView;

    /**
     * findRequiredView fails at once if an id is missing from the layout; each
     * DebouncingOnClickListener drops rapid repeat clicks before forwarding to clickEvent.
     */
    public PurchaseActivity_ViewBinding(PurchaseActivity target, View view) {
        this.activity = target;

        target.tvStore = Utils.findRequiredViewAsType(view, R.id.tv_store, "field 'tvStore'", TextView.class);
        View btnGetOrder = Utils.findRequiredView(view, R.id.btn_get_order, "field 'btnGetOrder' and method 'clickEvent'");
        target.btnGetOrder = Utils.castView(btnGetOrder, R.id.btn_get_order, "field 'btnGetOrder'", LinearLayout.class);
        this.btnGetOrderView = btnGetOrder;
        btnGetOrder.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        View btnScanOrder = Utils.findRequiredView(view, R.id.btn_scan_order, "field 'btnScanOrder' and method 'clickEvent'");
        target.btnScanOrder = Utils.castView(btnScanOrder, R.id.btn_scan_order, "field 'btnScanOrder'", LinearLayout.class);
        this.btnScanOrderView = btnScanOrder;
        btnScanOrder.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        View rlStore = Utils.findRequiredView(view, R.id.rl_store, "method 'clickEvent'");
        this.rlStoreView = rlStore;
        rlStore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
    }

    @Override
    public void unbind() {
        PurchaseActivity target = this.activity;
        // The activity reference is cleared first, so a second unbind call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        target.tvStore = null;
        target.btnGetOrder = null;
        target.btnScanOrder = null;

        // Removing the listeners stops the views from holding the activity through their
        // callbacks.
        this.btnGetOrderView.setOnClickListener(null);
        this.btnGetOrderView = null;
        this.btnScanOrderView.setOnClickListener(null);
        this.btnScanOrderView = null;
        this.rlStoreView.setOnClickListener(null);
        this.rlStoreView = null;
    }
}
