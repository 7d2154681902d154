/*
 * Connects each @BindView field of PurchaseDetailActivity to its view inside the given root view,
 * and later clears those fields again. The constructor must run before the activity reads any
 * bound field. unbind may be called only once, because a second call finds no target and throws.
 */
package com.priratix.ui.purchase;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class PurchaseDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held from construction until unbind; null means the bindings have already been cleared.
     */
    private PurchaseDetailActivity target;

    public PurchaseDetailActivity_ViewBinding(PurchaseDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing from the layout or the view has
        // another type, and it names the quoted field in that failure.
        target.tvMerchantUrl = Utils.findRequiredViewAsType(source, R.id.tv_merchant_url, "field 'tvMerchantUrl'", TextView.class);
        target.tvPoId = Utils.findRequiredViewAsType(source, R.id.tv_poId, "field 'tvPoId'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
        target.tvTotalPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice1, "field 'tvTotalPrice1'", TextView.class);
        target.tvCha = Utils.findRequiredViewAsType(source, R.id.tv_cha, "field 'tvCha'", TextView.class);
        target.llCha = Utils.findRequiredViewAsType(source, R.id.ll_cha, "field 'llCha'", LinearLayout.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tvSupplier'", TextView.class);
        target.llPrefix = Utils.findRequiredViewAsType(source, R.id.ll_prefix, "field 'llPrefix'", LinearLayout.class);
        target.tvSaleMultiple = Utils.findRequiredViewAsType(source, R.id.tv_saleMultiple, "field 'tvSaleMultiple'", TextView.class);
        target.llSaleMultiple = Utils.findRequiredViewAsType(source, R.id.ll_saleMultiple, "field 'llSaleMultiple'", LinearLayout.class);
        target.tvMultiple = Utils.findRequiredViewAsType(source, R.id.tv_multiple, "field 'tvMultiple'", TextView.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", FrameLayout.class);
        target.btnExport = Utils.findRequiredViewAsType(source, R.id.btn_export, "field 'btnExport'", ImageView.class);
        target.btnExport1 = Utils.findRequiredViewAsType(source, R.id.btn_export1, "field 'btnExport1'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        PurchaseDetailActivity target = this.target;
        // The target is cleared before the fields, so a repeated unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field stops the activity from holding on to its views after unbind.
        target.tvMerchantUrl = null;
        target.tvPoId = null;
        target.tvTime = null;
        target.tvTotalPrice = null;
        target.tvTotalPrice1 = null;
        target.tvCha = null;
        target.llCha = null;
        target.tvNumber = null;
        target.tvSupplier = null;
        target.llPrefix = null;
        target.tvSaleMultiple = null;
        target.llSaleMultiple = null;
        target.tvMultiple = null;
        target.btnSubmit = null;
        target.btnExport = null;
        target.btnExport1 = null;
    }
}
