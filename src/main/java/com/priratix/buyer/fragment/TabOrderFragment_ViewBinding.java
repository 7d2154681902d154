/*
 * Binds tab1, tab2 and iv_server into TabOrderFragment and routes clicks on all three to its
 * clickEvent; unbind reverses both. The view fields are kept separately from the fragment's fields
 * so unbind can still remove the listeners after those fields are nulled.
 */
package com.priratix.buyer.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class TabOrderFragment_ViewBinding implements Unbinder {
    private TabOrderFragment target;
    private View viewTab1;
    private View viewTab2;
    private View viewServer;

    public TabOrderFragment_ViewBinding(final TabOrderFragment target, View source) {
        this.target = target;
        // findRequiredView fails with an error that quotes this description if the id is missing
        // from the layout; castView checks the view's type the same way.
        View view = Utils.findRequiredView(source, R.id.tab1, "field 'tab1' and method 'clickEvent'");
        target.tab1 = Utils.castView(view, R.id.tab1, "field 'tab1'", RelativeLayout.class);
        this.viewTab1 = view;
        // DebouncingOnClickListener drops rapid repeat clicks and passes the view on, and
        // clickEvent then switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tab2, "field 'tab2' and method 'clickEvent'");
        target.tab2 = Utils.castView(view2, R.id.tab2, "field 'tab2'", RelativeLayout.class);
        this.viewTab2 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.iv_server, "field 'iv_server' and method 'clickEvent'");
        target.iv_server = Utils.castView(view3, R.id.iv_server, "field 'iv_server'", ImageView.class);
        this.viewServer = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind already ran, so a second call throws.
        TabOrderFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clears the target and its view fields, then detaches each listener so the views no
        // longer hold references to the fragment.
        this.target = null;
        target.tab1 = null;
        target.tab2 = null;
        target.iv_server = null;
        this.viewTab1.setOnClickListener(null);
        this.viewTab1 = null;
        this.viewTab2.setOnClickListener(null);
        this.viewTab2 = null;
        this.viewServer.setOnClickListener(null);
        this.viewServer = null;
    }
}
