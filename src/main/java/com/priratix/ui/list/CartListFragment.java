/*
 * Lists the logged-in user's shopping carts, one row per store, and lets a row be opened or
 * cleared. getObservable asks the presenter for this user's carts, and convertItemAt binds each
 * Cart to a row and wires the swipe-delete button and the row tap. Deleting runs
 * showClearCartDialog, then clearCart, which calls the store order API. On success it removes the
 * cart from the local database, tells the CartCountListener and reloads the list. newInstance
 * fills in the user id, listener, selected store URL and default unit before the fragment is
 * shown.
 */
package com.priratix.ui.list;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.rep.CartsData;
import com.brivofen.api.bean.rep.SimpleData;
import com.brivofen.api.bean.req.ReqCart;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment2;
import com.brivofen.core.baselist.BaseViewHolder2;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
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

import app.api.StoreOrderApi;

import app.base.result.ClearCacheResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

@Deprecated
public class CartListFragment extends BaseListFragment2<ShoppingListFetcher, Cart> {

    /**
     * Response of the latest delete request. The inner subscriber in clearCart writes it and the
     * outer subscriber's _onNext reads it to decide between the success and failure toast.
     */
    private ResData<SimpleData> clearResult;

    /**
     * Login user id, read once in newInstance; it is sent with every cart request and used to
     * remove the local cart row.
     */
    private int userId;
    /**
     * May be null; every call on it is guarded.
     */
    private CartCountListener countListener;
    /**
     * Store URL whose row shows the check mark, compared to each cart's storeUrl ignoring case. It
     * starts as the application's current store URL and is replaced by the URL of whichever cart
     * is tapped.
     */
    private String selectedStoreUrl;
    /**
     * When false, this fragment drives the refresh indicator itself: onRefresh turns it on and
     * onDataReceived ends it.
     */
    public boolean refreshEnabled = true;
    /**
     * Unit suffix for carts without unitUnit; set in newInstance and re-read in convertItemAt if
     * it is still null.
     */
    private String defaultUnit;

