/*
 * Binds the views of a purchase detail layout into fields of a PurchaseDetailActivity, routes
 * clicks on five of those views to the activity's clickEvent method, and undoes both in unbind.
 * The constructor looks up every view by resource ID under source, so the layout must already be
 * inflated when it runs. Unbind may be called only once: afterwards the activity's view fields are
 * null and the five clickable views no longer call back into it.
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

public class PurchaseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value here marks the bindings as already cleared.
   */
  private PurchaseDetailActivity target;

  /**
   * These five fields keep their own references to the clickable views so unbind can still detach
   * the listeners after the activity's typed fields have been nulled.
   */
  private View llPrefixView;
  private View llSaleMultipleView;
  private View btnSubmitView;
  private View btnExportView;
  private View btnExport1View;

  /**
   * ButterKnife's required-view helpers throw IllegalStateException, naming the quoted field, when
   * an ID is absent under source or the view is not the requested class. A layout missing any of
   * these IDs therefore fails here rather than later with a NullPointerException.
   */
  public PurchaseDetailActivity_ViewBinding(final PurchaseDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvPoId = Utils.findRequiredViewAsType(source, R.id.tv_poId, "field 'tvPoId'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
    target.tvTotalPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice1, "field 'tvTotalPrice1'", TextView.class);
    target.tvCha = Utils.findRequiredViewAsType(source, R.id.tv_cha, "field 'tvCha'", TextView.class);
    target.llCha = Utils.findRequiredViewAsType(source, R.id.ll_cha, "field 'llCha'", LinearLayout.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tvSupplier'", TextView.class);
    // Each clickable view is fetched once as a plain View, then cast into the activity field,
    // remembered for unbind and given a listener, so all three refer to the same object.
    view = Utils.findRequiredView(source, R.id.ll_prefix, "field 'llPrefix' and method 'clickEvent'");
    target.llPrefix = Utils.castView(view, R.id.ll_prefix, "field 'llPrefix'", LinearLayout.class);
    llPrefixView = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable, posted to the main
    // thread, has run, so a quick double tap reaches clickEvent only once. All five listeners pass
    // the tapped view to the same clickEvent, which must tell them apart by that view.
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
    // tvSaleFactor is filled from R.id.tv_multiple, not from an ID matching its name, so renaming
    // either one means checking the other.
    target.tvSaleFactor = Utils.findRequiredViewAsType(source, R.id.tv_multiple, "field 'tvSaleFactor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'clickEvent'");
    // btnSubmit is cast to FrameLayout. If the layout declares a view of another class under this
    // ID, castView throws instead of binding.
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
    PurchaseDetailActivity target = this.target;
    // Clearing this.target before anything else lets a second call be detected, even though the
    // activity itself is still reachable through the local variable below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any code in the activity that reads these fields gets null, so it
    // must not touch them once unbind has run.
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

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable and from calling clickEvent after unbind.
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
