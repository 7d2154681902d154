/*
 * Binds the views of ReportActivity's layout into the activity's fields and sends clicks on four
 * of them to the activity's clickEvent method. The constructor looks up each required view in
 * source by id, casts it to the field's type and stores it in the target. The four clickable views
 * are also kept in private fields so that unbind can detach their listeners later. The constructor
 * runs once per binding, and unbind may run only once after it; a second call throws
 * IllegalStateException.
 */
package com.priratix.buyer.activity.cart;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class ReportActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as already cleared.
   */
  private ReportActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners without looking
   * them up again.
   */
  private View viewNewAddress;

  private View viewSelectAddress;

  private View viewSubmit;

  private View viewSubmitPay;

  /**
   * Each findRequiredView or findRequiredViewAsType call throws if source has no view with that
   * id, so the layout must contain every id listed here.
   */
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    target.rlUserAddress = Utils.findRequiredViewAsType(source, R.id.rl_user_address, "field 'rlUserAddress'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_new_address, "field 'rlNewAddress' and method 'clickEvent'");
    target.rlNewAddress = Utils.castView(view, R.id.rl_new_address, "field 'rlNewAddress'", RelativeLayout.class);
    viewNewAddress = view;
    // ButterKnife's debouncing listener ignores a click that comes in before the previous one has
    // been released, so a fast double tap calls clickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_address, "field 'rlSelectAddress' and method 'clickEvent'");
    target.rlSelectAddress = Utils.castView(view, R.id.rl_select_address, "field 'rlSelectAddress'", RelativeLayout.class);
    viewSelectAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    // These views get fields only, with no listener.
    target.etMemo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'etMemo'", EditText.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
    // The field name differs from the id: tvNumber is bound to tv_number_desc, and only the id
    // decides which view is found.
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number_desc, "field 'tvNumber'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.rlDesk = Utils.findRequiredViewAsType(source, R.id.rl_desk, "field 'rlDesk'", RelativeLayout.class);
    target.tvDesk = Utils.findRequiredViewAsType(source, R.id.tv_desk, "field 'tvDesk'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'clickEvent'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit_pay, "field 'btnSubmitPay' and method 'clickEvent'");
    target.btnSubmitPay = Utils.castView(view, R.id.btn_submit_pay, "field 'btnSubmitPay'", TextView.class);
    viewSubmitPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.tv_store_name = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tv_store_name'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a second unbind fails at
    // the null check instead of clearing the fields again.
    ReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the layout's views.
    target.rlUserAddress = null;
    target.rlNewAddress = null;
    target.rlSelectAddress = null;
    target.etMemo = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tv_company = null;
    target.tvTotalPrice = null;
    target.tvNumber = null;
    target.recyclerView = null;
    target.iv_right = null;
    target.rlDesk = null;
    target.tvDesk = null;
    target.btnSubmit = null;
    target.btnSubmitPay = null;
    target.tv_store_name = null;

    // The anonymous listeners capture the target, so they are removed from each view before the
    // stored reference is dropped.
    viewNewAddress.setOnClickListener(null);
    viewNewAddress = null;
    viewSelectAddress.setOnClickListener(null);
    viewSelectAddress = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewSubmitPay.setOnClickListener(null);
    viewSubmitPay = null;
  }
}
