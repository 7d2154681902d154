/*
 * Connects PasswordActivity's seven view fields to the views with matching ids under a source
 * view, and clears them again on unbind. The constructor fails through Utils if a required id is
 * missing or has the wrong type, and each description string names the field for that error.
 */
package com.priratix.buyer.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class PasswordActivity_ViewBinding implements Unbinder {
    private PasswordActivity target;

    public PasswordActivity_ViewBinding(PasswordActivity target, View source) {
        this.target = target;

        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.ivEye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'ivEye'", ImageView.class);
        target.etPwd2 = Utils.findRequiredViewAsType(source, R.id.et_pwd2, "field 'etPwd2'", EditText.class);
        target.ivEye2 = Utils.findRequiredViewAsType(source, R.id.iv_eye2, "field 'ivEye2'", ImageView.class);
        target.etPwd3 = Utils.findRequiredViewAsType(source, R.id.et_pwd3, "field 'etPwd3'", EditText.class);
        target.ivEye3 = Utils.findRequiredViewAsType(source, R.id.iv_eye3, "field 'ivEye3'", ImageView.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    }

    @Override
    public void unbind() {
        PasswordActivity target = this.target;
        // target doubles as the bound flag: a second unbind finds null and throws instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPwd = null;
        target.ivEye = null;
        target.etPwd2 = null;
        target.ivEye2 = null;
        target.etPwd3 = null;
        target.ivEye3 = null;
        target.btnSubmit = null;
    }
}
