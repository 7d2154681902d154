/*
 * Connects twenty views of the activity's layout to its fields through ButterKnife and clears them
 * in unbind. Each lookup throws when an id is missing from source or its view has another type, so
 * the layout must be in place before the constructor runs. After unbind the fields are null.
 */
package com.priratix.ui.purchase;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class PurchaseDetailScanActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind and used there to detect a second call.
   */
  private PurchaseDetailScanActivity target;

  /**
   * The quoted field names appear only in the error raised when a lookup fails.
   */
  public PurchaseDetailScanActivity_ViewBinding(PurchaseDetailScanActivity target, View source) {
    this.target = target;

    target.tvMerchantUrl = Utils.findRequiredViewAsType(source, R.id.tv_merchant_url, "field 'tvMerchantUrl'", TextView.class);
    target.tvPoId = Utils.findRequiredViewAsType(source, R.id.tv_poId, "field 'tvPoId'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
    target.tvTotalPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice1, "field 'tvTotalPrice1'", TextView.class);
    target.tvCha = Utils.findRequiredViewAsType(source, R.id.tv_cha, "field 'tvCha'", TextView.class);
    // Bound as LinearLayout, so ll_cha must be that type in the layout.
    target.llCha = Utils.findRequiredViewAsType(source, R.id.ll_cha, "field 'llCha'", LinearLayout.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tvSupplier'", TextView.class);
    target.llPrefix = Utils.findRequiredViewAsType(source, R.id.ll_prefix, "field 'llPrefix'", LinearLayout.class);
    target.tvPrefix = Utils.findRequiredViewAsType(source, R.id.tv_prefix, "field 'tvPrefix'", TextView.class);
    target.llSaleMultiple = Utils.findRequiredViewAsType(source, R.id.ll_saleMultiple, "field 'llSaleMultiple'", LinearLayout.class);
    target.tvSaleMultiple = Utils.findRequiredViewAsType(source, R.id.tv_saleMultiple, "field 'tvSaleMultiple'", TextView.class);
    target.tvMultiple = Utils.findRequiredViewAsType(source, R.id.tv_multiple, "field 'tvMultiple'", TextView.class);
    // The submit control is a FrameLayout; its label is the separate btnText view.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", FrameLayout.class);
    target.btnText = Utils.findRequiredViewAsType(source, R.id.btn_text, "field 'btnText'", TextView.class);
    target.tvImportUrl = Utils.findRequiredViewAsType(source, R.id.tv_import_url, "field 'tvImportUrl'", TextView.class);
    target.rlOrder = Utils.findRequiredViewAsType(source, R.id.rl_order, "field 'rlOrder'", RelativeLayout.class);
    // btnExport must be an ImageView while btnExport1 is a FrameLayout, so the two ids need
    // different view types.
    target.btnExport = Utils.findRequiredViewAsType(source, R.id.btn_export, "field 'btnExport'", ImageView.class);
    target.btnExport1 = Utils.findRequiredViewAsType(source, R.id.btn_export1, "field 'btnExport1'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PurchaseDetailScanActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the check above catches any later call.
    this.target = null;

    // Nulling drops the activity's references to views of a layout it no longer uses.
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
    target.tvPrefix = null;
    target.llSaleMultiple = null;
    target.tvSaleMultiple = null;
    target.tvMultiple = null;
    target.btnSubmit = null;
    target.btnText = null;
    target.tvImportUrl = null;
    target.rlOrder = null;
    target.btnExport = null;
    target.btnExport1 = null;
  }
}
