/*
 * Attaches a TabHomeFragment to its layout. It fills the fragment's banner, server icon and search
 * field from the source view, and routes taps on the server icon, scan button and add-shop button
 * to the fragment's clickEvent. References to the clickable views are held here for unbind, which
 * nulls the fragment's fields and listeners. A second unbind call throws.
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

public class TabHomeFragment_ViewBinding implements Unbinder {
  private TabHomeFragment target;

  private View ivServerView;
  private View btnScanView;
  private View btnAddShopView;

  public TabHomeFragment_ViewBinding(final TabHomeFragment target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // The server icon is used twice: it is cast into the fragment's ImageView field, and it also
    // gets a click listener.
    view = Utils.findRequiredView(source, R.id.iv_server, "field 'iv_server' and method 'clickEvent'");
    target.iv_server = Utils.castView(view, R.id.iv_server, "field 'iv_server'", ImageView.class);
    ivServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'clickEvent'");
    btnScanView = view;
    // Scan and add-shop are looked up only for their clicks; no fragment field holds them.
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
    TabHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw "Bindings already cleared."
    this.target = null;

    target.banner = null;
    target.iv_server = null;
    target.et_search = null;

    // Each listener captures the fragment, so it is removed before the stored view reference is
    // dropped.
    ivServerView.setOnClickListener(null);
    ivServerView = null;
    btnScanView.setOnClickListener(null);
    btnScanView = null;
    btnAddShopView.setOnClickListener(null);
    btnAddShopView = null;
  }
}
