/*
 * Binds the views of com.priratix.ui.CartDetailsActivity with ButterKnife. The constructor stores
 * each required view from source in the activity's fields and sends submit clicks to
 * target.submit. unbind reverses this and may run only once.
 */
package com.priratix.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class CartDetailsActivity_ViewBinding implements Unbinder {
  private CartDetailsActivity target;

  private View btnSubmitView;

  /**
   * A missing id, or a view of another class, makes the lookup throw with the quoted field name.
   * The layout must therefore hold all five ids.
   */
  public CartDetailsActivity_ViewBinding(final CartDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tvNumberDesc = Utils.findRequiredViewAsType(source, R.id.tv_number_desc, "field 'tvNumberDesc'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
    // tvCurrency comes from the tv_right id.
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvCurrency'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    // The raw view is kept so unbind can remove its listener, which holds the activity.
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
    target.tvMinOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_minOrderPrice, "field 'tvMinOrderPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    CartDetailsActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumberDesc = null;
    target.tvTotalPrice = null;
    target.tvCurrency = null;
    target.btnSubmit = null;
    target.tvMinOrderPrice = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
