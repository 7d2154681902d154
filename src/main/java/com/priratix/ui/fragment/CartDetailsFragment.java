/*
 * Shows the shopping cart's line items in a swipeable list and lets the user change quantities by
 * pack size, delete rows and open a product. newInstance copies store settings and currency into
 * fields that the row binder reads later, so the fragment must be created through it: cart,
 * storeSettings, cartOperator and nameFormatter are set nowhere else. getObservable reads the cart
 * details for the cart's store and user from DaoHelper, and onDataLoaded hands the result to the
 * CartChangeListener. Each row's plus and minus handlers save the new quantity, reprice when Helix
 * pricing is on, redraw weight and volume, and notify the listener. applyCurrency swaps the
 * currency fields and rebinds every row.
 */
package com.priratix.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import app.model.type.PackUnit;
import com.brivofen.api.bean.ProSkuTotal;
import com.brivofen.api.bean.SalePrice;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.rep.CartData;
import com.brivofen.api.bean.settings.CurrencySettings;
import app.cart.unit.SoundPlayer;
import app.cart.unit.UnitConverter;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.FastDoubleClickUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.core.util.glide.GlideRoundTransform;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.ptutu.dao.AppMallStoreSettings;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.widget.CommonDialog;
import com.brivofen.widget.SwipeItemLayout;
import com.priratix.ui.SwipeProductsActivity;
import com.priratix.ui.store.ShoppingListFetcher;
import com.priratix.ui.common.PriceCalculator;
import com.priratix.ui.common.LocalizedNames;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class CartDetailsFragment extends BaseListFragment<ShoppingListFetcher, CartDetail> {
    /**
     * Set by setFrom, and set to "cartDetails" when a successful result with request code 1
     * arrives.
     */
    private String from;
    /**
     * Chooses the step size for the plus and minus buttons: Unit steps by 1, while Box, BigBag and
     * Bag step by the item's matching pack count.
     */
    private PackUnit packingMode;
    /**
     * Cart given to newInstance; its ID is used to look up a fresher local copy, and it is the
     * fallback when none exists.
     */
    private Cart cart;
    /**
     * 是否允许超卖，默认为true
     */
    private boolean overSaleEnabled = true;
    private boolean showArtNo = true;
    private LocalizedNames nameFormatter;
    private CartChangeListener listener;
    /**
     * Its addNumber is called with the pack mode and +1 or -1 on every quantity tap, before
     * item.number is overwritten.
     */
    private UnitConverter cartOperator;
    private AppMallStoreSettings storeSettings;
    /**
     * Stays null unless the store enables group pricing; it is passed on to createSalePrice when
     * repricing.
     */
    private String defaultGroupPrice;
    /**
     * The currency fields default to an empty symbol, 2 decimals, type "BaseCurrency" and rate 1
     * when no CurrencySettings is given. Symbol and decimals format the shown prices, while type
     * and rate feed repricing.
     */
    private String currencySymbol;
    private String currencyType;
    private int currencyDecimals;
    private double exchangeRate;
    /**
     * Passed to createSalePrice; the click handlers decide whether to reprice by reading
     * storeSettings.enableHelixPrice.
     */
    private boolean helixPriceEnabled;

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_cart_detail;
    }

    /**
     * settings is dereferenced at once and must not be null; currencySettings may be null and then
     * the defaults apply.
     */
    public static CartDetailsFragment newInstance(Cart cart, AppMallStoreSettings settings, PackUnit packingType, CurrencySettings currencySettings) {
        CartDetailsFragment fragment = new CartDetailsFragment();
        fragment.packingMode = packingType;
        fragment.storeSettings = settings;
        fragment.overSaleEnabled = settings.enableOverSale;
        fragment.showArtNo = settings.appMallShowArtNo;
        fragment.cart = cart;
        //获取当前选择的主币种, 若未获取到记录， 则视BaseCurrency为当前主币
        if (currencySettings != null) {
            fragment.currencySymbol = currencySettings.entity.name;
            fragment.currencyDecimals = currencySettings.entity.decimals;
            fragment.currencyType = currencySettings.entity.type;
            fragment.exchangeRate = currencySettings.entity.exchangeRate;
        } else {
            fragment.currencySymbol ="";
            fragment.currencyDecimals = 2;
            fragment.currencyType = "BaseCurrency";
            fragment.exchangeRate = 1;
        }
        //获取是否启用Helix定价
        fragment.helixPriceEnabled = settings.enableHelixPrice;
        fragment.cartOperator = new UnitConverter();
        // Only an enabled group price is kept, so createSalePrice receives null otherwise.
        if(settings.enableGroupPrice) {
            fragment.defaultGroupPrice = settings.defaultGroupPrice;
        }
        fragment.nameFormatter = new LocalizedNames();
        return fragment;
    }

    public void setListener(CartChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initLayoutManager() {
        super.initLayoutManager();
        // Adds a one-pixel divider in lineColor and a swipe touch listener that lets rows slide
        // open to reveal the delete button. Load-more is turned off because the whole cart is read
        // in one go.
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
        getRecyclerView().addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
        getRecyclerView().setLoadingMoreEnabled(false);
    }

    @Override
    protected Observable getObservable() {
        presenter.setDataType(2);
        // Emits a single ResData wrapping a CartData built from the local database.
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                ResData res = new ResData<CartData>();
                // Prefers the copy of the cart stored locally under cart.ID and falls back to the
                // object passed to newInstance when there is none.
                Cart localCart = DaoHelper.getInstance().getCart(cart.ID);
                if (localCart == null) {
                    localCart = cart;
                }
                CartData cartData = new CartData();
                // Details are looked up by store id and user id, not by cart id, and recordCount
                // is simply the size of that list.
                cartData.records = DaoHelper.getInstance().getCartDetailsForLocal(localCart.appMallStoreId, localCart.appUserId);                cartData.recordCount = cartData.records.size();
                res.data = cartData;
                subscriber.onNext(res);
            }
        });
    }

    @Override
    public void onDataLoaded(int flag, Object datas) {
        // Only forwards the CartData to the listener; the casts assume the ResData shape built in
        // getObservable.
        if (this.listener != null) {
            ResData res = (ResData) datas;
            listener.onCartDataLoaded((CartData)res.data);
        }
    }

    public int getItemCount() {
        // Returns 0 before the adapter has been created.
        if (adapter != null) {
            return adapter.getItemCount();
        } else {
            return 0;
        }
    }

    @Override
    protected void onBindItemWithPosition(BaseViewHolder holder, CartDetail item, final int position) {
        // Shows a 1-based row number, so position 0 displays "1".
        holder.setText2(R.id.idx, (position + 1) + "");
        TextView tv_totalWeight = (TextView) holder.findView(R.id.tv_totalWeight);
        final ImageView iv = (ImageView) holder.findView(R.id.iv);
        String picUrl = item.thumbnailStaticUrl;
        // An empty URL shows the placeholder at once. Otherwise Glide loads the image with 5-unit
        // rounded corners, showing the placeholder while loading and on error.
        if (!StringUtils.isEmpty(picUrl)) {
            Glide.with(getActivity())
                    .load(picUrl)
                    .transform(new GlideRoundTransform(getActivity(), 5))
                    .placeholder(R.mipmap.placeholder_shop)
                    .error(R.mipmap.placeholder_shop)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<android.graphics.drawable.Drawable>() {
                        @Override
                        public void onResourceReady(android.graphics.drawable.Drawable resource, com.bumptech.glide.request.transition.Transition<? super android.graphics.drawable.Drawable> glideAnimation) {
                            iv.setImageDrawable(resource);
                        }
                    });
        } else {
            iv.setImageResource(R.mipmap.placeholder_shop);
        }

        //名称
        holder.setText2(R.id.tv_name, nameFormatter.getCartDetailTitle(item));

        //货号
        TextView tv_product_number = (TextView) holder.findView(R.id.tv_product_number);
        // Hidden when the store turns off art numbers; the text is still set.
        tv_product_number.setVisibility(showArtNo ? View.VISIBLE : View.GONE);
        tv_product_number.setText(item.productNumber);

        //备注
        final TextView tv_memo = (TextView) holder.findView(R.id.tv_memo);
        // An empty memo is cleared as well as hidden, so a recycled row never keeps the previous
        // item's memo.
        if(!StringUtils.isEmpty(item.memo)) {
            tv_memo.setText(item.memo);
            tv_memo.setVisibility(View.VISIBLE);
        } else {
            tv_memo.setText("");
            tv_memo.setVisibility(View.GONE);
        }

        //规格(包装数)
        double packing = 1;
        // Unit keeps packing at 1 and hides the spec label. A pack count of 0 is treated as 1 so a
        // tap never adds zero; for example, packingBox 12 in Box mode shows "[x12]", and each tap
        // moves the number by 12.
        if (packingMode == PackUnit.Unit) {
            holder.findView(R.id.tv_specNumber).setVisibility(View.GONE);
        } else {
            if (packingMode == PackUnit.Box) {
                packing = item.packingBox;
            } else if (packingMode == PackUnit.BigBag) {
                packing = item.packingBigBag;
            } else if (packingMode == PackUnit.Bag) {
                packing = item.packingBag;
            }
            if (packing == 0) {
                packing = 1;
            }
            holder.setText2(R.id.tv_specNumber, "[x" + NumericFormat.formatDouble(packing) + "]");
        }

        //市场价
        //报价
        bindPrices(holder, item);

        //规格(颜色,尺码)
        TextView tv_colorsize = (TextView) holder.findView(R.id.tv_color_size);
        // Joins color and size with one space: "Red" and "XL" give "Red XL", size alone gives
        // "XL", and both empty hide the view.
        String colorText = StringUtils.isEmpty(item.color) ? "" : item.color;
        colorText += (StringUtils.isEmpty(colorText) ? "" : " ");
        colorText += StringUtils.isEmpty(item.size) ? "" : item.size;
        if (!StringUtils.isEmpty(colorText)) {
            tv_colorsize.setVisibility(View.VISIBLE);
            tv_colorsize.setText(colorText);
        } else {
            tv_colorsize.setVisibility(View.GONE);
        }

        //购买数量相关
        final TextView tv_number = (TextView) holder.findView(R.id.tv_number);
        ImageView iv_minus = (ImageView) holder.findView(R.id.iv_minus);
        ImageView iv_plus = (ImageView) holder.findView(R.id.iv_plus);
        tv_number.setText(NumericFormat.formatDouble(item.number));
        // Final copy of the step size so the click listeners below can use it.
        final double packingFinal = packing;
        iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new quantity is computed before addNumber runs and then written over
                // item.number. The shown and saved value is therefore always the old number minus
                // packing; for example, 24 with packing 12 becomes 12.
                double minusValue = item.number - packingFinal;
                SoundPlayer.playPlusByUnit(packingMode);
                cartOperator.addNumber(item, packingMode, -1);
                item.number = minusValue;
                tv_number.setText(NumericFormat.formatDouble(item.number));
                // Repricing happens only while the quantity stays above zero; a result of zero or
                // below goes to the else branch, which asks whether to delete the row.
                if(storeSettings.enableHelixPrice && minusValue > 0) {
                    //如果启用Helix定价
                    DaoHelper.getInstance().saveOrUpdateCartDetail(item);

                    PriceCalculator calculator = new PriceCalculator();

                    //用新的商品数量，重新定价
                    ProSkuTotal skuTotal = DaoHelper.getInstance().getProSkuByProductId(item.appMallStoreId, item.appUserId, item.productId);
                    SalePrice price = calculator.createSalePrice(calculator.fromCartDetail(item), currencyDecimals, currencyType, exchangeRate, defaultGroupPrice, helixPriceEnabled, skuTotal.sumNumber);
                    //更新当前项目的价格
                    item.soPrice = price.soPrice;
                    item.basePrice = price.basePrice;
                    // The line total is the new unit price times the quantity; for example, 2.5 ×
                    // 12 gives 30.
                    item.totalPrice = item.soPrice * (item.number);
                    //更新Item状态
                    bindPrices(holder, item);
                    //更新CartDetail项目的价格
                    DaoHelper.getInstance().setHelixPriceToCart(item.appMallStoreId, item.appUserId, item.productId, item.soPrice,  item.basePrice);
                    // Reloads the list from the local store so that other rows of the same product
                    // show the price written just above.
                    onRefresh();
                    //更新当前Item的体积和重量
                    bindWeightVolume(tv_totalWeight, item);
                    if (listener != null) {
                        listener.onCartChanged(true);
                    }
                } else {
                    // The item is saved before the zero check, so a stored quantity of zero or
                    // less persists until the dialog is answered.
                    DaoHelper.getInstance().saveOrUpdateCartDetail(item);
                    if (item.number <= 0) {
                        // A fast second tap returns after the save without opening a second
                        // dialog.
                        if (FastDoubleClickUtil.isFastDoubleClick()) {
                            return;
                        }
                        CommonDialog editNumberDialog = new CommonDialog(getActivity());
                        editNumberDialog.setMessage(getString(R.string.confirm_delete));
                        // Cancel adds one step back, restoring the quantity from before the tap,
                        // and saves it again.
                        editNumberDialog.setCancelClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点击取消
                                item.number += packingFinal;
                                DaoHelper.getInstance().saveOrUpdateCartDetail(item);
                                tv_number.setText(NumericFormat.formatDouble(item.number));
                                //更新当前Item的体积和重量
                                bindWeightVolume(tv_totalWeight, item);
                                if (listener != null) {
                                    listener.onCartChanged(true);
                                }
                            }
                        });
                        // Confirm removes the item from the local store and removes the row at the
                        // position captured when the row was bound.
                        editNumberDialog.setConfirmButton(getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点击确定
                                tv_number.setText(NumericFormat.formatDouble(item.number));
                                DaoHelper.getInstance().removeCartDetailByReset(item);
                                adapter.getData().remove(position);
                                adapter.notifyDataSetChanged();
                                if (listener != null) {
                                    listener.onCartChanged(true);
                                }
                            }
                        });
                        editNumberDialog.show();
                        return;
                    }
                    //更新当前Item的体积和重量
                    bindWeightVolume(tv_totalWeight, item);
                    if (listener != null) {
                        listener.onCartChanged(true);
                    }
                }
            }
        });
        iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going over stock with over-sale disabled is blocked with an "insufficient
                // inventory" toast. With over-sale enabled it only warns and continues; for
                // example, stock 20, number 12 and packing 12 give 24, which is over 20.
                double plusValue = item.number + packingFinal;
                if (plusValue > item.sumStock) {
                    if (!overSaleEnabled) {
                        ToastUtil.getInstance().showToast(getActivity(), getString(R.string.insufficient_inventory));
                        return;
                    } else {
                        ToastUtil.getInstance().showToast(getActivity(), getString(R.string.out_of_stock));
                    }
                }
                SoundPlayer.playPlusByUnit(packingMode);
                cartOperator.addNumber(item, packingMode, 1);
                item.number = plusValue;
                tv_number.setText(NumericFormat.formatDouble(item.number));
                // Unlike minus, there is no quantity guard here, because plus always raises the
                // quantity.
                if(storeSettings.enableHelixPrice) {
                    //如果启用Helix定价
                    DaoHelper.getInstance().saveOrUpdateCartDetail(item);

                    PriceCalculator calculator = new PriceCalculator();

                    //用新的商品数量，重新定价
                    ProSkuTotal skuTotal = DaoHelper.getInstance().getProSkuByProductId(item.appMallStoreId, item.appUserId, item.productId);
                    SalePrice price = calculator.createSalePrice(calculator.fromCartDetail(item), currencyDecimals, currencyType, exchangeRate, defaultGroupPrice, helixPriceEnabled, skuTotal.sumNumber);
                    //更新当前项目的价格
                    item.soPrice = price.soPrice;
                    item.basePrice = price.basePrice;
                    item.totalPrice = item.soPrice * (item.number);
                    //更新Item状态
                    bindPrices(holder, item);
                    //更新CartDetail项目的价格
                    DaoHelper.getInstance().setHelixPriceToCart(item.appMallStoreId, item.appUserId, item.productId, item.soPrice,  item.basePrice);
                    // Reloads the list so other rows of the same product pick up the new Helix
                    // price.
                    onRefresh();
                } else {
                    DaoHelper.getInstance().saveOrUpdateCartDetail(item);
                }
                //更新当前Item的体积和重量
                bindWeightVolume(tv_totalWeight, item);
                if (listener != null) {
                    listener.onCartChanged(true);
                }
            }
        });

        //删除按钮
        final SwipeItemLayout swipeItemLayout = (SwipeItemLayout) holder.findView(R.id.swipe);
        // Closes the swipe first, then deletes from the store and from the list. It reports
        // through onItemDeleted rather than onCartChanged.
        View.OnClickListener onDeleteClickListener = v -> {
            swipeItemLayout.close();
            DaoHelper.getInstance().removeCartDetailByReset(item);
            adapter.getData().remove(position);
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onItemDeleted(item);
            }
        };
        holder.findView(R.id.delete).setOnClickListener(onDeleteClickListener);

        //点击
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends row taps through onItemClick, so they follow the same path as the base
                // list's item clicks.
                CartDetailsFragment.this.onItemClick(v, position);
            }
        };
        holder.findView(R.id.main).setOnClickListener(onClickListener);

        //失效状态
        TextView tv_status = (TextView) holder.findView(R.id.tv_status);
        String statusText = "";
        // A stock shortage is only reported for items that do not allow over-sale. It takes
        // priority over the "removed" status when both apply.
        if (!item.OverSale && item.number > item.sumStock) {
            statusText = getString(R.string.stock_shortage);
        } else if (item.NotInAppShop) {
            statusText = getString(R.string.pro_removed);
        }
        tv_status.setVisibility(StringUtils.isEmpty(statusText) ? View.GONE : View.VISIBLE);
        tv_status.setText(statusText);

        //绑定重量与体积
        bindWeightVolume(tv_totalWeight, item);
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Opens the product page in single-product mode with request code 4.
        CartDetail item = adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putLong("productId", item.productId);
        bundle.putBoolean("single", true);
        UIHelper.jumpActivityWithBundleForResult(getActivity(), SwipeProductsActivity.class, bundle, 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 1 reloads the list; every other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0x1:
                    from = "cartDetails";
                    onRefresh();
                    break;
            }
        }
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * 应用指定的币种
     */
    public void applyCurrency(CurrencySettings currencySettings) {
        //获取当前选择的主币种, 若未获取到记录， 则视BaseCurrency为当前主币
        if (currencySettings != null) {
            currencySymbol = currencySettings.entity.name;
            currencyDecimals = currencySettings.entity.decimals;
            currencyType = currencySettings.entity.type;
            exchangeRate = currencySettings.entity.exchangeRate;
        } else {
            currencySymbol = "";
            currencyDecimals = 2;
            currencyType = "BaseCurrency";
            exchangeRate = 1;
        }
        //更新Item状态
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 绑定重量与体积
     */
    private void bindWeightVolume(TextView tv, CartDetail item) {
        //重量与体积
        String wv = "";
        // Weight and volume are multiplied by the quantity and shown with one decimal. For
        // example, unitWeight 0.5 and number 12 give 6 kg. A "/" separates the two only when a
        // weight is present, a zero unit value is left out, and the view is hidden when both are
        // missing.
        wv += item.unitWeight > 0 ? NumericFormat.formatDigitToStr2(item.unitWeight * item.number, 1) + "kg" : "";
        wv += item.unitVolume > 0 ? ((StringUtils.isEmpty(wv)) ? "" : "/") + NumericFormat.formatDigitToStr2(item.unitVolume * item.number, 1) + "m³" : "";
        tv.setText(wv);
        tv.setVisibility(StringUtils.isEmpty(wv) ? View.GONE : View.VISIBLE);
    }

    /**
     * 绑定售价、原价等价格值
     */
    private void bindPrices(BaseViewHolder holder, CartDetail item) {
        //销售价
        holder.setText2(R.id.tv_soPrice, NumericFormat.subToStr(item.soPrice, currencyDecimals) + currencySymbol);
        TextView tv_basePrice = (TextView) holder.findView(R.id.tv_basePrice);
        // The base price is shown struck through only when the sale price is lower; an equal or
        // higher sale price hides it.
        if (item.soPrice < item.basePrice) {
            tv_basePrice.setVisibility(View.VISIBLE);
            tv_basePrice.setText(NumericFormat.subToStr(item.basePrice, currencyDecimals) + currencySymbol);
            tv_basePrice.getPaint().setAntiAlias(true);
            tv_basePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            tv_basePrice.setVisibility(View.GONE);
        }
    }

    int index = 0;

    /**
     * Replaces the adapter's list in place and redraws it; the adapter must already exist.
     */
    public void replaceItems(List<CartDetail> mBeans) {
        this.adapter.getData().clear();
        this.adapter.getData().addAll(mBeans);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Removes the row at the given index from the adapter's list and redraws the whole list.
     */
    public void removeItem2(int position) {
        if (this.adapter.getItemCount() >= position) {
            this.adapter.getData().remove(position);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Callbacks to the host. onCartDataLoaded fires after each load, onItemDeleted after a swipe
     * delete, and onCartChanged(true) after every quantity change that is kept.
     */
    public interface CartChangeListener {
        void onItemDeleted(CartDetail item);
        void onCartDataLoaded(CartData data);
        /**
         * 购物车中商品项目改变
         */
        void onCartChanged(boolean refreshTab);
    }
}
