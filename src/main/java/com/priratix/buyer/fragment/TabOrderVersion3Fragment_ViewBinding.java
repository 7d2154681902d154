/*
 * Binds five views into TabOrderVersion3Fragment and routes clicks on the filter icon, the close
 * icon and the date row to its clickEvent. unbind reverses this, and the saved click views let it
 * remove listeners after the fragment's fields are cleared.
 */
package com.priratix.buyer.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class TabOrderVersion3Fragment_ViewBinding implements Unbinder {
    private TabOrderVersion3Fragment fragment;
    private View viewDate;
    private View viewClose;
    private View viewFilter;

    public TabOrderVersion3Fragment_ViewBinding(final TabOrderVersion3Fragment t, View source) {
        this.fragment = t;
        // findRequiredView fails with an error quoting this description if the id is missing;
        // castView checks that the view is an ImageView.
        View view = Utils.findRequiredView(source, R.id.ivFilter, "field 'ivFilter' and method 'clickEvent'");
        t.ivFilter = Utils.castView(view, R.id.ivFilter, "field 'ivFilter'", ImageView.class);
        this.viewFilter = view;
        // Debounced listener drops rapid repeat clicks and forwards the view to clickEvent, which
        // switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.clickEvent(p0);
            }
        });
        // Views with no click handler are only looked up and type-checked.
        t.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        t.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'clickEvent'");
        t.ivClose = Utils.castView(view2, R.id.iv_close, "field 'ivClose'", ImageView.class);
        this.viewClose = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.clickEvent(p0);
            }
        });
        t.llHeader = Utils.findRequiredViewAsType(source, R.id.llHeader, "field 'llHeader'", LinearLayout.class);
        // ll_date has no fragment field; it is kept in viewDate only so unbind can remove its
        // listener.
        View view3 = Utils.findRequiredView(source, R.id.ll_date, "method 'clickEvent'");
        this.viewDate = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.clickEvent(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null fragment means unbind already ran, so a second call throws.
        TabOrderVersion3Fragment t = this.fragment;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulls the fragment reference and all five view fields before detaching the three click
        // listeners.
        this.fragment = null;
        t.ivFilter = null;
        t.etSearch = null;
        t.tvDate = null;
        t.ivClose = null;
        t.llHeader = null;
        this.viewFilter.setOnClickListener(null);
        this.viewFilter = null;
        this.viewClose.setOnClickListener(null);
        this.viewClose = null;
        this.viewDate.setOnClickListener(null);
        this.viewDate = null;
    }
}
