/*
 * Binds only the menu RecyclerView into rv_tab; the fragment finds its other views itself. unbind
 * nulls the field and throws if called a second time.
 */
package com.priratix.buyer.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class TabOrderVersion2Fragment_ViewBinding implements Unbinder {
    private TabOrderVersion2Fragment fragment;

    public TabOrderVersion2Fragment_ViewBinding(TabOrderVersion2Fragment t, View source) {
        this.fragment = t;
        t.rv_tab = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv_tab'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TabOrderVersion2Fragment t = this.fragment;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        t.rv_tab = null;
    }
}
