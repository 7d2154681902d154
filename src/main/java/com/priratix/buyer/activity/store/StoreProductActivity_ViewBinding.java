/*
 * Binds the StoreProductActivity layout's views into that activity's fields and forwards clicks on
 * eight views to its clickEvent method. The constructor resolves every id under the supplied root,
 * casts each view to its field's declared type and assigns it. For clickable views it also stores
 * the view privately so the listener can be detached later. A single unbind call then nulls the
 * activity's fields and detaches those listeners; a second call throws.
 */
package com.priratix.buyer.activity.store;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class StoreProductActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null on the first unbind. That null is the marker that makes a repeated unbind fail.
     */
    private StoreProductActivity target;

    /**
     * One reference per clickable view, kept only so unbind can detach its listener. Two of them,
     * the search buttons, are not stored on the activity at all.
     */
    private View viewLeft;
    private View viewScan;
    private View viewCurrency;
    private View viewShow;
    private View viewShoppingCart;
    private View viewNextCategory;
    private View viewShowSearch;
    private View viewHideSearch;

    /**
     * Every lookup is mandatory. A missing id, or a view of another class under an expected id,
     * raises IllegalStateException while constructing. The quoted string tells which field or
     * method needed the view.
     */
    public StoreProductActivity_ViewBinding(final StoreProductActivity target, View source) {
        this.target = target;

        View view;
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
        // Views that are also click targets are fetched once, stored as a plain View, then cast
        // for the field.
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'mLeft' and method 'clickEvent'");
        target.mLeft = Utils.castView(view, R.id.iv_left, "field 'mLeft'", ImageView.class);
        viewLeft = view;
        // Clicks arriving before the previous click was handled are dropped by
        // DebouncingOnClickListener. Every clickable view routes to the same clickEvent, which
        // distinguishes them by the view argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan, "field 'mScan' and method 'clickEvent'");
        target.mScan = Utils.castView(view, R.id.iv_scan, "field 'mScan'", ImageView.class);
        viewScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        // Views without a click handler are only assigned. unbind clears them by nulling the field
        // and keeps no other reference.
        target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
        target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
        target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", FrameLayout.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.fl_currency, "field 'flCurrency' and method 'clickEvent'");
        target.flCurrency = Utils.castView(view, R.id.fl_currency, "field 'flCurrency'", FrameLayout.class);
        viewCurrency = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_show, "field 'ivShow' and method 'clickEvent'");
        target.ivShow = Utils.castView(view, R.id.iv_show, "field 'ivShow'", ImageView.class);
        viewShow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_shopping_cart, "field 'flShoppingCart' and method 'clickEvent'");
        target.flShoppingCart = Utils.castView(view, R.id.fl_shopping_cart, "field 'flShoppingCart'", FrameLayout.class);
        viewShoppingCart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        target.iv_cart = Utils.findRequiredViewAsType(source, R.id.iv_cart, "field 'iv_cart'", ImageView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_next_category, "field 'mTvNextCategory' and method 'clickEvent'");
        target.mTvNextCategory = Utils.castView(view, R.id.tv_next_category, "field 'mTvNextCategory'", TextView.class);
        viewNextCategory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        target.rv_tab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'rv_tab'", RecyclerView.class);
        // These two buttons exist only for their click handler. No activity field holds them, so
        // the private references are all that unbind can reach.
        view = Utils.findRequiredView(source, R.id.btn_showSearch, "method 'clickEvent'");
        viewShowSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_hideSearch, "method 'clickEvent'");
        viewHideSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
    }

    @Override
    public void unbind() {
        StoreProductActivity target = this.target;
        // The local copy is taken before this.target is cleared, so the nulling below still
        // reaches the activity. A repeated unbind sees null here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so code still running on the activity
        // must not touch them. The views themselves can then be released.
        target.coordinatorLayout = null;
        target.mLeft = null;
        target.mScan = null;
        target.tvStoreName = null;
        target.tvCategory = null;
        target.searchBar = null;
        target.etSearch = null;
        target.flTitle = null;
        target.flCurrency = null;
        target.tvCurrency = null;
        target.ivShow = null;
        target.flShoppingCart = null;
        target.iv_cart = null;
        target.tvNumber = null;
        target.mContainer = null;
        target.mTvNextCategory = null;
        target.rv_tab = null;

        // Each listener captured the activity in order to call clickEvent. Clearing it breaks that
        // link from the view back to the activity.
        viewLeft.setOnClickListener(null);
        viewLeft = null;
        viewScan.setOnClickListener(null);
        viewScan = null;
        viewCurrency.setOnClickListener(null);
        viewCurrency = null;
        viewShow.setOnClickListener(null);
        viewShow = null;
        viewShoppingCart.setOnClickListener(null);
        viewShoppingCart = null;
        viewNextCategory.setOnClickListener(null);
        viewNextCategory = null;
        viewShowSearch.setOnClickListener(null);
        viewShowSearch = null;
        viewHideSearch.setOnClickListener(null);
        viewHideSearch = null;
    }
}
