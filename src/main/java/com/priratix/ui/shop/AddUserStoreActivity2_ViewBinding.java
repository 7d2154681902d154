/*
 * Binds the activity's five annotated view fields. The constructor looks each id up in source and
 * assigns the view to target, and ButterKnife's findRequiredViewAsType throws if a view is missing
 * or of another type.
 */
package com.priratix.ui.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class AddUserStoreActivity2_ViewBinding implements Unbinder {
  private AddUserStoreActivity2 target;

  public AddUserStoreActivity2_ViewBinding(AddUserStoreActivity2 target, View source) {
    this.target = target;

    target.etInvite = Utils.findRequiredViewAsType(source, R.id.et_invite, "field 'etInvite'", EditText.class);
    target.btnInvite = Utils.findRequiredViewAsType(source, R.id.btn_invite, "field 'btnInvite'", FrameLayout.class);
    target.ivScanOrder = Utils.findRequiredViewAsType(source, R.id.iv_scan_order, "field 'ivScanOrder'", ImageView.class);
    target.btnScanOrder = Utils.findRequiredViewAsType(source, R.id.btn_scan_order, "field 'btnScanOrder'", LinearLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AddUserStoreActivity2 target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException. The view fields
    // are then nulled, so the activity holds no views after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInvite = null;
    target.btnInvite = null;
    target.ivScanOrder = null;
    target.btnScanOrder = null;
    target.mContainer = null;
  }
}
