/*
 * Connects a SwipeProductActivity to the views of its inflated layout. The constructor finds each
 * required view by id under source, casts it to the field's type and assigns it to the activity.
 * It also wires the left and right arrow images to the activity's clickEvent. Those two clicked
 * views are held here as well, so unbind can detach their listeners after dropping the activity's
 * references.
 */
package com.priratix.buyer.activity.store;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class SwipeProductActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used as the marker that the bindings are still live; a second unbind
   * finds it null and throws.
   */
  private SwipeProductActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity's own ivLeft field is nulled
   * separately.
   */
  private View ivLeftView;

  private View ivRightView;

  public SwipeProductActivity_ViewBinding(final SwipeProductActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'clickEvent'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, so a fast double tap on either arrow reaches clickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'clickEvent'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    target.ivCart = Utils.findRequiredViewAsType(source, R.id.iv_cart, "field 'ivCart'", ImageView.class);
    target.addToCart = Utils.findRequiredViewAsType(source, R.id.add_to_cart, "field 'addToCart'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.flShoppingCart = Utils.findRequiredViewAsType(source, R.id.fl_shopping_cart, "field 'flShoppingCart'", FrameLayout.class);
    target.mask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mask'", FrameLayout.class);
    target.ivOutofstock = Utils.findRequiredViewAsType(source, R.id.iv_outofstock, "field 'ivOutofstock'", ImageView.class);
  }

  @Override
  public void unbind() {
    SwipeProductActivity target = this.target;
    // Unbinding is one-shot: a second call throws instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvPosition = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.ivCart = null;
    target.addToCart = null;
    target.tvNumber = null;
    target.flShoppingCart = null;
    target.mask = null;
    target.ivOutofstock = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the activity.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
