/*
 * Shows the cart's line items in a list and lets the user change, delete and open each line.
 * getObservable reads the lines from local storage for the cart's store and user, and
 * onDataReceived passes the loaded data to an OnCartChangeListener. convertItemAt binds each row:
 * price, pack-unit step, colour and size, stock status, and volume and weight. Its plus button and
 * the separate MinusClickListener change the quantity by that step, save it, and for tiered
 * pricing recompute and store the price. The settings fields are package-private so the minus and
 * dialog listeners can read them, which means newInstance must fill them before rows are bound.
 */
package com.priratix.ui.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.ProSkuTotal;
import com.brivofen.api.bean.SalePrice;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.rep.CartData;
import com.brivofen.api.bean.settings.CurrencySettings;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment2;
import com.brivofen.core.baselist.BaseViewHolder2;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.ptutu.dao.AppMallStoreSettings;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.widget.SwipeItemLayout;
import com.priratix.global.AppConst;
import com.priratix.ui.SwipeProductsActivity;
import com.priratix.ui.common.ImageLoader;
import com.priratix.ui.common.LocalizedNames;
import com.priratix.ui.common.PriceCalculator;
import com.priratix.ui.store.ShoppingListFetcher;

import app.cart.unit.SoundPlayer;
import app.cart.unit.UnitConverter;
import app.model.type.PackUnit;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class CartDetailListFragment extends BaseListFragment2<ShoppingListFetcher, CartDetail> {
    private boolean enableOverSale = true;
    private boolean showArtNo = true;
    /**
     * Stays null unless group pricing is enabled in the store settings, and is passed as-is to the
     * price calculator.
     */
    String defaultGroupPrice;//默认商城组Id
    private Cart cart;
    /**
     * Chooses which packing count becomes the plus and minus step, and tells the sound player and
     * the unit converter what kind of unit was added.
     */
    PackUnit unit;
    String currencyType;
    private String currencyName;//默认货币名称
    /**
     * Decimal places for shown prices and for price calculation; 2 when no currency settings are
     * given.
     */
    int currencyDecimals;
    double exchangeRate;//货币的汇率
    AppMallStoreSettings storeSettings;

    private LocalizedNames productNameFormatter;
    /**
     * May be null; every change path checks it before reporting.
     */
    OnCartChangeListener cartChangeListener;
    UnitConverter productCalculator;//商品体积/重量计算器
    boolean enableHelixPrice;//是否开启阶梯定价

    /**
     * settings must be non-null because it is read directly, while a null currencySettings falls
     * back to a base currency with no name, 2 decimals and rate 1.
     */
    public static CartDetailListFragment newInstance(Cart cart, AppMallStoreSettings settings, PackUnit unit,CurrencySettings currencySettings) {
        CartDetailListFragment fragment = new CartDetailListFragment();
        fragment.unit = unit;
        fragment.storeSettings = settings;
        fragment.enableOverSale = settings.enableOverSale;
        fragment.showArtNo = settings.appMallShowArtNo;
        fragment.cart = cart;
        if (currencySettings != null) {
            fragment.currencyName = currencySettings.entity.name;
            fragment.currencyDecimals = currencySettings.entity.decimals;
            fragment.currencyType = currencySettings.entity.type;
            fragment.exchangeRate = currencySettings.entity.exchangeRate;
        } else {
            fragment.currencyName = "";
            fragment.currencyDecimals = 2;
            fragment.currencyType = "BaseCurrency";
            fragment.exchangeRate = 1;
        }

        fragment.enableHelixPrice = settings.enableHelixPrice;
        fragment.productCalculator = new UnitConverter();

        //有默认的商城组.应用该商城组下的价格,而没有.采用默认价格.
        if (settings.enableGroupPrice) {
            fragment.defaultGroupPrice = settings.defaultGroupPrice;
        }
        fragment.productNameFormatter = new LocalizedNames();
        return fragment;
    }

    public interface OnCartChangeListener {
        void onCartChanged(boolean haveProductChanged);

        void onCartDataLoaded(CartData data);
    }

    public void filterByKeyword(String keyword) {
    }

    @Override
    protected Observable getObservable() {
        dataSource.setDataType(2);
        // Emits a single ResData holding a CartData. The cart is read again by ID so the store and
        // user IDs come from the saved copy, and the cart passed to newInstance is used if that
        // lookup returns null.
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                ResData<CartData> resData = new ResData<>();

                // 尝试获取最新的 Cart 数据
                Cart currentCart = DaoHelper.getInstance().getCart(cart.ID);
                if (currentCart == null) {
                    currentCart = cart; // 如果查不到，降级使用旧的
                }

                // 1. 先赋值 records
                CartData data = new CartData();
                data.records = DaoHelper.getInstance().getCartDetailsForLocal(
                        currentCart.appMallStoreId,
                        currentCart.appUserId);
                // 2. 再设置 recordCount
                data.recordCount = data.records.size();
                // 3. 赋值
                resData.data = data;

                subscriber.onNext(resData);

            }
        });
    }

    @Override
    public void onDataReceived(int what, Object data) {
        // The cast assumes data is the ResData wrapping CartData that getObservable emits.
        if (cartChangeListener != null) {
            cartChangeListener.onCartDataLoaded((CartData) (((ResData) data).data));
        }

    }

    public void setCartDetails(List<CartDetail> records) {
        // Replaces the adapter's list contents in place instead of swapping in the given list, so
        // the adapter keeps its own list object.
        adapter.getData().clear();
        adapter.getData().addAll(records);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置货币信息
     */
    public void setCurrencySettings(CurrencySettings currencySettings) {
        // Uses the same fallback as newInstance, so a null argument resets to the base currency.
        if (currencySettings != null) {
            // 1. 更新货币字段
            this.currencyName = currencySettings.entity.name;
            this.currencyDecimals = currencySettings.entity.decimals;
            this.currencyType = currencySettings.entity.type;
            this.exchangeRate = currencySettings.entity.exchangeRate;
        } else {
            // 降级逻辑：如果传过来的 settings 为空，给个基准货币
            this.currencyName = "";
            this.currencyDecimals = 2;
            this.currencyType = "BaseCurrency";
            this.exchangeRate = 1;
        }

        // 2. 既然货币变了，所有显示价格的地方都要刷新。
        // 告诉 Adapter 数据变了，它就会重新执行 convertItemAt 方法，
        // 并且此时使用的是更新后的 currencyName。
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_cart_detail;
    }

    /**
     * 更新显示售价（+基础售价）
     */
    final void updateSoPriceView(BaseViewHolder2 holder, CartDetail cartDetail) {
        holder.setText3(R.id.tv_soPrice, NumericFormat.subToStr(cartDetail.soPrice,
                currencyDecimals) + currencyName);

        TextView tv = (TextView) holder.getView(R.id.tv_basePrice);
        if (cartDetail.soPrice < cartDetail.basePrice) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(NumericFormat.subToStr(cartDetail.basePrice, currencyDecimals) + currencyName);
            tv.getPaint().setAntiAlias(true);

            // setFlags replaces every paint flag with exactly anti-alias plus strike-through.
            tv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * 更新体积/重量显示
     */
    final void updateVolumeWeightView(final TextView v, CartDetail cartDetail) {
        double weight = productCalculator.getTotalWeight(cartDetail);
        double volume = productCalculator.getTotalVolume(cartDetail);
        String str = "";
        if (volume > 0) {
            str = NumericFormat.formatDigitToStr2(volume, 1) + "m³";
        }

        if (weight > 0) {
            str = str + (StringUtils.isEmpty(str) ? "" : "/");
            str += NumericFormat.formatDigitToStr2(weight, 1) + "kg";
        }
        v.setText(str);
        v.setVisibility(StringUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void convertItemAt(final BaseViewHolder2 holder, final CartDetail cartDetail, final int position) {
        // Set index
        holder.setText3(R.id.idx, (position + 1) + "");

        TextView tvWeightTotal = (TextView) holder.getView(R.id.tv_totalWeight);
        ImageView iv = (ImageView) holder.getView(R.id.iv);
        String url = cartDetail.thumbnailStaticUrl;
        if (!StringUtils.isEmpty(url)) {
            new ImageLoader().displayRoundImage(getActivity(), iv, R.mipmap.placeholder_shop, url);
        } else {
            iv.setImageResource(R.mipmap.placeholder_shop);
        }
        holder.setText3(R.id.tv_name, productNameFormatter.getCartDetailTitle(cartDetail));
        TextView tvProductNumber = (TextView) holder.getView(R.id.tv_product_number);
        tvProductNumber.setVisibility(showArtNo ? View.VISIBLE : View.GONE);
        tvProductNumber.setText(cartDetail.productNumber);

        // Memo (Remark)
        TextView tvMemo = (TextView) holder.getView(R.id.tv_memo);
        if (!StringUtils.isEmpty(cartDetail.memo)) {
            tvMemo.setText(cartDetail.memo);
            tvMemo.setVisibility(View.VISIBLE);
        } else {
            tvMemo.setText("");
            tvMemo.setVisibility(View.GONE);
        }

        // The step is the packing count for the chosen unit. For example, Box with packingBox 12
        // gives step 12 and the label "[x" + 12 + "]". A packing count of 0 falls back to 1 so the
        // buttons always change the quantity.
        final double step; // current Unit的步长
        if (unit != PackUnit.Unit) {
            double weight = 1;
            if (unit == PackUnit.Box) {
                weight = cartDetail.packingBox;
            } else if (unit == PackUnit.BigBag) {
                weight = cartDetail.packingBigBag;
            } else if (unit == PackUnit.Bag) {
                weight = cartDetail.packingBag;
            }

            if (weight == 0) weight = 1;
            step = weight;
            holder.setText3(R.id.tv_specNumber, "[x" + NumericFormat.formatDouble(weight) + "]");

        } else {
            step = 1;
            holder.getView(R.id.tv_specNumber).setVisibility(View.GONE);
        }

        updateSoPriceView(holder, cartDetail);

        // Special Attributes (Color Size)
        TextView tvColorSize = ((TextView) holder.getView(R.id.tv_color_size));
        // Joins colour and size with a space added only after a non-empty colour. Colour "Red"
        // with size "M" gives "Red M", while an empty colour with size "M" gives "M".
        String color = StringUtils.isEmpty(cartDetail.color) ? "" : cartDetail.color;
        color += StringUtils.isEmpty(color) ? "" : " ";
        color += StringUtils.isEmpty(cartDetail.size) ? "" : cartDetail.size;

        if (!StringUtils.isEmpty(color)) {
            tvColorSize.setVisibility(View.VISIBLE);
            tvColorSize.setText(color);
        } else {
            tvColorSize.setVisibility(View.GONE);
        }

        // Number and Buttons
        final TextView numberView = (TextView) holder.getView(R.id.tv_number);
        final TextView volumeView = tvWeightTotal;
        final ImageView minusView = (ImageView) holder.getView(R.id.iv_minus);
        ImageView plusView = (ImageView) holder.getView(R.id.iv_plus);
        numberView.setText(NumericFormat.formatDouble(cartDetail.number));

        // A new listener is created on each bind, holding this row's line, step, views and
        // position.
        minusView.setOnClickListener(new MinusClickListener(this, cartDetail, step, numberView, holder, volumeView, position));

        plusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new quantity is checked against sumStock. When overselling is disabled the
                // press is refused with a toast and nothing is changed. When it is enabled, the
                // toast is optional and the increase still happens.
                double number = cartDetail.number + step;
                boolean isOverSale = number > cartDetail.sumStock;
                if (isOverSale) {
                    if (!enableOverSale) {
                        ToastUtil.getInstance().showToast(getActivity(), getString(R.string.insufficient_inventory));//库存不足
                        return;
                    } else if (AppConst.showOutOfStock) {
                        ToastUtil.getInstance().showToast(getActivity(), getString(R.string.out_of_stock));//缺货
                    }
                }

                SoundPlayer.playPlusByUnit(unit);
                // Passes one unit, not step, to the converter, while the quantity itself grows by
                // step.
                productCalculator.addNumber(cartDetail, unit, 1);
                cartDetail.number = number;
                 numberView.setText(NumericFormat.formatDouble(number));
                if (storeSettings.enableHelixPrice) {
                    // The line is saved before the product's total is read back, and that total's
                    // sumNumber drives the tier price.
                    DaoHelper.getInstance().saveOrUpdateCartDetail(cartDetail);
                    PriceCalculator priceCalculator = new PriceCalculator();
                    ProSkuTotal proSkuTotal = DaoHelper.getInstance().getProSkuByProductId(cartDetail.appMallStoreId,
                            cartDetail.appUserId, cartDetail.productId);
                    SalePrice salePrice = priceCalculator.createSalePrice(priceCalculator.fromCartDetail(cartDetail),currencyDecimals,currencyType,exchangeRate, defaultGroupPrice, enableHelixPrice,proSkuTotal.sumNumber);

                    cartDetail.soPrice = salePrice.soPrice;
                    cartDetail.basePrice = salePrice.basePrice;
                    // The line total is the new sale price times the quantity, for example 2.5 × 4
                    // = 10.
                    cartDetail.totalPrice = cartDetail.soPrice * cartDetail.number;
                    updateSoPriceView(holder, cartDetail);

                    //设置阶梯价格.存入数据库
                    DaoHelper.getInstance().setHelixPriceToCart(cartDetail.appMallStoreId,cartDetail.appUserId, cartDetail.productId, cartDetail.soPrice, cartDetail.basePrice);
                    onRefresh();
                } else {
                    DaoHelper.getInstance().saveOrUpdateCartDetail(cartDetail);
                }

                updateVolumeWeightView(volumeView, cartDetail);
                if (cartChangeListener != null) {
                    cartChangeListener.onCartChanged(true);
                }
            }
        });

        final SwipeItemLayout sil = (SwipeItemLayout) holder.getView(R.id.swipe);
        // Deleting removes the row at the position captured when this row was bound.
        holder.getView(R.id.delete).setOnClickListener(v -> deleteCartDetail(sil, cartDetail, position, v));
        holder.getView(R.id.main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, position);
            }
        });

        TextView statusView = (TextView) holder.getView(R.id.tv_status);
        String csstr = "";
        // This uses the line's own OverSale flag, not the fragment's enableOverSale. A stock
        // shortage takes precedence over the removed-product notice.
        if(!cartDetail.OverSale && cartDetail.number > cartDetail.sumStock ) {
            csstr = getString(R.string.stock_shortage); // Stock Insufficient
        } else if (cartDetail.NotInAppShop) {
            csstr = getString(R.string.pro_removed); // Product Removed
        }
        statusView.setVisibility(StringUtils.isEmpty(csstr) ? View.GONE : View.VISIBLE);
        statusView.setText(csstr);

        updateVolumeWeightView(tvWeightTotal, cartDetail);
    }

        /**
         * Closes the swipe menu, then deletes the line from storage and the adapter, and reports
         * the change.
         */
        private void deleteCartDetail(final SwipeItemLayout sil, final CartDetail cartDetail, int position, final View v) {

            sil.close();
            DaoHelper.getInstance().removeCartDetailByReset(cartDetail);
            adapter.getData().remove(position);
            adapter.notifyDataSetChanged();
            if (cartChangeListener != null) {
                cartChangeListener.onCartChanged(true);
            }

    }

    // Helper to get count
    public int getCartItemCount() {
        // Returns 0 before the adapter exists.
        return adapter != null ? adapter.getItemCount() : 0;
    }

    // Helper to remove item
    public void removeItemAt(int position) {
        // Only an index beyond the end is ignored.
        if (adapter.getItemCount() > position) {
            adapter.getData().remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnCartChangeListener(OnCartChangeListener listener) {
        this.cartChangeListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads the list from storage.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) { // Check request code
            onRefresh();
        }
    }

    @Override
    protected void onItemClick(View v, int position) {
        // Opens the product screen for this line's product in single mode, with request code 4.
        CartDetail item = adapter.getItem(position);

        Bundle bundle = new Bundle();
        bundle.putLong("productId", item.productId);
        bundle.putBoolean("single", true);
        UIHelper.jumpActivityWithBundleForResult(getActivity(), SwipeProductsActivity.class, bundle, 4);
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // The list is divided by one-pixel lines and accepts swipe gestures for the delete menu.
        // Load-more is turned off because the whole cart is read in one query.
        getRecyclerView().addItemDecoration(new com.brivofen.core.widget.decoration.ColorDividerDecoration(getResources().getColor(R.color.lineColor), 1));
        getRecyclerView().addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(getActivity()));
        getRecyclerView().setLoadingMoreEnabled(false);
    }

}
