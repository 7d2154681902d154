/*
 * Shows the lines of one cart as a swipeable list where the user can change quantities, delete
 * lines or open a product. newInstance must fill the cart, spec type, currency and stock flags
 * before use. getObservable reads the cart's lines from the local database, and parseData hands
 * them to the base list. Each bind wires plus and minus listeners whose callbacks update that row
 * and report recomputed totals through cartChangeListener. Those classes share the package-private
 * fields and fill priceOption and cartHelper lazily.
 */
package com.priratix.buyer.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import com.lorvatia.bean.CurrencyInfo;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.baselist.BaseListFragment;
import com.lorvatia.core.baselist.BaseViewHolder;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.core.widget.decoration.ColorDividerDecoration;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.SwipeItemLayout;
import com.priratix.api.base.Data;
import com.priratix.api.base.DataBase;
import com.priratix.buyer.activity.store.SwipeProductActivity;
import com.priratix.buyer.bean.CartInfo;
import com.priratix.buyer.bean.PriceOption;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.buyer.helper.CartHelper;
import com.priratix.buyer.helper.PackHelper;
import com.priratix.buyer.helper.TitleHelper;
import com.priratix.buyer.presenter.OrdersPresenter;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;
import com.priratix.ui.SwipeProductsActivity;
import com.priratix.ui.common.ImageLoader;

