/*
 * Binds StoreActivity's layout to its fields and click handler: the same eight views
 * StoreActivity0 uses, plus iv_show, tv_totalPrice, tv_number_desc and btn_submit. Five views
 * (iv_show, btn_submit, iv_back, btn_search and iv_scan) forward clicks to target.onClick through
 * debouncing listeners. The constructor performs every lookup up front and throws if a required
 * view is missing or has the wrong type. unbind then clears all twelve fields and five listeners,
 * and a second call throws.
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

public class StoreActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private StoreActivity target;

  /**
   * The five click views are held only so that unbind can detach their listeners.
   */
  private View viewShow;

  private View viewSubmit;

  private View viewBack;

  private View viewSearch;

  private View viewScan;

  public StoreActivity_ViewBinding(final StoreActivity target, View source) {
    this.target = target;

    View view;
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.store_banner, "field 'banner'", Banner.class);
    target.frameRight = Utils.findRequiredViewAsType(source, R.id.ll_frame_right, "field 'frameRight'", LinearLayout.class);
    target.frameLeft = Utils.findRequiredViewAsType(source, R.id.frame_left, "field 'frameLeft'", FrameLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.mask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mask'", FrameLayout.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subTitle, "field 'tvSubTitle'", TextView.class);
    target.rv_tab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'rv_tab'", RecyclerView.class);
    // iv_show is both a bound field and a click source, so it is looked up once, cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_show, "field 'iv_show' and method 'onClick'");
    target.iv_show = Utils.castView(view, R.id.iv_show, "field 'iv_show'", ImageView.class);
    viewShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_totalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tv_totalPrice'", TextView.class);
    target.tv_number_desc = Utils.findRequiredViewAsType(source, R.id.tv_number_desc, "field 'tv_number_desc'", TextView.class);
    // btn_submit is cast to TextView, so the view in the layout must be a TextView or a subclass
    // of it.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back, search and scan are click-only; no field on the activity keeps them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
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
    StoreActivity target = this.target;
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
    target.iv_show = null;
    target.tv_totalPrice = null;
    target.tv_number_desc = null;
    target.btn_submit = null;

    // Listeners are detached before the references are dropped, so a late click cannot reach the
    // released activity.
    viewShow.setOnClickListener(null);
    viewShow = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
  }
}