    /**
     * Builds a confirm-only dialog with the cancel button hidden. The positive button hands the
     * dialog to clearCart so the dialog can stay open until the delete request has finished.
     */
    private void showClearCartDialog(final Cart cart, final int position) {
        final CommonDialog dialog = new CommonDialog(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
        dialog.setCustomView(dialogView);
        dialog.setMessage(getString(R.string.confirm_clear_cart) + "?", "");
        dialog.setCancelVisibility(View.GONE);
        dialog.show();
        // the dialog is dismissed manually once the request has finished
        dialog.setAutoDismiss(false);
        dialog.setPositiveButton(getString(R.string.confirm), (view) -> {
            clearCart(cart, dialog, view);
        });
    }

    /**
     * The delete runs inside a map step on the schedulers chosen by
     * RxTransformers.applySchedulers. The inner subscription stores the API response in
     * clearResult and the map emits null. The outer ProgressSubscriber shows a submitting
     * indicator and then judges the result from clearResult alone.
     */
    private void clearCart(final Cart cart, final CommonDialog dialog, View view) {
        rxManager.add(Observable.just("clearCart").map(new Func1<String, ClearCacheResult>() {
            @Override
            public ClearCacheResult call(String s) {
                clearResult = null;
                StoreOrderApi api = new StoreOrderApi();
                List<Long> ids = new ArrayList<>();
                // The API takes a list of store ids; only this cart's appMallStoreId is sent.
                ids.add(Long.valueOf(cart.appMallStoreId));
                api.deleteCartStores(ids)
                        .subscribe(new ProgressSubscriber<ResData<SimpleData>>(CartListFragment.this.getActivity()) {
                            @Override
                            protected void _onNext(ResData<SimpleData> t, int requestCode) {
                                clearResult = t;
                            }

                            @Override
                            protected void _onError(String e) {

                            }
                        });
                // The emitted value carries nothing; the outer _onNext never reads it.
                return null;
            }
        }).compose(RxTransformers.<ClearCacheResult>applySchedulers()).subscribe(new ProgressSubscriber<ClearCacheResult>(getActivity(), getString(R.string.submitting)) {
            @Override
            protected void _onError(String e) {
                ToastUtil.getInstance().showToast(getActivity(), "err:" + e);
            }

            @Override
            protected void _onNext(ClearCacheResult clearCacheResult, int requestCode) {
                // clearResult is reset before each delete, so only this delete's outcome
                // counts here; error.code 0 is the only value treated as success.
                if (clearResult != null && clearResult.error != null && clearResult.error.code == 0) {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.success), true);
                    // The local cart is dropped by user and store id. false is reported at once,
                    // and the onRefresh reload then reports the real count through onDataReceived.
                    DaoHelper.getInstance().removeCart(userId, cart.appMallStoreId);
                    if (countListener != null) countListener.onHasDataChanged(false);
                    CartListFragment.this.onRefresh();
                } else
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.no_network), true);
                // Runs on both branches, because auto-dismiss was turned off when the dialog was
                // built.
                dialog.dismiss();
            }
        }));
    }

    static public CartListFragment newInstance(Context context, CartCountListener countListener) {
        CartListFragment fragment = new CartListFragment();
        fragment.selectedStoreUrl = KFTApplication.getInstance().getStoreUrl();
        fragment.userId = KFTApplication.getInstance().getLoginUserID();
        fragment.countListener = countListener;
        // The unit string is resolved with the passed context because the new fragment is not
        // attached yet, and Fragment.getString needs an attached fragment.
        fragment.defaultUnit = context.getString(R.string.unit_unit);
        return fragment;
    }

    /**
     * Returns 0 until the base class has created the adapter.
     */
    public int getCartCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    @Override
    protected void convertItemAt(BaseViewHolder2 holder, Cart item, final int position) {
        String currency = StringUtils.isEmpty(item.currencyName) ? "" : item.currencyName;
        holder.setText3(R.id.tv_store_name, item.storeName);
        // The total is sumTotalPrice formatted with thousand separators, followed by currencyName,
        // or by nothing when currencyName is empty.
        holder.setText3(R.id.tv_total, NumericFormat.addThousandSeparator(NumericFormat.formatDouble(item.sumTotalPrice)) + currency);

        ImageView iv = (ImageView) holder.getView(R.id.iv_store);
        // Rows are recycled, so the placeholder is set first; otherwise a store without a logo
        // would keep the previous store's image.
        iv.setImageResource(R.mipmap.placeholder_shop);
        if (!StringUtils.isEmpty(item.storeLogoUrl))
            Glide.with(getActivity()).load(item.storeLogoUrl).transform(new GlideRoundTransform(getActivity(), 5)).placeholder(R.mipmap.placeholder_shop).error(R.mipmap.placeholder_shop).into(iv);

        TextView tv_unit = (TextView) holder.getView(R.id.tv_quantity);
        // The quantity reads as formatted sumNumber, a space, then the cart's unitUnit, or
        // defaultUnit when unitUnit is empty.
        String total_str = NumericFormat.formatDouble(item.sumNumber) + " ";
        if (defaultUnit == null)
            defaultUnit = getString(R.string.unit_unit);
        if (StringUtils.isEmpty(item.unitUnit)) {
            total_str += defaultUnit;
        } else {
            total_str += item.unitUnit;
        }
        tv_unit.setText(total_str);
        ImageView iv_check = (ImageView) holder.getView(R.id.iv_check);
        // The check mark is visible only when selectedStoreUrl is non-empty and matches this
        // cart's storeUrl.
        if (!StringUtils.isEmpty(selectedStoreUrl) && selectedStoreUrl.equalsIgnoreCase(item.storeUrl))
            iv_check.setVisibility(View.VISIBLE);
        else iv_check.setVisibility(View.GONE);

        SwipeItemLayout swipe = (SwipeItemLayout) holder.getView(R.id.swipe);
        holder.getView(R.id.delete).setOnClickListener((view) -> {
            onDeleteClick(swipe, item, position, view);
        });

        View main = holder.getView(R.id.main);
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, position);
            }
        });
    }

    private void onDeleteClick(SwipeItemLayout swipe, final Cart item, int position, View v) {
        // The swipe menu is closed before the confirm dialog opens, so the row is back in place
        // when the list reloads.
        swipe.closeMenu();
        showClearCartDialog(item, position);
    }

    @Override
    protected Observable getObservable() {
        // Each page uses limit 999999, so one page carries every cart. The offset grows by the
        // same amount per page, e.g. page 0 starts at 0 and page 1 at 999999.
        presenter.setDataType(1);
        ReqCart reqCart = new ReqCart();
        reqCart.limit = 999999;
        reqCart.offset = 999999 * pageIndex;
        reqCart.appUserId = userId;
        return presenter.fetchCarts(reqCart);
    }

    @Override
    public void onDataReceived(int what, Object obj) {
        // Ends the indicator that onRefresh started while refreshEnabled is false.
        if (!refreshEnabled) getRecyclerView().refreshComplete();
        ResData<CartsData> resData = (ResData<CartsData>) obj;
        if (resData != null && countListener != null) {
            // resData.data must be non-null whenever resData is; the listener learns whether
            // recordCount is above zero.
            countListener.onHasDataChanged(resData.data.recordCount > 0);
        }
    }

    @Override
    protected void onItemClick(View view, int position) {
        Cart cart = adapter.getItem(position);
        // Moves the check mark to the tapped store and redraws every row, then opens
        // CartDetailsActivity with the cart ID and fromType "cartList" under request code 12.
        selectedStoreUrl = cart.storeUrl;
        adapter.notifyDataSetChanged();
        Bundle bundle = new Bundle();
        bundle.putLong("cartId", cart.ID);
        bundle.putString("fromType", "cartList");
        UIHelper.jumpActivityWithBundleForResult(getActivity(), CartDetailsActivity.class, bundle, 12);
    }

    @Override
    public void onRefresh() {
        // The empty-state image is set before the base refresh, so an empty result shows it.
        this.setEmptyImage(R.mipmap.empty_box, true);
        if (!refreshEnabled) getRecyclerView().setRefreshing(true);
        super.onRefresh();
    }

    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Lets each row's SwipeItemLayout take horizontal drags that reveal the delete button.
        getRecyclerView().addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(getActivity()));
        setEmptyText(getString(R.string.no_goods_go_add));
    }

    /**
     * Told whether any cart exists; after a delete it first gets false, then the value derived
     * from the reloaded count.
     */
    public interface CartCountListener {
        void onHasDataChanged(boolean hasData);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_cart;
    }
}
