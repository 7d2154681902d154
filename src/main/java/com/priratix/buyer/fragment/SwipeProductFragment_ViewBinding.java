/*
 * Links SwipeProductFragment's image pager, page label, title and pack list to views found by id,
 * and routes taps on the edit-number button to its clickEvent. The button view is kept in a field
 * of this binding because no fragment field holds it, so unbind can still detach its listener.
 */
package com.priratix.buyer.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class SwipeProductFragment_ViewBinding implements Unbinder {
  private SwipeProductFragment target;

  private View viewBtnEditNumber;

  public SwipeProductFragment_ViewBinding(final SwipeProductFragment target, View source) {
    this.target = target;

    View view;
    target.vp_image = Utils.findRequiredViewAsType(source, R.id.vp_image, "field 'vp_image'", ViewPager.class);
    target.vp_page = Utils.findRequiredViewAsType(source, R.id.vp_page, "field 'vp_page'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_pack = Utils.findRequiredViewAsType(source, R.id.rv_pack, "field 'rv_pack'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_edit_number, "method 'clickEvent'");
    viewBtnEditNumber = view;
    // DebouncingOnClickListener drops rapid repeated taps before calling clickEvent with the
    // tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SwipeProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_image = null;
    target.vp_page = null;
    target.tv_title = null;
    target.rv_pack = null;

    // The listener is removed through the kept button view, then the reference is dropped.
    viewBtnEditNumber.setOnClickListener(null);
    viewBtnEditNumber = null;
  }
}
