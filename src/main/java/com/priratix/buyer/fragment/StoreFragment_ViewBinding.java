/*
 * Sets StoreFragment's three RecyclerView fields from the root view by id and clears them on
 * unbind. findRequiredViewAsType fails when a view is missing or has another type.
 */
package com.priratix.buyer.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class StoreFragment_ViewBinding implements Unbinder {
  private StoreFragment target;

  public StoreFragment_ViewBinding(StoreFragment target, View source) {
    this.target = target;

    target.recycleView1 = Utils.findRequiredViewAsType(source, R.id.recycleView1, "field 'recycleView1'", RecyclerView.class);
    target.recycleView2 = Utils.findRequiredViewAsType(source, R.id.recycleView2, "field 'recycleView2'", RecyclerView.class);
    target.recycleView3 = Utils.findRequiredViewAsType(source, R.id.recycleView3, "field 'recycleView3'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StoreFragment target = this.target;
    // Unbinding works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView1 = null;
    target.recycleView2 = null;
    target.recycleView3 = null;
  }
}
