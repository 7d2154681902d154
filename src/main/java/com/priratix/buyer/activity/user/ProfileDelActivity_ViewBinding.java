/*
 * Binds ProfileDelActivity's submit button by id, failing through Utils if it is missing or not a
 * TextView, and nulls it on unbind, which throws if called a second time.
 */
package com.priratix.buyer.activity.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class ProfileDelActivity_ViewBinding implements Unbinder {
    private ProfileDelActivity target;

    public ProfileDelActivity_ViewBinding(ProfileDelActivity target, View source) {
        this.target = target;

        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    }

    @Override
    public void unbind() {
        ProfileDelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSubmit = null;
    }
}
