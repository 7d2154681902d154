/*
 * Binds the required et_sso view from the source view into EnvActivity. A first unbind clears the
 * field and the target, and a second unbind throws IllegalStateException.
 */
package com.priratix.buyer.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class EnvActivity_ViewBinding implements Unbinder {
    private EnvActivity target;

    public EnvActivity_ViewBinding(EnvActivity target, View source) {
        this.target = target;

        target.et_sso = Utils.findRequiredViewAsType(source, R.id.et_sso, "field 'et_sso'", EditText.class);
    }

    @Override
    public void unbind() {
        EnvActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_sso=null;
    }
}
