/*
 * Connects the submit button in the AddressesActivity layout to its clickEvent method, and
 * disconnects it again on unbind.
 */
package com.priratix.buyer.activity.addr;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class AddressesActivity_ViewBinding implements Unbinder {
  private AddressesActivity target;

  private View submitView;

  public AddressesActivity_ViewBinding(final AddressesActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks btn_submit. The debouncing listener drops rapid repeat taps
    // before it calls clickEvent.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'clickEvent'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddressesActivity target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
