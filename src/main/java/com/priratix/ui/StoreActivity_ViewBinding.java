/*
 * Binds StoreActivity's banner, frames, mask, close icon, titles and progress bar to activity
 * fields. It also routes seven clickable views (search, back, scan and four tabs) to a single
 * target.onClick. The clickable views get no activity field and are held here only so unbind can
 * detach them. unbind throws if called twice.
 */
package com.priratix.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;
import com.youth.banner.Banner;

public class StoreActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private StoreActivity target;

  /**
   * This and the next six fields are never handed to the activity; they exist only so their
   * listeners can be removed.
   */
  private View btnSearchView;

  private View ivBackView;

  private View ivScanView;

  private View tabNewView;

  private View tabRecommendedView;

  private View tabPromoView;

  private View tabHistoryView;

  /**
   * Every lookup is required: a missing id or a wrong view class throws with the quoted
   * description. The layout must define all fifteen ids.
   */
  public StoreActivity_ViewBinding(final StoreActivity target, View source) {
    this.target = target;

    View view;
    target.mStoreBanner = Utils.findRequiredViewAsType(source, R.id.store_banner, "field 'mStoreBanner'", Banner.class);
    target.frameLeft = Utils.findRequiredViewAsType(source, R.id.frame_left, "field 'frameLeft'", FrameLayout.class);
    // frameRight must be a LinearLayout at ll_frame_right, while frameLeft is a FrameLayout at
    // frame_left. Changing either element's class in the layout breaks the cast.
    target.frameRight = Utils.findRequiredViewAsType(source, R.id.ll_frame_right, "field 'frameRight'", LinearLayout.class);
    target.mask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mask'", FrameLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subTitle, "field 'tvSubTitle'", TextView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    // Click-only bindings use findRequiredView without a cast, so any View subclass works at these
    // ids.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    btnSearchView = view;
    // Each view gets its own listener, but all of them pass the tapped view to the same onClick.
    // onClick must tell them apart, for example by v.getId(), so a new clickable view needs both a
    // block here and handling there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only four tabs are wired here; tab_all is not among them.
    view = Utils.findRequiredView(source, R.id.tab_new, "method 'onClick'");
    tabNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_recommended, "method 'onClick'");
    tabRecommendedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_promo, "method 'onClick'");
    tabPromoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_history, "method 'onClick'");
    tabHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    StoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the eight field views are cleared on the activity, because the click-only views were
    // never stored there.
    target.mStoreBanner = null;
    target.frameLeft = null;
    target.frameRight = null;
    target.mask = null;
    target.ivClose = null;
    target.tvSubTitle = null;
    target.tvStoreName = null;
    target.pb = null;

    // Each listener captures target, so removing them before dropping the references keeps the
    // views from holding the activity.
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    tabNewView.setOnClickListener(null);
    tabNewView = null;
    tabRecommendedView.setOnClickListener(null);
    tabRecommendedView = null;
    tabPromoView.setOnClickListener(null);
    tabPromoView = null;
    tabHistoryView.setOnClickListener(null);
    tabHistoryView = null;
  }
}
