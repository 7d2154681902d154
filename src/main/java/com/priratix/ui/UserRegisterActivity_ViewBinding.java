/*
 * Fills the view fields of a UserRegisterActivity from a layout root and later clears them,
 * following ButterKnife's Unbinder contract: construct once after the layout is set, then call
 * unbind once when the views go away.
 */
package com.priratix.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class UserRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as spent.
   */
  private UserRegisterActivity target;

  public UserRegisterActivity_ViewBinding(UserRegisterActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type; a missing id fails with
    // the quoted field description instead of leaving a null field.
    target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etPwd2 = Utils.findRequiredViewAsType(source, R.id.et_pwd2, "field 'etPwd2'", EditText.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    target.ivEye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    target.ivEye2 = Utils.findRequiredViewAsType(source, R.id.iv_eye2, "field 'ivEye2'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserRegisterActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references into the view tree.
    target.tvAreaCode = null;
    target.etPhone = null;
    target.etPwd = null;
    target.etPwd2 = null;
    target.etUsername = null;
    target.btnSubmit = null;
    target.ivEye = null;
    target.ivEye2 = null;
  }
}
