/*
 * Binds the progress bar of UpgradeActivity to its pb field and clears it again on unbind.
 */
package com.priratix.buyer.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class UpgradeActivity_ViewBinding implements Unbinder {
    private  UpgradeActivity target;

    public UpgradeActivity_ViewBinding(UpgradeActivity target, View source) {
        this.target = target;

        // Throws if R.id.progress is missing from source or is not a ProgressBar.
        target.pb = Utils.findRequiredViewAsType(source, R.id.progress, "field 'pb'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        UpgradeActivity target = this.target;
        // A second unbind throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pb = null;
    }
}
