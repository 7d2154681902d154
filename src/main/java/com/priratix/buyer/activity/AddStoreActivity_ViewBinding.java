/*
 * Connects AddStoreActivity's annotated fields to the views in its layout and routes clicks to
 * clickEvent. The constructor looks up each id in source, casts the view to the field's type and
 * assigns it to the target. iv_right and btn_invite also get debounced click listeners that call
 * clickEvent. unbind reverses all of this by clearing the fields and listeners, and it can be
 * called only once.
 */
package com.priratix.buyer.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class AddStoreActivity_ViewBinding implements Unbinder {
  private AddStoreActivity target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View ivRightView;

  private View btnInviteView;

  public AddStoreActivity_ViewBinding(final AddStoreActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent from the inflated
    // layout, so a renamed view breaks binding as soon as the binding is created.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'iv_right' and method 'clickEvent'");
    target.iv_right = Utils.castView(view, R.id.iv_right, "field 'iv_right'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    target.etInvite = Utils.findRequiredViewAsType(source, R.id.et_invite, "field 'etInvite'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_invite, "field 'btnInvite' and method 'clickEvent'");
    target.btnInvite = Utils.castView(view, R.id.btn_invite, "field 'btnInvite'", FrameLayout.class);
    btnInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    target.ivScanOrder = Utils.findRequiredViewAsType(source, R.id.iv_scan_order, "field 'ivScanOrder'", ImageView.class);
    target.btnScanOrder = Utils.findRequiredViewAsType(source, R.id.btn_scan_order, "field 'btnScanOrder'", LinearLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AddStoreActivity target = this.target;
    // A second call throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_right = null;
    target.etInvite = null;
    target.btnInvite = null;
    target.ivScanOrder = null;
    target.btnScanOrder = null;
    target.mContainer = null;

    ivRightView.setOnClickListener(null);
    ivRightView = null;
    btnInviteView.setOnClickListener(null);
    btnInviteView = null;
  }
}
