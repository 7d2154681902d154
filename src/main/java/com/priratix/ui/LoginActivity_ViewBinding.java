/*
 * Binds LoginActivity's eight view fields, including the phone and password inputs and the login
 * button, to views found by ID under the given root view. unbind sets every field back to null.
 * Each lookup requires the view to exist with the expected type, otherwise binding fails and names
 * the field.
 */
package com.priratix.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind runs. Once it is null, the bindings count as cleared.
   */
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.ivLangIcon = Utils.findRequiredViewAsType(source, R.id.iv_lang_icon, "field 'ivLangIcon'", ImageView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", TextView.class);
    target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
    target.ivEye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    target.tvStartup = Utils.findRequiredViewAsType(source, R.id.tv_startup, "field 'tvStartup'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind twice throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLangIcon = null;
    target.etPhone = null;
    target.etPwd = null;
    target.btnLogin = null;
    target.tvAreaCode = null;
    target.ivEye = null;
    target.tvStartup = null;
    target.tvVersion = null;
  }
}
