/*
 * Binds MerchantActivity's view fields to views found by id under the given root, and clears them
 * again. The constructor fills every field, and each lookup fails if its view is missing or of
 * another type. unbind nulls the fields so the activity no longer holds its views, and it may run
 * only once.
 */
package com.priratix.ui.purchase;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;
import com.lorvatia.core.widget.ClearEditText;

public class MerchantActivity_ViewBinding implements Unbinder {
    private MerchantActivity activity;

    public MerchantActivity_ViewBinding(MerchantActivity activity, View source) {
        this.activity = activity;
        activity.etServer = Utils.findRequiredViewAsType(source, R.id.et_server, "field 'etServer'", ClearEditText.class);
        activity.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", ClearEditText.class);
        activity.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        activity.ivEye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'ivEye'", ImageView.class);
        activity.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
        activity.btnGetOrder = Utils.findRequiredViewAsType(source, R.id.btn_get_order, "field 'btnGetOrder'", TextView.class);
    }

    @Override
    public void unbind() {
        MerchantActivity target = this.activity;
        // A second unbind finds the activity reference already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        target.etServer = null;
        target.etUsername = null;
        target.etPwd = null;
        target.ivEye = null;
        target.btnSubmit = null;
        target.btnGetOrder = null;
    }
}
