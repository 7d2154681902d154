/*
 * Shows the logged-in user's shopping carts as one row per store, loaded in one large page through
 * the presenter's fetchCarts request. Each row shows the store logo, name, quantity with unit and
 * total with currency, plus a check mark on the row whose storeUrl matches the fragment's current
 * storeUrl. Tapping a row moves that mark and opens the cart details screen for a result. Swiping
 * a row shows a delete button that confirms, calls the store-deletion API, removes the local cart
 * record and reloads. After each load and each successful delete, a CartCountListener hears
 * whether any carts remain.
 */
package com.priratix.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.result.ClearCacheResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.cordova.tuziERP.R;
import app.api.StoreOrderApi;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.rep.CartsData;
import com.brivofen.api.bean.rep.SimpleData;
import com.brivofen.api.bean.req.ReqCart;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.rx.ObservableTransformers;
import com.brivofen.core.rx.ProgressSubscriber;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.core.util.glide.GlideRoundTransform;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.CommonDialog;
import com.brivofen.widget.SwipeItemLayout;
import com.priratix.ui.CartDetailsActivity;
import com.priratix.ui.store.ShoppingListFetcher;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CartsFragment extends BaseListFragment<ShoppingListFetcher, Cart> {
    /**
     * Store whose row carries the check mark; starts as the application's current store and is
     * replaced by the tapped row's storeUrl.
     */
    private String storeUrl;
    private int loginUserId;
    /**
     * Told whether carts exist; may be null, so every call site checks it first.
     */
    private CartCountListener mCountListener;
    private String unitStr;
    /**
     * While true, onRefresh and onDataLoaded leave the recycler's refresh and loading indicators
     * alone; setInitialized writes it.
     */
    public boolean isFirst = true;

    /**
     * Copies the current store URL and user id from the application and resolves the default unit
     * label once from the context; a fragment built any other way starts with these fields empty.
     */
    public static CartsFragment newInstance(Context context, CartCountListener mCountListener) {
        CartsFragment f = new CartsFragment();
        f.storeUrl = KFTApplication.getInstance().getStoreUrl();
        f.loginUserId = KFTApplication.getInstance().getLoginUserID();
        f.mCountListener = mCountListener;
        f.unitStr = context.getString(R.string.unit_unit);
        return f;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_cart;
    }

    @Override
    protected Observable getObservable() {
        // The presenter's data type is set to 1 again before every request.
        presenter.setDataType(1);
        ReqCart reqCart = new ReqCart();
        // One page of 999999 rows is meant to hold every cart, so offset is 0 for pageNum 0 and
        // 999999 for pageNum 1.
        reqCart.limit = 999999;
        reqCart.offset = pageNum * reqCart.limit;
        reqCart.appUserId = loginUserId;
        return presenter.fetchCarts(reqCart);
    }

    @Override
    protected void initLayoutManager() {
        super.initLayoutManager();
        // The swipe touch listener lets each row's SwipeItemLayout open to show the delete button
        // bound in onBindItemWithPosition.
        getRecyclerView().addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
        setNoDataText(getString(R.string.no_goods_go_add));
    }

    @Override
    protected void onItemClick(View view, final int position) {
        Cart cart = adapter.getItem(position);
        // Moves the check mark to the clicked store. The redraw makes onBindItemWithPosition compare each row
        // against the new storeUrl. Request code 12 identifies the details screen's result.
        storeUrl = cart.storeUrl;
        adapter.notifyDataSetChanged();
        Bundle bundle = new Bundle();
        // The details screen receives the cart id and the fromType marker cartList.
        bundle.putLong("cartId", cart.ID);
        bundle.putString("fromType", "cartList");
        UIHelper.jumpActivityWithBundleForResult(getActivity(), CartDetailsActivity.class, bundle, 12);
    }

    @Override
    protected void onBindItemWithPosition(BaseViewHolder holder, Cart cart, final int position) {
        // A missing currency name becomes an empty suffix; the total is formatted, given thousands
        // separators, then followed directly by the currency name with no space.
        String currencyName = StringUtils.isEmpty(cart.currencyName) ? "" : cart.currencyName;
        holder.setText2(R.id.tv_store_name, cart.storeName)
                .setText2(R.id.tv_total, NumericFormat.addThousandSeparator(NumericFormat.formatDouble(cart.sumTotalPrice)) + currencyName);

        ImageView iv = (ImageView) holder.findView(R.id.iv_store);
        // The placeholder is set first so a recycled row does not keep the previous store's logo;
        // Glide runs only when a logo URL exists, with corners rounded by 5.
        iv.setImageResource(R.mipmap.placeholder_shop);
        if (!StringUtils.isEmpty(cart.storeLogoUrl)) {
            Glide.with(getActivity()).load(cart.storeLogoUrl).transform(new BitmapTransformation[]{new GlideRoundTransform(getActivity(), 5)}).placeholder(R.mipmap.placeholder_shop).error(R.mipmap.placeholder_shop).into(iv);
        }

        TextView tvQuantity = (TextView) holder.findView(R.id.tv_quantity);
        // Quantity reads as the formatted number, a space, then the cart's own unit or, when that
        // is empty, the default unit label.
        String str = NumericFormat.formatDouble(cart.sumNumber) + " ";
        if (StringUtils.isEmpty(cart.unitUnit)) {
            // unitStr is null when newInstance was not used, so the label is then loaded from
            // resources and kept.
            if (unitStr == null)
                unitStr = getString(R.string.unit_unit);
            str += unitStr;
        } else {
            str += cart.unitUnit;
        }
        tvQuantity.setText(str);

        ImageView ivCheck = (ImageView) holder.findView(R.id.iv_check);
        // The comparison ignores case and needs a non-empty storeUrl; with no current store, no
        // row shows the check.
        if (!StringUtils.isEmpty(storeUrl) && storeUrl.equalsIgnoreCase(cart.storeUrl)) {
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            ivCheck.setVisibility(View.GONE);
        }

        final SwipeItemLayout swipe = (SwipeItemLayout) holder.findView(R.id.swipe);
        // Closing the swipe before the dialog leaves the row shut whether or not the delete is
        // confirmed.
        holder.findView(R.id.delete).setOnClickListener(view -> {
            swipe.close();
            confirmClearCart(cart, position);
        });

        // The row's main view forwards taps to onItemClick with the bound position.
        holder.findView(R.id.main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, position);
            }
        });

    }

    @Override
    public void onRefresh() {
        // The empty-state icon is set before each reload, so it is ready if the list comes back
        // empty.
        showNoDataIcon(R.mipmap.empty_box, true);
        // setRefreshing and hideLoading are skipped while isFirst is true.
        if (!isFirst){
            getRecyclerView().setRefreshing(true);
        }
        super.onRefresh();
    }

    /**
     * Written by the inner delete request's callbacks and read in onDeleteDone; null marks a
     * failed request.
     */
    private ResData<SimpleData> deleteResult;

    /**
     * Shows a confirm-only dialog; on confirm, a one-element observable runs deleteCart inside map
     * on the schedulers from applySchedulers, and the outer subscriber reports the outcome from
     * the shared deleteResult field.
     */
    private void confirmClearCart(final Cart cart, final int position) {
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setCustomView(getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_content, null));
        dialog.setTitleAndMessage(getString(R.string.confirm_clear_cart) + "?", "");
        dialog.setCancelButtonVisibility(View.GONE);
        dialog.show();
        // Auto-dismiss is off, so the dialog stays open until onDeleteDone dismisses it; the outer
        // error path only shows a toast.
        dialog.setAutoDismiss(false);
        dialog.setConfirmButton(getString(R.string.confirm), view -> {
            final ProgressSubscriber progressSubscriber = new ProgressSubscriber(getActivity(), getString(R.string.submitting)) {
                @Override
                protected void _onError(String message) {
                    ToastUtil.getInstance().showToast(getActivity(), "err:" + message);
                }

                @Override
                protected void _onNext(Object result, int requestCode) {
                    // The mapped value is always null, so the result argument carries nothing; the
                    // outcome comes from deleteResult.
                    onDeleteDone((ClearCacheResult) result, requestCode);
                }

                protected void onDeleteDone(ClearCacheResult unit, int requestCode) {
                    // Success needs a stored response whose error object exists and has code 0; a
                    // null response or any other code shows the no-network message.
                    if (deleteResult == null || deleteResult.error == null || deleteResult.error.code != 0) {
                        ToastUtil.getInstance().showToast(getActivity(), getString(R.string.no_network), true);
                    } else {
                        ToastUtil.getInstance().showToast(getActivity(), getString(R.string.success), true);
                        // On success the local cart record for the store is removed, the listener
                        // hears false, and onRefresh reloads the list.
                        DaoHelper.getInstance().removeCart(loginUserId, cart.appMallStoreId);
                        if (mCountListener != null) {
                            mCountListener.onCartCountChanged(false);
                        }
                        onRefresh();
                    }
                    dialog.dismiss();
                }
            };
            // The string clearCart is only a trigger value; map runs deleteCart and emits null.
            final Observable observable = Observable.just("clearCart").map(new Func1<String, ClearCacheResult>() {
                @Override
                public ClearCacheResult call(String s) {
                    deleteCart(s);
                    return null;
                }

                public ClearCacheResult deleteCart(final String s) {
                    // The request carries a list holding only this cart's appMallStoreId.
                    StoreOrderApi imageUploadApi = new StoreOrderApi();
                    List<Long> ids = new ArrayList<>();
                    ids.add(cart.appMallStoreId);
                    imageUploadApi.deleteCartStores((ids)).subscribe(new ProgressSubscriber(getActivity()) {
                        /**
                         * requet error
                         */
                        @Override
                        protected void _onError(String text) {
                            deleteResult = null;
                        }

                        /**
                         * Request success
                         */
                        @Override
                        protected void _onNext(Object response, int requestCode) {
                            handleDeleteResult((ResData<SimpleData>) response, requestCode);
                        }

                        /**
                         * like onNext, you can handle the response body here
                         */
                        protected void handleDeleteResult(ResData<SimpleData> resData, int requestCode) {
                            deleteResult = resData;
                        }
                    });
                    return null;
                }

            });
            // The schedulers transformer is applied to the outer observable, and the subscription
            // is kept in rxManager.
            final Observable.Transformer schedulersTransformer = ObservableTransformers.applySchedulers();
            final Observable composed = observable.compose(schedulersTransformer);
            rxManager.add(composed.subscribe(progressSubscriber));
        });
    }

    @Override
    public void onDataLoaded(int requestCode, Object object) {
        if (!isFirst){
            getRecyclerView().hideLoading();
        }
        // A null response ends here without touching the listener; otherwise data is read as
        // CartsData and the listener hears whether recordCount is above zero.
        ResData rd = (ResData) object;
        if (rd == null) {
            return;
        }
        if (mCountListener != null) {
            mCountListener.onCartCountChanged(((CartsData) rd.data).recordCount > 0);
        }
    }

    public int getCartCount() {
        // Counts the adapter's rows, or 0 before the adapter exists.
        if (adapter != null) {
            return adapter.getItemCount();
        }
        return 0;
    }

    /**
     * Stores the flag straight into isFirst, so passing true keeps the refresh indicators
     * suppressed.
     */
    public void setInitialized(boolean initialized) {
        isFirst = initialized;
    }

    /**
     * Receives true when the last load reported at least one cart, and false after a successful
     * delete.
     */
    public interface CartCountListener {
        void onCartCountChanged(boolean visible);
    }

}
