/*
 * Connects OrderDetailsActivity to its layout with ButterKnife: the constructor looks up each
 * annotated view in the source view, casts it and assigns it to the activity field, and sends four
 * clickable views to clickEvent. unbind undoes this, clearing the fields and listeners and
 * dropping the activity reference. Every lookup is required, so a layout missing one of these ids
 * fails at binding time with the quoted description in the message.
 */
package com.priratix.buyer.activity.order;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, which is how a second unbind is detected.
     */
    private OrderDetailsActivity target;

    private View btnSubmitView;
    private View btnPayOrderView;
    private View ivRightView;
    private View ivEditView;

    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
        // With no source given, views are searched in the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target, View source) {
        this.target = target;

        target.header = Utils.findRequiredView(source, R.id.order_intro, "field 'header'");
        target.tvTotalPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice1, "field 'tvTotalPrice1'", TextView.class);
        target.tv_store = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tv_store'", TextView.class);
        target.rl_vatRate = Utils.findRequiredViewAsType(source, R.id.rl_vatRate, "field 'rl_vatRate'", RelativeLayout.class);
        target.tv_vatRate = Utils.findRequiredViewAsType(source, R.id.tv_vatRate, "field 'tv_vatRate'", TextView.class);
        target.tv_totalTaxPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalTaxPrice, "field 'tv_totalTaxPrice'", TextView.class);
        target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
        // btn_submit is both a bound field and a click source, so the same view is cast for the
        // field and given a listener.
        btnSubmitView = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'clickEvent'");
        target.btn_submit = Utils.castView(btnSubmitView, R.id.btn_submit, "field 'btn_submit'", TextView.class);
        // The debouncing listener ignores clicks that arrive too quickly after an earlier one, so
        // clickEvent gets one call per tap.
        btnSubmitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        btnPayOrderView = Utils.findRequiredView(source, R.id.btn_pay_order, "field 'btnPayOrder' and method 'clickEvent'");
        target.btnPayOrder = Utils.castView(btnPayOrderView, R.id.btn_pay_order, "field 'btnPayOrder'", TextView.class);
        btnPayOrderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        // iv_right and iv_edit1 only get click listeners; the activity has no field for them.
        ivRightView = Utils.findRequiredView(source, R.id.iv_right, "method 'clickEvent'");
        ivRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        ivEditView = Utils.findRequiredView(source, R.id.iv_edit1, "method 'clickEvent'");
        ivEditView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OrderDetailsActivity target = this.target;
        // Unbinding twice is a state error rather than a silent no-op.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.header = null;
        target.tvTotalPrice1 = null;
        target.tv_store = null;
        target.rl_vatRate = null;
        target.tv_vatRate = null;
        target.tv_totalTaxPrice = null;
        target.tv_company = null;
        target.tv_name = null;
        target.tv_phone = null;
        target.tv_address = null;
        target.btn_submit = null;
        target.btnPayOrder = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // target references.
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
        btnPayOrderView.setOnClickListener(null);
        btnPayOrderView = null;
        ivRightView.setOnClickListener(null);
        ivRightView = null;
        ivEditView.setOnClickListener(null);
        ivEditView = null;
    }
}
