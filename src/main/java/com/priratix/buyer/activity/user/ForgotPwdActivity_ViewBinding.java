/*
 * Binds ForgotPwdActivity's fields to the views of its layout and sends clicks on six views to its
 * single clickEvent, which tells them apart by id. A view that is both a field and a click target
 * is found once, cast to the field's type, and also kept in a holder here. tv_back and iv_back are
 * click targets only, so no activity field is set for them. unbind clears the target first, nulls
 * every activity field and then removes the six listeners; it may run only once.
 */
package com.priratix.buyer.activity.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class ForgotPwdActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind and used as the check that the bindings are still live.
   */
  private ForgotPwdActivity target;

  /**
   * Each of the six holders exists so unbind can reach a clicked view after the activity's field
   * is gone; the two back views have no activity field at all.
   */
  private View tvAreaView;

  private View btnSubmitView;

  private View tvSwitchView;

  private View tvSendCodeView;

  private View tvBackView;

  private View ivBackView;

  public ForgotPwdActivity_ViewBinding(final ForgotPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when an id is missing under source, so the layout must contain every
    // id listed here, including the rows the activity later hides.
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'clickEvent'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    tvAreaView = view;
    // Every listener passes the clicked view to the same clickEvent; the debouncing base drops a
    // second tap that arrives while the first is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPassword'", EditText.class);
    target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.et_pwd2, "field 'etPassword2'", EditText.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'clickEvent'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    target.ivEye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    target.ivEye2 = Utils.findRequiredViewAsType(source, R.id.iv_eye2, "field 'ivEye2'", ImageView.class);
    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    target.rl_email = Utils.findRequiredViewAsType(source, R.id.rl_email, "field 'rl_email'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch' and method 'clickEvent'");
    target.tvSwitch = Utils.castView(view, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    tvSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_sendCode, "field 'tv_sendCode' and method 'clickEvent'");
    target.tv_sendCode = Utils.castView(view, R.id.tv_sendCode, "field 'tv_sendCode'", TextView.class);
    tvSendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // The description names only the method because no field receives this view; it is still kept
    // in tvBackView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickEvent'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickEvent'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPwdActivity target = this.target;
    // Unbinding is one-shot: a second call throws instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvArea = null;
    target.etPhone = null;
    target.etEmail = null;
    target.etPassword = null;
    target.etPassword2 = null;
    target.etUsername = null;
    target.etCode = null;
    target.btnSubmit = null;
    target.ivEye = null;
    target.ivEye2 = null;
    target.ll_phone = null;
    target.rl_email = null;
    target.tvSwitch = null;
    target.checkbox = null;
    target.tv_sendCode = null;

    // Listeners are detached through the holders, not the activity fields nulled above, so that
    // earlier nulling does not get in the way. Removing them stops the views from keeping the
    // listeners, which capture the activity.
    tvAreaView.setOnClickListener(null);
    tvAreaView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    tvSwitchView.setOnClickListener(null);
    tvSwitchView = null;
    tvSendCodeView.setOnClickListener(null);
    tvSendCodeView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
