/*
 * Fills the three toolbar fields of ERPTitleActivity from the inflated view, and clears them on
 * unbind.
 */
package com.priratix.buyer.activity.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class ERPTitleActivity_ViewBinding implements Unbinder {
  private ERPTitleActivity target;

  public ERPTitleActivity_ViewBinding(ERPTitleActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the expected type, so a layout
    // without the toolbar fails here.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ERPTitleActivity target = this.target;
    // Guards against unbinding twice, so the fields are nulled only on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.ivRight = null;
    target.tvTitle = null;
  }
}
