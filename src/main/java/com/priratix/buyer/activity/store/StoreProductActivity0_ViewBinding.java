/*
 * Connects the views of the StoreProductActivity0 layout to that activity's fields and sends
 * clicks on eight of those views to its clickEvent method. The constructor finds each view by id
 * under the given root, casts it to the field's type and stores it on the activity. For clickable
 * views it also keeps a private reference so the listener can be removed later. unbind may be
 * called only once; it clears the activity's view fields and removes every listener set here.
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

public class StoreProductActivity0_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the activity's fields. The first unbind sets it to null, which is
     * how a second call is detected.
     */
    private StoreProductActivity0 target;

    /**
     * Each of these eight holds a clickable view whose listener unbind must remove. That includes
     * the two search buttons, which have no field on the activity.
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
     * source is the root searched for every id. Each lookup is required, so a layout without one
     * of these ids, or with a different widget class under it, throws IllegalStateException here.
     * The quoted description in the message names the field or method involved.
     */
    public StoreProductActivity0_ViewBinding(final StoreProductActivity0 target, View source) {
        this.target = target;

        View view;
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
        // A view that is both a field and a click target is found once and then cast on its own. A
        // type mismatch therefore reports only the field.
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'mLeft' and method 'clickEvent'");
        target.mLeft = Utils.castView(view, R.id.iv_left, "field 'mLeft'", ImageView.class);
        viewLeft = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so a fast double tap calls clickEvent once. All eight clickable views share the
        // same handler, which tells them apart by the view passed in.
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
        // Plain lookups like this one store the view without a listener, so unbind only has to
        // null the field.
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
        // btn_showSearch and btn_hideSearch are click targets only. No activity field receives
        // them, so viewShowSearch and viewHideSearch are the only references kept.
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
        StoreProductActivity0 target = this.target;
        // A second call ends up here because the first one set this.target to null. The target is
        // copied into a local first so the field clearing below can still reach it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields lets the view tree be released while the activity object stays
        // alive. Any use of these fields after unbind reads null.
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

        // Removing each listener drops the anonymous listener's hold on the activity, since every
        // listener captured it to call clickEvent.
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
