/*
 * Binds ForgotPwdActivity's annotated fields and sends clicks on five views to its clickEvent
 * method, building on the title activity's binding. The superclass constructor runs first and
 * binds the base views; this class then finds each required view by id, casts it and stores it.
 * iv_left is bound only for its click and has no field. unbind clears these fields, detaches this
 * class's listeners and then calls the superclass unbind.
 */
package com.priratix.buyer.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;
import com.priratix.buyer.activity.base.ERPTitleActivity_ViewBinding;

public class ForgotPwdActivity_ViewBinding extends ERPTitleActivity_ViewBinding {
  /**
   * Kept separately from the superclass binding's own reference and nulled in unbind to mark the
   * bindings as cleared.
   */
  private ForgotPwdActivity target;

  private View viewArea;

  private View viewSubmit;

  private View viewSwitch;

  private View viewSendCode;

  /**
   * Held only so that unbind can remove its click listener.
   */
  private View viewLeft;

  public ForgotPwdActivity_ViewBinding(final ForgotPwdActivity target, View source) {
    // The base binding runs before any field here is assigned.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'clickEvent'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    viewArea = view;
    // The debouncing listener ignores a repeat click that comes in before the previous one has
    // been released.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPassword'", EditText.class);
    target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.et_pwd2, "field 'etPassword2'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'clickEvent'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.ivEye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    target.ivEye2 = Utils.findRequiredViewAsType(source, R.id.iv_eye2, "field 'ivEye2'", ImageView.class);
    target.rl_phone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rl_phone'", RelativeLayout.class);
    target.rl_email = Utils.findRequiredViewAsType(source, R.id.rl_email, "field 'rl_email'", RelativeLayout.class);
    // line_code is stored as a plain View, with no cast.
    target.line_code = Utils.findRequiredView(source, R.id.line_code, "field 'line_code'");
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch' and method 'clickEvent'");
    target.tvSwitch = Utils.castView(view, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    viewSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    // The checkbox gets a field but no listener.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_sendCode, "field 'tv_sendCode' and method 'clickEvent'");
    target.tv_sendCode = Utils.castView(view, R.id.tv_sendCode, "field 'tv_sendCode'", TextView.class);
    viewSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    // The description names only the method, because iv_left has no field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'clickEvent'");
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPwdActivity target = this.target;
    // A second unbind throws here, before the superclass bindings are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvArea = null;
    target.etPhone = null;
    target.etEmail = null;
    target.etPassword = null;
    target.etPassword2 = null;
    target.etCode = null;
    target.btnSubmit = null;
    target.ivEye = null;
    target.ivEye2 = null;
    target.rl_phone = null;
    target.rl_email = null;
    target.line_code = null;
    target.tvSwitch = null;
    target.checkbox = null;
    target.tv_sendCode = null;

    viewArea.setOnClickListener(null);
    viewArea = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewSwitch.setOnClickListener(null);
    viewSwitch = null;
    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewLeft.setOnClickListener(null);
    viewLeft = null;

    // The base class's bindings are cleared last, after this class has released its own views and
    // listeners.
    super.unbind();
  }
}
