/*
 * Lists the buyer's shopping carts, one row per store, and lets the user open or delete them.
 * getObservable asks ShoppingListFetcher for every cart of the configured user in one page.
 * convertItemAt binds each row, and onDataReceived tells OnCartEmptyListener whether any cart
 * exists. Swiping a row reveals a delete button; onDeleteClick sends it to a server delete
 * (confirmRemoveRemote) or a local database delete (confirmRemoveLocal) depending on the cart's
 * serv value, and both reload the list. storeUrl is shared by convertItemAt and onItemClick so the
 * last opened store keeps its check mark.
 */
package com.priratix.buyer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.DialogUtils;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.rep.CartsData;
import com.brivofen.api.bean.rep.SimpleData;
import com.brivofen.api.bean.req.ReqCart;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment2;
import com.brivofen.core.baselist.BaseViewHolder2;
import com.brivofen.core.util.glide.GlideRoundTransform;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.SwipeItemLayout;
import com.priratix.buyer.activity.cart.CartDetailsActivity;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.global.ConfigManager;
import com.priratix.ui.store.ShoppingListFetcher;

import app.base.result.ClearCacheResult;
import app.api.StoreOrderApi;
import app.model.enums.Region;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 采购单列表
 */
public class CartListFragment extends BaseListFragment2<ShoppingListFetcher, Cart> {
    /**
     * Default unit label shown after the quantity when a cart has no unitUnit; set by newInstance
     * and, if still null, read from resources during binding.
     */
    private String unitText;
    /**
     * Receives hasProduct updates after loads and deletes; it may be null, so each call is
     * guarded.
     */
    private OnCartEmptyListener listener;
    /**
     * Written by the inner delete subscriber, then read both inside the map step and in the outer
     * onNext, so the two stages agree on whether the server accepted the delete.
     */
    private ResData<SimpleData> clearResult;
    /**
     * Store URL whose row shows the check mark; starts as the application's current store and is
     * replaced by the tapped cart's storeUrl.
     */
    private String storeUrl;
    /**
     * While true, onRefresh doesn't turn on the refresh spinner and onDataReceived doesn't call
     * hideLoading.
     */
    public boolean firstLoad = true;//首次加载不显示下拉刷新

    /**
     * 清空购物车
     */
    private void confirmRemoveLocal(final Cart cart, final int position) {
        DialogUtils.showSimpleDialog(activity, "", getString(R.string.confirm_clear_cart) + "?", new DialogUtils.Callback() {
            @Override
            public void callBack() {
                // Runs only after the user confirms; serv, appUserId and appMallStoreId together
                // select which local cart is removed.
                BuyerDaoHelper.getInstance().removeCart(cart.serv, cart.appUserId, cart.appMallStoreId);
                onRefresh();
                //发射事件
                if (listener != null) {
                    // Reports false without waiting for the reload; the next onDataReceived then
                    // reports the value derived from recordCount.
                    listener.onCartEmptyChanged(false);
                }
            }
        });
    }

