/*
 * Connects StoreActivity0's annotated view fields to the views in its layout and routes clicks on
 * the back, search and scan views to its onClick through debouncing listeners. The constructor
 * does every lookup and fails if a required view is absent. unbind reverses that work, so it is
 * called once after construction; a second call throws.
 */
package com.priratix.buyer.activity.store;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;
import com.youth.banner.Banner;

public class StoreActivity0_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind; a null value marks the binding as already released.
   */
  private StoreActivity0 target;

  /**
   * Each clickable view is kept only so that unbind can remove its listener.
   */
  private View viewBack;

  private View viewSearch;

  private View viewScan;

  public StoreActivity0_ViewBinding(final StoreActivity0 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.store_banner, "field 'banner'", Banner.class);
    target.frameRight = Utils.findRequiredViewAsType(source, R.id.ll_frame_right, "field 'frameRight'", LinearLayout.class);
    target.frameLeft = Utils.findRequiredViewAsType(source, R.id.frame_left, "field 'frameLeft'", FrameLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.mask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mask'", FrameLayout.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subTitle, "field 'tvSubTitle'", TextView.class);
    target.rv_tab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'rv_tab'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    // All three clicks go to the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StoreActivity0 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStoreName = null;
    target.banner = null;
    target.frameRight = null;
    target.frameLeft = null;
    target.ivClose = null;
    target.mask = null;
    target.tvSubTitle = null;
    target.rv_tab = null;

    // Listeners are removed so that the views can no longer call into the released activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
  }
}
