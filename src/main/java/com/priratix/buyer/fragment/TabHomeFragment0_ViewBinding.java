/*
 * Connects a TabHomeFragment0 to its inflated layout. The constructor finds the banner, server
 * icon and search field by id, stores them in the fragment's fields, and sends clicks on the
 * server icon, scan button and add-shop button to the fragment's clickEvent. The three clickable
 * views are also kept here so that unbind can detach their listeners. Unbind works once; a second
 * call throws IllegalStateException.
 */
package com.priratix.buyer.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;
import com.youth.banner.Banner;

public class TabHomeFragment0_ViewBinding implements Unbinder {
  private TabHomeFragment0 target;

  private View ivServerView;
  private View btnScanView;
  private View btnAddShopView;

  public TabHomeFragment0_ViewBinding(final TabHomeFragment0 target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // A missing id makes findRequiredView throw, and the quoted description names the field or
    // method that needed the view.
    view = Utils.findRequiredView(source, R.id.iv_server, "field 'iv_server' and method 'clickEvent'");
    target.iv_server = Utils.castView(view, R.id.iv_server, "field 'iv_server'", ImageView.class);
    ivServerView = view;
    // The debouncing listener collapses rapid repeated taps, so clickEvent runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'clickEvent'");
    btnScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_shop, "method 'clickEvent'");
    btnAddShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TabHomeFragment0 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else is what makes a repeated unbind fail at the null check
    // above.
    this.target = null;

    target.banner = null;
    target.iv_server = null;
    target.et_search = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping the
    // fragment reachable.
    ivServerView.setOnClickListener(null);
    ivServerView = null;
    btnScanView.setOnClickListener(null);
    btnScanView = null;
    btnAddShopView.setOnClickListener(null);
    btnAddShopView = null;
  }
}
