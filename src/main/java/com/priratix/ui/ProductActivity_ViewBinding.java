/*
 * Looks up each required view of the product screen inside a root view, stores it into the
 * matching field of the target activity, and clears those fields again on unbind. The constructor
 * must run once the layout holding every listed id is inside the source view, because each lookup
 * is required and throws when an id is absent or the view has another type. unbind releases the
 * view references held by the activity and may run only once per binding.
 */
package com.priratix.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;
import com.youth.banner.Banner;

/**
 * Implements the ButterKnife Unbinder contract: the caller keeps this object from binding time and
 * calls unbind when the views go away. The type parameter lets the same binding fill any subclass
 * of ProductActivity.
 */
public class ProductActivity_ViewBinding<T extends ProductActivity> implements Unbinder {
  /**
   * Activity whose fields get filled; unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  protected T target;

  /**
   * The target is stored before any lookup so that unbind can find it later. Each
   * findRequiredViewAsType call throws IllegalStateException when the id is missing from source or
   * the view is not of the requested class, and the quoted field description appears in that error
   * message.
   */
  public ProductActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvProductNumber = Utils.findRequiredViewAsType(source, R.id.tv_product_number, "field 'tvProductNumber'", TextView.class);
    target.tvBarcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'tvBarcode'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvBasePrice = Utils.findRequiredViewAsType(source, R.id.tv_basePrice, "field 'tvBasePrice'", TextView.class);
    target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvColor = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tvColor'", TextView.class);
    target.rvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rvColor'", RecyclerView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.rvSize = Utils.findRequiredViewAsType(source, R.id.rv_size, "field 'rvSize'", RecyclerView.class);
    target.flSku = Utils.findRequiredViewAsType(source, R.id.fl_sku, "field 'flSku'", FrameLayout.class);
    target.etMemo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'etMemo'", EditText.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.btnEditNumber = Utils.findRequiredViewAsType(source, R.id.btn_edit_number, "field 'btnEditNumber'", LinearLayout.class);
    target.ivOutofstock = Utils.findRequiredViewAsType(source, R.id.iv_outofstock, "field 'ivOutofstock'", ImageView.class);
    target.mask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mask'", FrameLayout.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", LinearLayout.class);
    target.tvUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_unitPrice, "field 'tvUnitPrice'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    target.tvStockTip = Utils.findRequiredViewAsType(source, R.id.tv_stock_tip, "field 'tvStockTip'", TextView.class);
    target.tvStock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tvStock'", TextView.class);
    target.tvWeightVolume = Utils.findRequiredViewAsType(source, R.id.tv_weight_volume, "field 'tvWeightVolume'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tvSaleNumber = Utils.findRequiredViewAsType(source, R.id.tv_saleNumber, "field 'tvSaleNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local so the nulling below works on one reference; a null field
    // means unbind already ran, so the call fails loudly instead of passing silently.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field bound in the constructor is nulled here; a field added to the constructor
    // without a matching line here would keep its view referenced after unbind.
    target.banner = null;
    target.tvTitle = null;
    target.tvProductNumber = null;
    target.tvBarcode = null;
    target.tvPrice = null;
    target.tvBasePrice = null;
    target.tvSpec = null;
    target.tvDesc = null;
    target.tvColor = null;
    target.rvColor = null;
    target.tvSize = null;
    target.rvSize = null;
    target.flSku = null;
    target.etMemo = null;
    target.ivCheck = null;
    target.ivClose = null;
    target.tv = null;
    target.iv = null;
    target.btnEditNumber = null;
    target.ivOutofstock = null;
    target.mask = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.loading = null;
    target.bottomBar = null;
    target.tvUnitPrice = null;
    target.tvQuantity = null;
    target.tvStockTip = null;
    target.tvStock = null;
    target.tvWeightVolume = null;
    target.tvTotalPrice = null;
    target.swipeRefresh = null;
    target.tvSaleNumber = null;

    // Clearing the reference last is what makes the next unbind call hit the guard above.
    this.target = null;
  }
}
