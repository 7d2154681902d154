/*
 * Connects UserProfileActivity's @BindView fields to views found in a source view, and releases
 * them again. The constructor assigns every field through Utils.findRequiredViewAsType, which
 * fails with the quoted field name when an id is missing or has another view type. unbind sets the
 * same fields and the stored activity to null, so it can run only once; a second call throws.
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

public class UserProfileActivity_ViewBinding implements Unbinder
{
    private UserProfileActivity activity;

    public UserProfileActivity_ViewBinding ( UserProfileActivity activity, View source )
    {
        // Kept so that unbind can reach the same target; a null value afterwards marks the binding
        // as cleared.
        this.activity = activity;
        activity.btnEditUsername = Utils.findRequiredViewAsType(source, R.id.btn_edit_username, "field 'btnEditUsername'", TextView.class);
        activity.btnEditPwd = Utils.findRequiredViewAsType(source, R.id.btn_edit_pwd, "field 'btnEditPwd'", TextView.class);
        activity.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
        activity.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
        activity.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
        activity.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        activity.ivEye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'ivEye'", ImageView.class);
        activity.etPwd2 = Utils.findRequiredViewAsType(source, R.id.et_pwd2, "field 'etPwd2'", EditText.class);
        activity.ivEye2 = Utils.findRequiredViewAsType(source, R.id.iv_eye2, "field 'ivEye2'", ImageView.class);
        activity.btnSubmit2 = Utils.findRequiredViewAsType(source, R.id.btn_submit2, "field 'btnSubmit2'", TextView.class);
        activity.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", LinearLayout.class);
    }

    @Override
    public void unbind ()
    {
        UserProfileActivity target = this.activity;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind call reaches the IllegalStateException
        // above.
        this.activity = null;

        target.btnEditUsername = null;
        target.btnEditPwd = null;
        target.etUsername = null;
        target.btnSubmit = null;
        target.ll1 = null;
        target.etPwd = null;
        target.ivEye = null;
        target.etPwd2 = null;
        target.ivEye2 = null;
        target.btnSubmit2 = null;
        target.ll2 = null;
    }
}
