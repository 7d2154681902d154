/*
 * Connects ReportOrderActivity's order form to its layout with ButterKnife. The constructor finds
 * every required view in source, assigns it to the activity's fields and routes submit clicks to
 * target.reportOrder. The fields are usable only from the end of the constructor until unbind,
 * which nulls them, detaches the listener and throws on a second call.
 */
package com.priratix.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;
import com.brivofen.core.widget.SwitchView;

public class ReportOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; that null is how a repeated unbind is detected.
   */
  private ReportOrderActivity target;

  /**
   * Kept only so unbind can remove the click listener, whose anonymous class holds target.
   */
  private View btnSubmitView;

  /**
   * Each lookup throws if the id is absent or the view has another class, naming the field. The
   * layout must therefore provide all sixteen views with these classes.
   */
  public ReportOrderActivity_ViewBinding(final ReportOrderActivity target, View source) {
    this.target = target;

    View view;
    target.etMemo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'etMemo'", EditText.class);
    target.rlDesk = Utils.findRequiredViewAsType(source, R.id.rl_desk, "field 'rlDesk'", RelativeLayout.class);
    target.tvDesk = Utils.findRequiredViewAsType(source, R.id.tv_desk, "field 'tvDesk'", TextView.class);
    target.rlNewAddress = Utils.findRequiredViewAsType(source, R.id.rl_new_address, "field 'rlNewAddress'", RelativeLayout.class);
    target.rlSelectAddress = Utils.findRequiredViewAsType(source, R.id.rl_select_address, "field 'rlSelectAddress'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.rlUserAddress = Utils.findRequiredViewAsType(source, R.id.rl_user_address, "field 'rlUserAddress'", RelativeLayout.class);
    // The switch is the library's SwitchView, so the layout must use that class at this id.
    target.btnSelfTaking = Utils.findRequiredViewAsType(source, R.id.btn_self_taking, "field 'btnSelfTaking'", SwitchView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", RecyclerView.class);
    // tvNumber is bound to tv_number_desc, the same id the buyer cart screen reads its item count
    // from.
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number_desc, "field 'tvNumber'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
    target.tvSelfTaking = Utils.findRequiredViewAsType(source, R.id.tv_self_taking, "field 'tvSelfTaking'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'reportOrder'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    btnSubmitView = view;
    // The debouncing listener ignores a click that follows too closely on an earlier one, so a
    // quick double tap on submit calls reportOrder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reportOrder(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReportOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMemo = null;
    target.rlDesk = null;
    target.tvDesk = null;
    target.rlNewAddress = null;
    target.rlSelectAddress = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.rlUserAddress = null;
    target.btnSelfTaking = null;
    target.mRecyclerView = null;
    target.tvNumber = null;
    target.tvTotalPrice = null;
    target.tvSelfTaking = null;
    target.tvRight = null;
    target.btnSubmit = null;

    // Removing the listener drops the views' path back to the activity.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
