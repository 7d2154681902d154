/*
 * Binds the views of a purchase scan layout into fields of a PurchaseScanActivity and sends clicks
 * on five of them to its clickEvent method. Unbind later releases every field and listener. The
 * fields and IDs match the detail screen's binding, with one extra text view bound to
 * R.id.tv_merchant_url. The constructor needs the inflated layout as source, and unbind may run
 * once only.
 */
package com.priratix.buyer.activity.purchase;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class PurchaseScanActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards, which is how a repeated unbind
   * is caught.
   */
  private PurchaseScanActivity target;

  /**
   * Separate View references for the clickable views, kept so listeners can be removed in unbind
   * independently of the activity's fields.
   */
  private View llPrefixView;
  private View llSaleMultipleView;
  private View btnSubmitView;
  private View btnExportView;
  private View btnExport1View;

  /**
   * Any ID missing from source, or any view of the wrong class, makes the required-view helpers
   * throw IllegalStateException naming the quoted field. Binding therefore fails immediately
   * instead of leaving a null field behind.
   */
  public PurchaseScanActivity_ViewBinding(final PurchaseScanActivity target, View source) {
    this.target = target;

    View view;
    // This is the only field bound here that the detail screen's binding does not have, so the
    // scan layout must also contain R.id.tv_merchant_url.
    target.tvMerchantUrl = Utils.findRequiredViewAsType(source, R.id.tv_merchant_url, "field 'tvMerchantUrl'", TextView.class);
    target.tvPoId = Utils.findRequiredViewAsType(source, R.id.tv_poId, "field 'tvPoId'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
    target.tvTotalPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice1, "field 'tvTotalPrice1'", TextView.class);
    target.tvCha = Utils.findRequiredViewAsType(source, R.id.tv_cha, "field 'tvCha'", TextView.class);
    target.llCha = Utils.findRequiredViewAsType(source, R.id.ll_cha, "field 'llCha'", LinearLayout.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tvSupplier'", TextView.class);
    // Fetching each clickable view untyped lets the same instance serve as the activity field, the
    // stored reference for unbind, and the listener's owner.
    view = Utils.findRequiredView(source, R.id.ll_prefix, "field 'llPrefix' and method 'clickEvent'");
    target.llPrefix = Utils.castView(view, R.id.ll_prefix, "field 'llPrefix'", LinearLayout.class);
    llPrefixView = view;
    // Every listener forwards the clicked view to the single clickEvent method, so clickEvent has
    // to branch on that view. The debouncing base class discards clicks that arrive before its
    // pending re-enable runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.tvPrefix = Utils.findRequiredViewAsType(source, R.id.tv_prefix, "field 'tvPrefix'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_saleMultiple, "field 'llSaleMultiple' and method 'clickEvent'");
    target.llSaleMultiple = Utils.castView(view, R.id.ll_saleMultiple, "field 'llSaleMultiple'", LinearLayout.class);
    llSaleMultipleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.tvSaleMultiple = Utils.findRequiredViewAsType(source, R.id.tv_saleMultiple, "field 'tvSaleMultiple'", TextView.class);
    // tvSaleFactor comes from R.id.tv_multiple, an ID that does not match the field name. Keep the
    // two in step when either changes.
    target.tvSaleFactor = Utils.findRequiredViewAsType(source, R.id.tv_multiple, "field 'tvSaleFactor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'clickEvent'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", FrameLayout.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.btnText = Utils.findRequiredViewAsType(source, R.id.btn_text, "field 'btnText'", TextView.class);
    target.rlOrder = Utils.findRequiredViewAsType(source, R.id.rl_order, "field 'rlOrder'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_export, "field 'btnExport' and method 'clickEvent'");
    // Unlike the other clickable views, btnExport is an ImageView. The cast throws if the layout
    // uses a different class for R.id.btn_export.
    target.btnExport = Utils.castView(view, R.id.btn_export, "field 'btnExport'", ImageView.class);
    btnExportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_export1, "field 'btnExport1' and method 'clickEvent'");
    target.btnExport1 = Utils.castView(view, R.id.btn_export1, "field 'btnExport1'", FrameLayout.class);
    btnExport1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.tv_store = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tv_store'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseScanActivity target = this.target;
    // A second call throws here, because the first call left this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases each view reference held by the activity, including tvMerchantUrl. Later access to
    // these fields from the activity yields null.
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
    target.tvSaleFactor = null;
    target.btnSubmit = null;
    target.btnText = null;
    target.rlOrder = null;
    target.btnExport = null;
    target.btnExport1 = null;
    target.tv_store = null;

    // The listeners hold the captured activity, so each one is detached before its stored view
    // reference is dropped. Without this, a view outliving the activity would keep it reachable
    // and could still trigger clickEvent.
    llPrefixView.setOnClickListener(null);
    llPrefixView = null;
    llSaleMultipleView.setOnClickListener(null);
    llSaleMultipleView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnExportView.setOnClickListener(null);
    btnExportView = null;
    btnExport1View.setOnClickListener(null);
    btnExport1View = null;
  }
}
