/*
 * Connects views in a layout to the matching fields of MainActivity and later disconnects them.
 * The constructor looks up each view by resource id under the given source view and stores it,
 * cast to the expected type, in a field of the activity. unbind clears those same fields and the
 * stored activity reference, and it may run only once per binding. The two methods must stay in
 * step: any field added to the constructor needs a matching null assignment in unbind.
 */
package com.priratix.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;
import com.youth.banner.Banner;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind runs; null here is what marks the binding as already
     * cleared.
     */
    private MainActivity activity;

    /**
     * Lookups run in order, so the first required view that is missing stops the constructor and
     * leaves later fields unset.
     */
    public MainActivity_ViewBinding(MainActivity activity, View source) {
        this.activity = activity;
        // Each lookup fails if the id is absent under source or the view has another type; the
        // quoted field name is only used in that error message.
        activity.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
        activity.btnSelectRegion = Utils.findRequiredViewAsType(source, R.id.btn_select_region, "field 'btnSelectRegion'", LinearLayout.class);
        activity.tvMallZone = Utils.findRequiredViewAsType(source, R.id.tv_mall_zone, "field 'tvMallZone'", TextView.class);
        activity.btnAddShop = Utils.findRequiredViewAsType(source, R.id.btn_add_shop, "field 'btnAddShop'", ImageView.class);
        activity.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", ImageView.class);
        activity.btnScan = Utils.findRequiredViewAsType(source, R.id.btn_scan, "field 'btnScan'", ImageView.class);
        activity.btnSearch1 = Utils.findRequiredViewAsType(source, R.id.btn_search1, "field 'btnSearch1'", ImageView.class);
        activity.flSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
        activity.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        // The id header_tab fills headerTab1, so the field name does not follow the id.
        activity.headerTab1 = Utils.findRequiredViewAsType(source, R.id.header_tab, "field 'headerTab1'", LinearLayout.class);
        activity.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
        activity.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
        activity.mStoreBanner = Utils.findRequiredViewAsType(source, R.id.store_banner, "field 'mStoreBanner'", Banner.class);
        activity.ivBig = Utils.findRequiredViewAsType(source, R.id.iv_big, "field 'ivBig'", ImageView.class);
        activity.tabPageHome = Utils.findRequiredViewAsType(source, R.id.tab_page_home, "field 'tabPageHome'", CoordinatorLayout.class);
        activity.tabPageCategory = Utils.findRequiredViewAsType(source, R.id.tab_page_category, "field 'tabPageCategory'", CoordinatorLayout.class);
        activity.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
        // The id ll_frame_right fills frameRight.
        activity.frameRight = Utils.findRequiredViewAsType(source, R.id.ll_frame_right, "field 'frameRight'", LinearLayout.class);
        activity.frameLeft = Utils.findRequiredViewAsType(source, R.id.frame_left, "field 'frameLeft'", FrameLayout.class);
        activity.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        activity.mask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mask'", FrameLayout.class);
        activity.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subTitle, "field 'tvSubTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.activity;
        // A second call finds the reference already null and throws instead of silently clearing
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling the reference first means a later call hits the check above even though the
            // fields below are cleared afterwards.
            this.activity = null;
            target.header = null;
            target.btnSelectRegion = null;
            target.tvMallZone = null;
            target.btnAddShop = null;
            target.btnSearch = null;
            target.btnScan = null;
            target.btnSearch1 = null;
            target.flSearch = null;
            target.mBanner = null;
            target.headerTab1 = null;
            target.tvStoreName = null;
            target.ivScan = null;
            target.mStoreBanner = null;
            target.ivBig = null;
            target.tabPageHome = null;
            target.tabPageCategory = null;
            target.mContainer = null;
            target.frameRight = null;
            target.frameLeft = null;
            target.ivClose = null;
            target.mask = null;
            target.tvSubTitle = null;
        }
    }
}