    private void confirmRemoveRemote(final Cart cart, final int position) {
        DialogUtils.showSimpleDialog(activity, "", getString(R.string.confirm_clear_cart) + "?", new DialogUtils.Callback() {
            @Override
            public void callBack() {
                // Wrapping the server call in an Observable lets the outer subscriber, created
                // with the submitting message, surround it; the emitted "clearCart" string itself
                // is not used.
                rxManager.add(Observable.just("clearCart")
                        .map(new Func1<String, ClearCacheResult>() {
                            @Override
                            public ClearCacheResult call(String s) {
                                StoreOrderApi storeOrderApi = new StoreOrderApi();
                                List<Long> ids = new ArrayList<>();
                                ids.add(cart.appMallStoreId);
                                // Reset so that a result left from an earlier delete can't be
                                // taken for this one.
                                clearResult = null;
                                storeOrderApi.deleteCartStores(ids)
                                        .subscribe(new RxSubscriber<ResData<SimpleData>>(getActivity()) {
                                            @Override
                                            protected void _onNext(ResData<SimpleData> simpleDataResData, int resId) {
                                                // Only stored here; the checks below and in the
                                                // outer onNext act on it.
                                                clearResult = simpleDataResData;
                                            }

                                            // An error leaves clearResult null, which both later
                                            // checks treat as failure.
                                            @Override
                                            protected void _onError(ErrData error) {

                                            }
                                        });

                                //删除成功
                                if (clearResult != null && clearResult.error != null &&
                                        clearResult.error.code == 0) {
                                    // Reached only when subscribe delivered a result before
                                    // returning and its error code is 0; the local copy is then
                                    // removed by user and store ID.
                                    DaoHelper.getInstance().removeCart(cart.appUserId, cart.appMallStoreId);
                                }
                                // The emitted value is ignored; the outer onNext reads clearResult
                                // instead.
                                return null;
                            }
                        })
                        .compose(RxSchedulers.<ClearCacheResult>normalSchedulers())
                        .subscribe(new RxSubscriber<ClearCacheResult>(getActivity(), getString(R.string.submitting)) {
                            @Override
                            protected void _onError(ErrData error) {
                                ToastUtil.getInstance().showToast(getActivity(), error);
                            }

                            @Override
                            protected void _onNext(ClearCacheResult clearCacheResult, int resId) {

                                // Same success test as inside map; a null result or a nonzero code
                                // shows the no_network message instead of refreshing.
                                if (clearResult != null && clearResult.error != null &&
                                        clearResult.error.code == 0) {
                                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.success));
                                    //发射事件
                                    if (listener != null) {
                                        listener.onCartEmptyChanged(false);
                                    }
                                    onRefresh();
                                } else {
                                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.no_network));
                                }
                            }
                        })
                );

            }
        });
    }

    private void onDeleteClick(SwipeItemLayout simpleSwipeItemLayout, Cart cart, int position, View v) {
        // Closes the swiped row first so it doesn't stay open behind the dialog or after the
        // reload.
        simpleSwipeItemLayout.close();

        // An empty serv, or one equal to Region.ONE's label ignoring case, takes the server path;
        // every other serv is deleted only locally. For example, serv "" goes to
        // confirmRemoveRemote.
        if (StringUtils.isEmpty(cart.serv) || cart.serv.equalsIgnoreCase(Region.ONE.getLabel()))
            confirmRemoveRemote(cart, position);
        else confirmRemoveLocal(cart, position);
    }

    /**
     * The listener, unit text and store URL are set on fields, not in the arguments bundle, so
     * they exist only on instances built here.
     */
    public static CartListFragment newInstance(Context context, OnCartEmptyListener listener) {
        CartListFragment f = new CartListFragment();
        f.storeUrl = KFTApplication.getInstance().getStoreUrl();
        f.listener = listener;
        f.unitText = context.getString(R.string.unit_unit);
        return f;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_cart;
    }

    @Override
    protected void convertItemAt(BaseViewHolder2 holder, final Cart cart, final int position) {         //条目数据
        // A missing currency name becomes "" so the total isn't followed by "null".
        String currencyName = StringUtils.isEmpty(cart.currencyName) ? "" : cart.currencyName;
        holder.setText3(R.id.tv_store_name, cart.storeName);
        // The total is formatted to the cart's currencyDecimals, gets thousand separators, and the
        // currency name is appended with no space.
        holder.setText3(R.id.tv_total, NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(cart.sumTotalPrice, cart.currencyDecimals)) + currencyName);

        // 设置卖场logo
        ImageView iv = (ImageView) holder.getView(R.id.iv_store);
        // Reset to the placeholder first so a recycled row never keeps another store's logo when
        // this cart has no logo URL.
        iv.setImageResource(R.mipmap.placeholder_shop);
        if (!StringUtils.isEmpty(cart.storeLogoUrl)) {
            Glide.with(getActivity())
                    .load(cart.storeLogoUrl)
                    .transform(new GlideRoundTransform(getActivity(), 5))
                    .placeholder(R.mipmap.placeholder_shop)
                    .error(R.mipmap.placeholder_shop)
                    .into(iv);
        }

        TextView tvQty = (TextView) holder.getView(R.id.tv_quantity);
        // Quantity text is the formatted sumNumber, a space, then the unit; for example, a
        // sumNumber formatted as "12" with no unitUnit shows "12 " followed by unitText.
        StringBuilder sb = new StringBuilder(NumericFormat.formatDouble(cart.sumNumber)).append(" ");
        // Covers instances whose unitText was not filled by newInstance.
        if (unitText == null)
            unitText = getString(R.string.unit_unit);
        tvQty.setText(StringUtils.isEmpty(cart.unitUnit) ? sb.append(unitText).toString() : sb.append(cart.unitUnit).toString());

        // 显示高亮 check
        ImageView ivCheck = (ImageView) holder.getView(R.id.iv_check);
        // Matching ignores case; with no current store URL, no row is checked.
        if (!StringUtils.isEmpty(storeUrl) && storeUrl.equalsIgnoreCase(cart.storeUrl)) {
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            ivCheck.setVisibility(View.GONE);
        }

        // 注册swipe组件
        final SwipeItemLayout simpleSwipeItemLayout = (SwipeItemLayout) holder.getView(R.id.swipe);
        holder.getView(R.id.delete).setOnClickListener(v -> onDeleteClick(simpleSwipeItemLayout, cart, position, v));
        holder.getView(R.id.main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, position);
            }
        });
    }

    @Override
    protected Observable getObservable() {
        presenter.setDataType(1);
        ReqCart reqCart = new ReqCart();
        //默认加载全部停入购物车的码单
        reqCart.limit = 999999;
        // With limit 999999, page 0 starts at offset 0 and so returns all carts up to that limit;
        // page 1 would start at offset 999999.
        reqCart.offset = pageIndex * reqCart.limit;
        reqCart.appUserId = ConfigManager.getInstance().getUserId();
        return presenter.fetchCarts(reqCart);
    }

    @Override
    public void onDataReceived(int what, Object obj) {
        if (!firstLoad) {
            getRecyclerView().hideLoading();
        }

        // Treats obj as the ResData<CartsData> from the fetch and reads data.recordCount, so it
        // expects data to be present whenever resData is.
        ResData<CartsData> resData = (ResData<CartsData>) obj;
        if (resData != null && listener != null) {
            // For example, a recordCount of 0 reports false, and 3 reports true.
            listener.onCartEmptyChanged(resData.data.recordCount > 0);
        }
    }

    @Override
    protected void onItemClick(View v, int position) {
        Cart cart = adapter.getItem(position);
        //记录选中的卖场以显示高亮
        storeUrl = cart.storeUrl;
        // Rebinding every row moves the check mark to the tapped store before the details screen
        // opens.
        adapter.notifyDataSetChanged();
        Bundle bundle = new Bundle();
        // The details screen gets the cart ID and the "cartList" origin tag; its result comes back
        // under request code 1001.
        bundle.putLong("cartId", cart.ID);
        bundle.putString("fromType", "cartList");
        UIHelper.jumpActivityWithBundleForResult(getActivity(), CartDetailsActivity.class, bundle, 1001);
    }

    @Override
    public void onRefresh() {
        if (!firstLoad) {
            // The spinner is turned on here only after the first load; the base refresh then
            // reloads through getObservable.
            getRecyclerView().setRefreshing(true);
        }

        super.onRefresh();
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // SwipeItemLayout rows need this touch listener to open and close.
        getRecyclerView().addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(getActivity()));
        // The empty message is set but hidden; emptiness is reported through OnCartEmptyListener
        // instead.
        setEmptyTextWithVisibility(getString(R.string.no_goods_go_add), false);
        setShowEmptyText(false);
    }

    public interface OnCartEmptyListener {
        void onCartEmptyChanged(boolean hasProduct);
    }
}
