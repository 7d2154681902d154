/*
 * Lists the logged-in user's orders 30 per page, filtered by a date range and a search word, and
 * fetched through StoreOrderApi. While a row binds, the store and address JSON is parsed into the
 * order objects once and cached there. Each row shows the total, quantity, status badge and
 * distance. A tap opens OrderDetailsActivity with a SimpleUserOrder and the address in a bundle.
 * setSearchWord and setDateRange store their filter and reload unless the device is offline, and
 * onLoadStatus shows an empty-box icon when no rows are present.
 */
package com.priratix.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import app.api.StoreOrderApi;
import com.brivofen.api.bean.mallStore.MallStore;
import com.brivofen.api.bean.order.SimpleUserOrder;
import com.brivofen.api.bean.order.UserAddress;
import com.brivofen.api.bean.order.UserOrder;
import com.brivofen.api.bean.req.ReqUserOrder;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.Json2Bean;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.ui.OrderDetailsActivity;
import com.priratix.ui.store.ShoppingListFetcher;

import rx.Observable;

public class OrdersFragment extends BaseListFragment<ShoppingListFetcher, UserOrder> {
    private boolean loaded;
    private String unitName;
    private String startDateTime;
    private String endDateTime;
    private String searchWord;

    /**
     * The unit label is read from the context here; a fragment recreated by the system reads it
     * at bind time instead.
     */
    public static OrdersFragment newInstance(Context context) {
        OrdersFragment fragment = new OrdersFragment();
        fragment.unitName = context.getString(R.string.unit_unit);
        return fragment;
    }

    @Override
    public void onDataLoaded(int orderType, Object obj) {
        if (!loaded)
            getRecyclerView().hideLoading();
    }

    @Override
    protected void onItemClick(View view, final int position) {
        UserOrder userOrder = adapter.getItem(position);
        // The parsed address is stored on the order, so later taps skip parsing. It is put into
        // the bundle even when it is null.
        if (userOrder.appUserAddress == null && !StringUtils.isEmpty(userOrder.appUserAddressJson))
            userOrder.appUserAddress = Json2Bean.getT(
                    userOrder.appUserAddressJson, UserAddress.class);
        Bundle bundle = new Bundle();
        // A SimpleUserOrder built from the order is passed instead of the full UserOrder.
        bundle.putSerializable("sUserOrder", new SimpleUserOrder(userOrder));
        bundle.putSerializable("sUserAddress", userOrder.appUserAddress);
        UIHelper.jumpActivityWithBundle(getActivity(),
                OrderDetailsActivity.class, bundle);
    }

