/*
 * Binds TabCartFragment's two tab layouts and its empty-state layout by id, and sends taps on both
 * tabs and on the clear icon to clickEvent, which tells them apart by view id. Each clickable view
 * is kept in its own field so unbind can detach its listener. unbind nulls the fragment's fields
 * and throws if it is called twice.
 */
package com.priratix.buyer.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class TabCartFragment_ViewBinding implements Unbinder {
  private TabCartFragment target;

  private View viewTab1;

  private View viewTab2;

  private View viewIvClear;

  public TabCartFragment_ViewBinding(final TabCartFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tab1, "field 'tab1' and method 'clickEvent'");
    // castView checks that the view already found is a RelativeLayout, so one lookup serves both
    // the field and the listener.
    target.tab1 = Utils.castView(view, R.id.tab1, "field 'tab1'", RelativeLayout.class);
    viewTab1 = view;
    // The debouncing listener drops rapid repeated taps before calling clickEvent with the tapped
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab2, "field 'tab2' and method 'clickEvent'");
    target.tab2 = Utils.castView(view, R.id.tab2, "field 'tab2'", RelativeLayout.class);
    viewTab2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'clickEvent'");
    viewIvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TabCartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab1 = null;
    target.tab2 = null;
    target.ll_empty = null;

    // Listeners are removed through the kept views, since the clear icon has no field in the
    // fragment.
    viewTab1.setOnClickListener(null);
    viewTab1 = null;
    viewTab2.setOnClickListener(null);
    viewTab2 = null;
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;
  }
}
