/*
 * Shows the buyer's delivery addresses as a paged, swipeable list and puts a check mark on the one
 * whose id matches selectedId. The base list class drives loading: it calls getObservable for each
 * page, turns the response into rows with parseData, and draws each row with setItemData. Tapping
 * a row passes the address to the BuyerAddressCallback. The edit icon opens AddressActivity for a
 * result with request code 1. A swipe delete needs the network and a confirmation, then calls the
 * delete API and removes the row locally.
 */
package com.priratix.buyer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.baselist.BaseListFragment;
import com.lorvatia.core.baselist.BaseViewHolder;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.core.widget.decoration.ColorDividerDecoration;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.CommonDialog;
import com.brivofen.widget.SwipeItemLayout;
import com.priratix.api.base.Data;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.buyer.bean.BuyerAddress;
import com.priratix.api.mall.buyer.bean.ReqOrder;
import com.priratix.buyer.activity.addr.AddressActivity;
import com.priratix.buyer.presenter.OrdersPresenter;
import com.priratix.global.ConfigManager;

import app.buyer.api.BuyerStoreApi;
import app.buyer.api.WebshopOrderApi;
import app.cart.callback.BuyerAddressCallback;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 地址选择
 */
public class AddressListFragment extends BaseListFragment<OrdersPresenter, BuyerAddress> {

    /**
     * Id of the address that gets the selected check mark; rows are compared against it each time
     * they are bound.
     */
    private long selectedId;
    private BuyerAddressCallback itemClickListener;

    /**
     * Sent as the search term req.sw in every page request; it stays null until something assigns
     * it.
     */
    private String keyword;

    /**
     * Deletes one address on the server, then removes the row at position from the adapter's data
     * and redraws the whole list. Nothing happens until the user confirms in the dialog.
     */
    private void confirmDelete(BuyerAddress address, int position) {
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setMessage(getString(R.string.confirm_delete));
        dialog.setOnConfirmListener(view -> {
            // The delete API takes a list of ids, so the single id is wrapped in one.
            List<Long> addressIds = new ArrayList<>();
            addressIds.add(address.id);

            // Added to mRxManager so the base class can manage the subscription with the screen's
            // lifecycle. normalSchedulers sets the threads the request and its callbacks run on.
            mRxManager.add(new WebshopOrderApi().deleteAddresses(addressIds).compose(RxSchedulers.<ResData<SimpleData>>normalSchedulers())
                    .subscribe(new RxSubscriber<ResData<SimpleData>>(getActivity()) {
                        @Override
                        protected void _onError(ErrData data) {
                            ToastUtil.getInstance().showToast(getActivity(), data);
                        }

                        @Override
                        protected void _onNext(ResData<SimpleData> data, int count) {
                            ToastUtil.getInstance().showToast(getActivity(), getString(R.string.removed));
                            // The position was captured when the row was bound, so the row removed
                            // is the one at that index in the data at this moment.
                            mAdapter.getData().remove(position);
                            mAdapter.notifyDataSetChanged();
                        }
                    }));
        });
        dialog.show();
    }

    private void openEditAddress(BuyerAddress address, View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", address);
        // Request code 1 is the value the host activity's result handling sees when the edit
        // screen returns.
        UIHelper.jumpActivityWithBundleForResult(getActivity(), AddressActivity.class, bundle, 1);
    }

    private void onSwipeDelete(SwipeItemLayout swipeLayout, BuyerAddress address, int position, View view) {
        // The swipe menu is closed first, so the row snaps back even when the delete is refused
        // for lack of network.
        swipeLayout.close();
        if (!KFTApplication.getInstance().hasNetwork()) {
            ToastUtil.getInstance().showToast(getActivity(), getString(R.string.no_network));
            return;
        }
        confirmDelete(address, position);
    }

    public static AddressListFragment newInstance(Context context) {
        AddressListFragment fragment = new AddressListFragment();
        return fragment;
    }

    public void setSelectedId(long addressId) {
        selectedId = addressId;
    }

    @Override
    protected void setItemData(BaseViewHolder holder, final BuyerAddress addressData, final int position) {
        holder.setText(R.id.tv_company, addressData.company).setText(R.id.tv_name, addressData.contact)
                .setText(R.id.tv_phone, addressData.telephone).setText(R.id.tv_address, addressData.address);
        ImageView ivCheck = (ImageView) holder.getView(R.id.iv_check);
        ivCheck.setVisibility(View.VISIBLE);
        // Only the row whose id equals selectedId shows as selected; with selectedId 0, no row
        // with a real id matches.
        ivCheck.setSelected(selectedId == addressData.id);
        holder.getView(R.id.iv_edit).setOnClickListener((View v) -> {
            openEditAddress(addressData, v);
        });
        holder.getView(R.id.main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row body, not the swipe container, takes the tap so that the swipe gesture
                // and the tap do not both fire.
                onItemClick(view, position);
            }
        });
        SwipeItemLayout swipeLayout = (SwipeItemLayout) holder.getView(R.id.swipe);
        holder.getView(R.id.delete).setOnClickListener((View v) -> {
            onSwipeDelete(swipeLayout, addressData, position, v);
        });
    }

    public void setItemClickListener(BuyerAddressCallback callback) {
        this.itemClickListener = callback;
    }

    /**
     * Builds the request for the next page: 30 addresses per page, and a page number one past the
     * base class's PAGE counter. Each call creates a new BuyerStoreApi for the currently
     * configured host.
     */
    @Override
    protected Observable getObservable() {
        ReqOrder req = new ReqOrder();
        req.limit = 30;
        req.page = PAGE + 1;
        req.sw = keyword;

        BuyerStoreApi storeApi = new BuyerStoreApi(ConfigManager.getInstance().getHost(), true);

        return storeApi.listAddresses(req);
    }

    @Override
    protected void onItemClick(View view, int i) {
        // With no callback registered, a tap does nothing.
        if (itemClickListener != null)
            this.itemClickListener.onAddressSelected(i, mAdapter.getItem(i));
    }

    @Override
    protected List parseData(int page, Object dataSource) {
        ResData<Data<BuyerAddress>> resData = (ResData<Data<BuyerAddress>>) dataSource;
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            return resData.data.list;
        }
        return new ArrayList<BuyerAddress>();
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // The swipe touch listener has to be on the RecyclerView itself so it can read gestures
        // before the rows do.
        getRecyclerView().addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.lineColor)));
        getRecyclerView().addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(getActivity()));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.erp_item_address;
    }

}