import app.cart.callback.CartInfoCallback;
import app.model.enums.PackageUnit;
import app.model.enums.Region;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ProductCartFragment extends BaseListFragment<OrdersPresenter, CartDetail> {
    /**
     * show product number
     */
    private boolean showProductNumber = true;
    /**
     * Built once in newInstance from the cart's currency code, name, decimals and the configured
     * ahead flag; every price string in setPriceViews uses it.
     */
    private CurrencyInfo currencyInfo;
    /**
     * allow oversale
     */
    private boolean allowOverSale = false;
    /**
     * Set only by newInstance; its ID drives reloading, and its serv value picks the stock setting
     * source and the scope passed to resetCart.
     */
    Cart cart;
    /**
     * Packing spec passed to PackHelper; when it equals the Unit index, the pack multiplier label
     * is hidden.
     */
    int specType;
    /**
     * Receives the recomputed cart summary after each quantity change or deletion, when set.
     */
    CartInfoCallback cartChangeListener;
    private PackHelper packHelper;
    CartHelper cartHelper;
    private TitleHelper titleHelper;

    /**
     * When set, a stock shortage message also shows the available stock in brackets.
     */
    private boolean showStock;

    /**
     * Null until the first plus or minus tap loads it from ConfigManager.
     */
    PriceOption priceOption;

    /**
     * Deletes a line from the local database by its ID, drops the same object from the adapter's
     * data, and then reports the recomputed cart summary.
     */
    private void onDeleteSwipe(SwipeItemLayout swipe, CartDetail cartDetail, int position, View v) {
        swipe.close();
        DaoHelper.getInstance().removeCartDetail(cartDetail.ID);
        // Removes the row's own line, so a list that shifted since bind time still loses the
        // right row.
        mAdapter.getData().remove(cartDetail);
        mAdapter.notifyDataSetChanged();
        // No plus or minus tap may have happened yet, so the helper can still be null here.
        if (cartHelper == null) {
            cartHelper = new CartHelper();
        }
        CartInfo cartInfo = cartHelper.resetCart(cart.serv);
        if (cartChangeListener != null) {
            cartChangeListener.onItemChecked(cartInfo, true);
        }
    }

    private void onRowClick(int position, View v) {
        onItemClick(v, position);
    }

    /**
     * The placeholder is set before any load, so a reused ImageView does not keep another line's
     * picture; without a URL the placeholder stays.
     */
    private void loadThumbnail(ImageView iv, CartDetail cartDetail) {
        String imageUrl = cartDetail.thumbnailStaticUrl;
        iv.setImageResource(R.mipmap.placeholder_shop);
        if (!StringUtils.isEmpty(imageUrl)) {
            new ImageLoader().displayRoundImage(getActivity(), iv, R.mipmap.placeholder_shop, imageUrl);
        }
    }

    /**
     * Use this instead of the constructor, since it sets cart, currencyInfo and the flags that
     * setItemData and getObservable read.
     */
    public static ProductCartFragment newInstance(Cart cart) {
        ProductCartFragment fragment = new ProductCartFragment();
        fragment.cart = cart;
        fragment.specType = ConfigManager.getInstance().wsDefaultSpecType();
        CurrencyInfo currencyInfo = new CurrencyInfo();
        currencyInfo.code = cart.currencyCode;
        currencyInfo.name = cart.currencyName;
        currencyInfo.decimals = cart.currencyDecimals;
        currencyInfo.ahead = ConfigManager.getInstance().showCurrencyAhead(cart.currencyType);
        fragment.currencyInfo = currencyInfo;
        fragment.allowOverSale = ConfigManager.getInstance().enableOverSale();
        // For Region.ONE carts, stock display follows the store's own settings; for other carts it
        // follows a global sale setting, which defaults to false.
        if (cart.serv.equalsIgnoreCase(Region.ONE.getLabel())) {
            fragment.showStock = DaoHelper.getInstance().getAppMallStoreSettings(cart.appMallStoreId).enableShowStock;
        } else {
            fragment.showStock = SPManager.getInstance().getSaleGlobal().getBoolean("WebshopShowStock", false);
        }

        return fragment;
    }

    /**
     * Writes the sale price and, only for a discount, the base price. Example: soPrice 8 with
     * basePrice 10 shows both, with 10 struck through; with equal prices, or soPrice above
     * basePrice, the base price view is gone.
     */
    final void setPriceViews(BaseViewHolder viewHolder, CartDetail cartDetail) {
        viewHolder.setText(R.id.tv_soPrice, KFTApplication.getInstance().toPriceStr(cartDetail.soPrice, currencyInfo));
        TextView tv_basePrice = (TextView) viewHolder.getView(R.id.tv_basePrice);

        // show the original price struck through when discounted
        if (cartDetail.soPrice < cartDetail.basePrice) {
            tv_basePrice.setVisibility(View.VISIBLE);
            tv_basePrice.setText(KFTApplication.getInstance().toPriceStr(cartDetail.basePrice, currencyInfo));
            tv_basePrice.getPaint().setAntiAlias(true);
            // setFlags replaces the paint's existing flags, so anti-aliasing is listed again next
            // to strike-through.
            tv_basePrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tv_basePrice.setVisibility(View.GONE);
        }

    }

    public void setCartChangeListener(CartInfoCallback cartChangeListener) {
        this.cartChangeListener = cartChangeListener;
    }

    /**
     * Binds one cart line and installs fresh listeners that capture this line, its holder and its
     * position. Covered: the index label counted from 1, title, memo, colour and size, thumbnail,
     * pack label, prices, quantity and status.
     */
    @Override
    protected void setItemData(BaseViewHolder viewHolder, final CartDetail itemData, final int position) {

        viewHolder.setText(R.id.idx, "" + (position + 1));
        if (titleHelper == null) {
            titleHelper = new TitleHelper(KFTApplication.getInstance());
        }
        viewHolder.setText(R.id.tv_name, titleHelper.getTitleWithSys(itemData));
        TextView tv_product_number = (TextView) viewHolder.getView(R.id.tv_product_number);

        tv_product_number.setVisibility(showProductNumber ? View.VISIBLE : View.GONE);
        tv_product_number.setText(itemData.productNumber);


        final TextView tv_memo = (TextView) viewHolder.getView(R.id.tv_memo);

        tv_memo.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(itemData.memo)) {
            tv_memo.setVisibility(View.VISIBLE);
            tv_memo.setText(itemData.memo);
        }
        TextView tv_color_size = (TextView) viewHolder.getView(R.id.tv_color_size);

        String color = StringUtils.isEmpty(itemData.color) ? "" : itemData.color;

        // Colour gets a trailing space only when present: "Red" and "XL" give "Red XL", an empty
        // colour with "XL" gives "XL", and both empty hide the view.
        String colorSize = (!StringUtils.isEmpty(color) ? (color + " ") : color) + (StringUtils.isEmpty(itemData.size) ? "" : itemData.size);

        if (!StringUtils.isEmpty(colorSize)) {
            tv_color_size.setVisibility(View.VISIBLE);
            tv_color_size.setText(colorSize);
        } else {
            tv_color_size.setVisibility(View.GONE);
        }

        loadThumbnail((ImageView) viewHolder.getView(R.id.iv), itemData);
        if (packHelper == null) {
            packHelper = new PackHelper();
        }
        // Computed for every row because both quantity buttons step by it, even when its label is
        // hidden.
        final double packing = packHelper.getPacking(itemData, specType);
        if (specType != PackageUnit.Unit.getIndex()) {
            if (packHelper == null) {
                packHelper = new PackHelper();
            }
            // For a packing of 12 the label reads [x12].
            viewHolder.setText(R.id.tv_specNumber, "[x" + NumericFormat.formatDouble(packing) + "]");
        } else {
            viewHolder.getView(R.id.tv_specNumber).setVisibility(View.GONE);
        }

        setPriceViews(viewHolder, itemData);

        final TextView tv = (TextView) viewHolder.getView(R.id.tv_number);
        tv.setText(NumericFormat.formatDouble(itemData.number));
        ImageView iv_minus = (ImageView) viewHolder.getView(R.id.iv_minus);
        // Listeners are replaced on each bind, so a reused holder does not keep a handler for a
        // different line.
        iv_minus.setOnClickListener(new MinusClickListener(this, packing, itemData, tv, position, viewHolder));
        ImageView iv_plus = (ImageView) viewHolder.getView(R.id.iv_plus);
        iv_plus.setOnClickListener(new PlusClickListener(this, packing, itemData, tv, viewHolder));

        final SwipeItemLayout swipe = (SwipeItemLayout) viewHolder.getView(R.id.swipe);
        viewHolder.getView(R.id.delete).setOnClickListener((view) -> onDeleteSwipe(swipe, itemData, position, view));

        viewHolder.getView(R.id.main).setOnClickListener((view) -> onRowClick(position, view));

        String errorMessage = "";

        TextView tv_status = (TextView) viewHolder.getView(R.id.tv_status);

        // A line no longer in the shop takes priority over a shortage. A shortage means the
        // quantity exceeds sumStock, for example 5 against 3, shown with (3) appended when
        // showStock is on.
        if (itemData.NotInAppShop) {
            errorMessage = getString(R.string.pro_removed);
        } else if (itemData.number > itemData.sumStock) {
            errorMessage = getString(R.string.stock_shortage);
            if(this.showStock) {
                errorMessage += "("+ NumericFormat.formatDouble(itemData.sumStock) + ")";
            }
        }

        tv_status.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(errorMessage)) {
            tv_status.setText(errorMessage);
            // With oversale allowed, the message text is still set but kept hidden.
            tv_status.setVisibility(this.allowOverSale ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected Observable getObservable() {
        // Rebuilds the data from the local database on subscribe: the cart is reread by its ID,
        // and its lines are fetched by serv, store and user. If the cart no longer exists, the
        // emitted Data object gets no list or total, and parseData turns it into an empty list.
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                ResData<DataBase> resData = new ResData<>();
                DataBase dataBase = new Data<CartDetail>();
                Cart cart = BuyerDaoHelper.getInstance().getCart(ProductCartFragment.this.cart.ID);
                if (cart != null) {
                    dataBase.list = BuyerDaoHelper.getInstance().getCartDetails(cart.serv, cart.appMallStoreId, cart.appUserId);
                    dataBase.total = dataBase.list.size();
                }
                resData.data = dataBase;
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected void onItemClick(View view, int position) {
        CartDetail cartDetail = mAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putLong("productId", cartDetail.productId);
        bundle.putBoolean("single", true);
        if (!StringUtils.isEmpty(cartDetail.serv) && !cartDetail.serv.equalsIgnoreCase(Region.ONE.getLabel())) {
            UIHelper.jumpActivityWithBundleForResult(getActivity(), SwipeProductActivity.class, bundle, 2);
        } else {
            UIHelper.jumpActivityWithBundleForResult(getActivity(), SwipeProductsActivity.class, bundle, 2);
        }
    }

    @Override
    protected List parseData(int page, Object resData) {
        // The cast matches the ResData that getObservable emits; the page argument is not used.
        ResData<Data<CartDetail>> cartDetailList = (ResData<Data<CartDetail>>) resData;
        if (cartDetailList != null && cartDetailList.data != null && !ListUtils.isEmpty(cartDetailList.data.list)) {
            return cartDetailList.data.list;
        }
        // A null response, null data, or an empty or null list all yield a new empty list rather
        // than null.
        return new ArrayList<CartDetail>();
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();

        // The swipe touch listener lets a row be swiped to reveal its delete view. Loading more is
        // off because getObservable returns every line in one emission.
        getRecyclerView().addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(getActivity()));
        getRecyclerView().addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.lineColor)));
        getRecyclerView().setLoadingMoreEnabled(false);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.erp_item_cart_detail;
    }
}
