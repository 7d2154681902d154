/*
 * Binds StoreProductsActivity's layout to twenty-four activity fields with ButterKnife. It
 * attaches no listeners, so it sets up no click handling for any of these views. The constructor
 * does all the lookups at once, and unbind nulls the same fields in the same order.
 */
package com.priratix.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class StoreProductsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between the constructor and unbind; unbind uses the null to refuse a second call.
   */
  private StoreProductsActivity target;

  /**
   * A missing id, or a view of another class than the one named, makes the lookup throw with the
   * quoted field in the message. The layout must carry all twenty-four ids with these classes.
   */
  public StoreProductsActivity_ViewBinding(final StoreProductsActivity target, View source) {
    this.target = target;

    target.mLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mLeft'", ImageView.class);
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
    // The field keeps its underscore name, and the string must match the activity's field, so a
    // rename has to change both.
    target.iv_cart = Utils.findRequiredViewAsType(source, R.id.iv_cart, "field 'iv_cart'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mCategory'", TextView.class);
    target.mTvNextCategory = Utils.findRequiredViewAsType(source, R.id.tv_next_category, "field 'mTvNextCategory'", TextView.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    // iv_scan is bound here as an ImageView field. The StoreActivity binding uses the same id only
    // for clicks, with no cast.
    target.mScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'mScan'", ImageView.class);
    target.flShoppingCart = Utils.findRequiredViewAsType(source, R.id.fl_shopping_cart, "field 'flShoppingCart'", FrameLayout.class);
    // The coordinator is found at the coordinator id and must be an androidx CoordinatorLayout.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.flCurrency = Utils.findRequiredViewAsType(source, R.id.fl_currency, "field 'flCurrency'", FrameLayout.class);
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // btnSearch is an ImageView, not a button class; a layout that makes btn_search a Button
    // breaks this cast.
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", FrameLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    // The tabs, tab_all included, are FrameLayouts here. StoreActivity binds tab_new,
    // tab_recommended and tab_promo only for clicks, without a cast.
    target.btnTabAll = Utils.findRequiredViewAsType(source, R.id.tab_all, "field 'btnTabAll'", FrameLayout.class);
    target.btnTabNew = Utils.findRequiredViewAsType(source, R.id.tab_new, "field 'btnTabNew'", FrameLayout.class);
    target.btnTabRecommended = Utils.findRequiredViewAsType(source, R.id.tab_recommended, "field 'btnTabRecommended'", FrameLayout.class);
    target.btnTabPromo = Utils.findRequiredViewAsType(source, R.id.tab_promo, "field 'btnTabPromo'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    StoreProductsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeft = null;
    target.ivShow = null;
    target.iv_cart = null;
    target.mTitle = null;
    target.mCategory = null;
    target.mTvNextCategory = null;
    target.rlProgress = null;
    target.mScan = null;
    target.flShoppingCart = null;
    target.coordinatorLayout = null;
    target.mContainer = null;
    target.tvNumber = null;
    target.flCurrency = null;
    target.tvCurrency = null;
    target.etSearch = null;
    target.btnSearch = null;
    target.ivClose = null;
    target.searchBar = null;
    target.header = null;
    target.flTitle = null;
    target.btnTabAll = null;
    target.btnTabNew = null;
    target.btnTabRecommended = null;
    target.btnTabPromo = null;
  }
}
