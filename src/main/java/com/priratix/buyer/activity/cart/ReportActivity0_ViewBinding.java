/*
 * Connects ReportActivity0's annotated fields to views under a root view and routes clicks on the
 * new-address row, the select-address row and the submit button to its clickEvent. The constructor
 * finds each view by id and keeps the three clickable views so unbind can detach their listeners.
 * unbind nulls every bound field and works only once.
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
import com.brivofen.core.widget.SwitchView;

public class ReportActivity0_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null target means the bindings were already released.
   */
  private ReportActivity0 target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View newAddressView;

  private View selectAddressView;

  private View submitView;

  /**
   * Each view must exist under source with the stated type, or the lookup throws with a message
   * naming the field.
   */
  public ReportActivity0_ViewBinding(final ReportActivity0 target, View source) {
    this.target = target;

    View view;
    target.rlUserAddress = Utils.findRequiredViewAsType(source, R.id.rl_user_address, "field 'rlUserAddress'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_new_address, "field 'rlNewAddress' and method 'clickEvent'");
    target.rlNewAddress = Utils.castView(view, R.id.rl_new_address, "field 'rlNewAddress'", RelativeLayout.class);
    newAddressView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has processed the
    // current one, so a fast double tap reaches clickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_address, "field 'rlSelectAddress' and method 'clickEvent'");
    target.rlSelectAddress = Utils.castView(view, R.id.rl_select_address, "field 'rlSelectAddress'", RelativeLayout.class);
    selectAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // Views without click handlers are only cast and assigned.
    target.etMemo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'etMemo'", EditText.class);
    target.btnSelfTaking = Utils.findRequiredViewAsType(source, R.id.btn_self_taking, "field 'btnSelfTaking'", SwitchView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number_desc, "field 'tvNumber'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvSelfTaking = Utils.findRequiredViewAsType(source, R.id.tv_self_taking, "field 'tvSelfTaking'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.rlDesk = Utils.findRequiredViewAsType(source, R.id.rl_desk, "field 'rlDesk'", RelativeLayout.class);
    target.tvDesk = Utils.findRequiredViewAsType(source, R.id.tv_desk, "field 'tvDesk'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'clickEvent'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReportActivity0 target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlUserAddress = null;
    target.rlNewAddress = null;
    target.rlSelectAddress = null;
    target.etMemo = null;
    target.btnSelfTaking = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tvTotalPrice = null;
    target.tvNumber = null;
    target.mRecyclerView = null;
    target.tvSelfTaking = null;
    target.iv_right = null;
    target.rlDesk = null;
    target.tvDesk = null;
    target.btnSubmit = null;

    // Listeners are removed so these views no longer reference the activity through the captured
    // target.
    newAddressView.setOnClickListener(null);
    newAddressView = null;
    selectAddressView.setOnClickListener(null);
    selectAddressView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
