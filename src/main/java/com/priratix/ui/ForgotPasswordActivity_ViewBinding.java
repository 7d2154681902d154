/*
 * Connects the activity's @BindView fields to the views inside a given root view, and clears them
 * again on unbind. The constructor has to run before the activity uses any of those fields, and
 * unbind may run only once for each binding.
 */
package com.priratix.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
    private ForgotPasswordActivity target;

    /**
     * Looks up each view by its id and casts it to the field's type. findRequiredViewAsType gets
     * the field name to use in its error message when a view is missing or has another type.
     */
    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
        this.target = target;

        target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.etPwd2 = Utils.findRequiredViewAsType(source, R.id.et_pwd2, "field 'etPwd2'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
        target.ivEye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'ivEye'", ImageView.class);
        target.ivEye2 = Utils.findRequiredViewAsType(source, R.id.iv_eye2, "field 'ivEye2'", ImageView.class);
        target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
        target.btnGetCode = Utils.findRequiredViewAsType(source, R.id.btn_get_code, "field 'btnGetCode'", TextView.class);
        target.step2 = Utils.findRequiredViewAsType(source,R.id.ll_step2, "field 'step2'", LinearLayout.class);
        target.tvStep = Utils.findRequiredViewAsType(source,R.id.tv_step, "field 'tvStep'", TextView.class);

    }

    @Override
    public void unbind() {
        ForgotPasswordActivity target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Clears all twelve bound fields, so later callbacks that check btnGetCode or btnSubmit
        // for null skip their view updates.
        target.tvAreaCode = null;
        target.etPhone = null;
        target.etPwd = null;
        target.etPwd2 = null;
        target.etCode = null;
        target.btnSubmit = null;
        target.ivEye = null;
        target.ivEye2 = null;
        target.llPhone = null;
        target.btnGetCode = null;
        target.step2 = null;
        target.tvStep = null;
    }
}