    @Override
    protected void onBindItemWithPosition(BaseViewHolder holder, UserOrder userOrder, final int position) {
        // If both the store object and its JSON are missing, the store name is left empty.
        if (userOrder.appMallStore == null && !StringUtils.isEmpty(userOrder.appMallStoreJson))
            userOrder.appMallStore = Json2Bean.getT(userOrder.appMallStoreJson, MallStore.class);
        if (unitName == null)
            unitName = getString(R.string.unit_unit);
        holder.setText2(R.id.tv_store_name, userOrder.appMallStore != null ? userOrder.appMallStore.storeName : "")
                .setText2(R.id.tv_soId, userOrder.psoId)
                .setText2(R.id.tv_orderDateTime, userOrder.orderDateTime)
                .setText2(R.id.tv_totalPrice,
                        NumericFormat.addThousandSeparator(NumericFormat.formatDouble(userOrder.totalPrice)) + userOrder.currencyName)
                .setText2(R.id.tv_number,
                        NumericFormat.formatDouble(userOrder.sumNumber) + " " + unitName);
        TextView tv = (TextView) holder.findView(R.id.tv_status);
        ((TextView) holder.findView(R.id.tv_modified))
                .setVisibility(userOrder.modified ? View.VISIBLE : View.GONE);
        // These defaults hold unless a branch changes them: Picked and Processed keep the
        // shape_green2 badge, and an unknown status keeps the order_sent text but gets a yellow
        // badge.
        String status = getString(R.string.order_sent);
        int resId = R.drawable.shape_green2;
        // An empty status is written back to the order as "Sent", so it shows the sent text with a
        // yellow badge.
        if (StringUtils.isEmpty(userOrder.status))
            userOrder.status = "Sent";
        if (userOrder.status.equalsIgnoreCase("Shipped")) {
            resId = R.drawable.shape_green;
            status = getString(R.string.order_shipped);
        } else if (userOrder.status.equalsIgnoreCase("Picked")) {
            status = getString(R.string.order_picked);
        } else if (userOrder.status.equalsIgnoreCase("Processed")) {
            status = getString(R.string.order_processed);
        } else if (userOrder.status.equalsIgnoreCase("Sent")) {
            status = getString(R.string.order_sent);
            resId = R.drawable.shape_yellow;
        } else {
            resId = R.drawable.shape_yellow;
        }
        tv.setText(status);
        tv.setBackgroundResource(resId);

        // With no address the distance is 0, which hides the label; 2.5 shows "~", the formatted
        // value and "km".
        double distance = userOrder.appUserAddress != null ? userOrder.appUserAddress.distance : 0.0;
        TextView tvDistance = (TextView) holder.findView(R.id.tv_distance);
        tvDistance.setText("~" + NumericFormat.formatDouble(distance) + "km");
        tvDistance.setVisibility(distance > 0 ? View.VISIBLE : View.GONE);

        // Taps on the main view go to onItemClick with the position captured at bind time.
        holder.findView(R.id.main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, position);
            }
        });
    }
    @Override
    protected int getItemLayoutId() {
        return R.layout.item_user_order;
    }

    @Override
    protected Observable getObservable() {
        // Sets the presenter's order type to 3 before each request.
        presenter.setDataType(3);
        ReqUserOrder req = new ReqUserOrder();
        req.limit = 30;
        // Pages are 30 rows, so pageNum 2 gives offset 60.
        req.offset = pageNum * req.limit;
        req.startDateTime = startDateTime;
        req.endDateTime = endDateTime;
        req.searchWord = searchWord;
        // Orders are limited to the user id that the application reports as logged in.
        req.appUserId = KFTApplication.getInstance().getLoginUserID();
        // The request goes through StoreOrderApi, not the presenter; only the order type is set
        // on the presenter.
        return new StoreOrderApi().getOrders(req);
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
        // When offline the new search word is still kept, so the next load uses it.
        if (!KFTApplication.getInstance().hasNetwork()) {
            showErrorMessage(R.string.no_network);
            return;
        }
        lazyLoad(false);
        getRecyclerView().setRefreshingMoveDelta(true);
    }

    @Override
    public void onLoadStatus(int orderType) {
        // The empty-box icon appears when there is no adapter or it holds no rows; otherwise
        // nothing changes.
        if (adapter == null || adapter.getItemCount() <= 0)
            showNoDataIcon(R.mipmap.empty_box,true);
        else
            return;
    }

    @Override
    protected void initData() {
        try {
            // This request is built but not sent; loading is left to the base class
            ReqUserOrder req = new ReqUserOrder();
            req.limit = 2;
            req.offset = pageNum * req.limit;
            req.startDateTime = startDateTime;
            req.endDateTime = endDateTime;
            req.searchWord = searchWord;
            req.appUserId = KFTApplication.getInstance().getLoginUserID();
            super.initData();
        } catch (Exception ex) {
            // If the first attempt throws, loading is tried once more with the cache turned off.
            useCache = false;
            super.initData();
        }
    }

    public void setDateRange(String startDateTime, String endDateTime) {
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        // Unlike setSearchWord, the offline path here also ends the pull-to-refresh animation.
        if (!KFTApplication.getInstance().hasNetwork()) {
            showErrorMessage(R.string.no_network);
            getRecyclerView().refreshComplete();
            return;
        }
        lazyLoad(false);
        getRecyclerView().setRefreshingMoveDelta(true);
    }
}
