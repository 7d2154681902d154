/*
 * Loads purchase orders page by page from OrderApi, using the access token, scan host and store id
 * read from ConfigManager, with 30 orders per page and the keyword as the search word. Each row
 * shows the order number, supplier, total price, quantity, time and a stock-status button.
 * Confirming the stock dialog sends markStocked or markNotStocked to the server; on a success code
 * the item's stockStatus is toggled locally and the adapter is refreshed. The make-price and so
 * areas open PurchaseDetailActivity for a result with the order attached.
 */
package com.priratix.buyer.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import com.lorvatia.bean.CurrencyInfo;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.baselist.BaseListFragment;
import com.lorvatia.core.baselist.BaseViewHolder;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.api.bean.rep.SimpleData;
import com.brivofen.core.widget.decoration.ColorDividerDecoration;
import com.brivofen.widget.CommonDialog;
import com.brivofen.widget.SwipeItemLayout;
import com.priratix.api.base.Data;
import com.priratix.api.mall.buyer.bean.PurchaseOrder;
import com.priratix.api.mall.buyer.bean.ReqOrder;
import com.priratix.buyer.activity.purchase.PurchaseDetailActivity;
import com.priratix.buyer.presenter.OrdersPresenter;
import com.priratix.global.ConfigManager;

import app.buyer.api.OrderApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PurchaseOrderListFragment extends BaseListFragment<OrdersPresenter, PurchaseOrder> {


    public static PurchaseOrderListFragment newInstance() {
        PurchaseOrderListFragment fragment = new PurchaseOrderListFragment();
        return fragment;
    }


    /**
     * Sent as req.sw on each load.
     */
    private String keyword;

    @Override
    protected void setItemData(final BaseViewHolder holder, final PurchaseOrder item, final int position) {

        // Falls back to the "unknown" string when the order has no supplier.
        String supplier = getString(R.string.unknown);
        if (item.supplier != null) {
            supplier = item.supplier.name;
        }

        holder.setText(R.id.tv_poId, item.orderNo)
                .setText(R.id.tv_supplier, supplier);

        CurrencyInfo currency = item.currency;


        // The total is rounded to the currency's decimals and then grouped by thousands before the
        // currency name is added; the quantity also uses the currency's decimals.
        holder.setText(R.id.tv_totalPrice,
                NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(item.totalPrice, currency.decimals)) + " " + currency.name)
                .setText(R.id.tv_number, NumericFormat.formatDigitToStr(item.totalNumber, currency.decimals))
                .setText(R.id.tv_time, item.orderDateTime);

        final TextView tvStock = (TextView) holder.getView(R.id.btn_stock);

        // An order counts as fully stocked only when stockStatus equals "All", ignoring case; a
        // null or empty status shows "not stocked".
        boolean isAllStock = !StringUtils.isEmpty(item.stockStatus) && item.stockStatus.equalsIgnoreCase("All");
        tvStock.setText(isAllStock ? R.string.stocked : R.string.not_stocked);
        tvStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStockDialog(item, position, tvStock);
            }
        });

        // These taps all lead to openDetail for the same position.
        holder.getView(R.id.btn_makePrice).setOnClickListener(v -> onMakePriceClick(position, v));
        holder.getView(R.id.ll_so).setOnClickListener(v -> onSoClick(position, v));
        holder.getView(R.id.ll_so).setOnClickListener(v -> onSoItemClick(position, v));

    }

    /**
     * The dialog hides its message and cancel button, and auto-dismiss is turned off, so the
     * dialog stays open until updateStockStatus dismisses it. The current "All" state is captured
     * so the confirm button knows which way to toggle.
     */
    private void showStockDialog(final PurchaseOrder item, int position, final TextView tvStock) {
        boolean isAll = !StringUtils.isEmpty(item.stockStatus) && item.stockStatus.equalsIgnoreCase("All");

        final CommonDialog dialog = new CommonDialog(getActivity());

        View content = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_content,
                null);

        content.findViewById(R.id.tv_message).setVisibility(View.GONE);
        dialog.setContentLayout(content);
        dialog.setTitleAndMessage(getString(R.string.update_purchase_status) + "?", "");
        dialog.setCancelVisibility(View.GONE);

        dialog.show();

        dialog.setAutoDismiss(false);
        final boolean finalIsAll = isAll;
        dialog.setConfirmButton(getString(R.string.confirm), v -> updateStockStatus(dialog, finalIsAll, item, v));

    }

    private void onSoClick(int position, View v) {
        openDetail(position);
    }

    private void onSoItemClick(int position, View v) {
        openDetail(position);
    }

    private void onMakePriceClick(int position, View v) {
        openDetail(position);
    }

    /**
     * Passes the order as the serializable extra "order" and starts the detail screen with request
     * code 2.
     */
    private void openDetail(int position) {
        PurchaseOrder order = mAdapter.getItem(position);

        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);

        UIHelper.jumpActivityWithBundleForResult(getActivity(),
                PurchaseDetailActivity.class, bundle, 2);
    }


    @Override
    protected void onItemClick(View view, int position) {
    }

    @Override
    protected int getItemLayout() {
        return R.layout.erp_item_purchase_order;
    }


    /**
     * Builds the request from the current PAGE plus 1 and reads storeId from the config again on
     * every load.
     */
    @Override
    protected Observable getObservable() {
        String token = ConfigManager.getInstance().getAccessToken();
        String baseUrl = ConfigManager.getInstance().getScanHost();

        ReqOrder req = new ReqOrder();
        req.limit = 30;
        req.page = PAGE + 1;
        req.sw = keyword;

        storeId = ConfigManager.getInstance().getScanStoreId();

        return new OrderApi(baseUrl, token).getPurchaseOrders(req, storeId);
    }


    private long storeId;

    /**
     * Shared result for the stock update: it is reset in map and then written by the inner
     * subscribers from either the server reply or the failure.
     */
    private ErrData error;

    /**
     * Returns the response list, or a new empty list when the response, its data or its list is
     * missing or empty.
     */
    @Override
    protected List parseData(int action, Object data) {

        ResData<Data<PurchaseOrder>> res = (ResData<Data<PurchaseOrder>>) data;

        if (res != null && res.data != null && !ListUtils.isEmpty(res.data.list)) {
            return res.data.list;
        }


        return new ArrayList<>();
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();

        this.getRecyclerView().addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(getActivity()));
        this.getRecyclerView().addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.lineColor)));

    }

    /**
     * isStock is true when the order is currently "All", so that case calls markNotStocked and the
     * other case calls markStocked. The map step returns the shared error field, and the outer
     * subscriber, which shows a submitting indicator, reports the result.
     */
    private void updateStockStatus(CommonDialog dialog, final boolean isStock, final PurchaseOrder item, View view) {

        dialog.dismiss();

        mRxManager.add(Observable.just("stock")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        error = new ErrData();
                        String token = ConfigManager.getInstance().getAccessToken();
                        String baseUrl = ConfigManager.getInstance().getScanHost();

                        OrderApi api = new OrderApi(baseUrl, token);

                        if (isStock) {
                            api.markNotStocked(item.id)
                                    .subscribe(new RxSubscriber<ResData<SimpleData>>(getActivity()) {
                                        @Override
                                        protected void _onError(ErrData error) {
                                            PurchaseOrderListFragment.this.error = error;
                                        }

                                        @Override
                                        protected void _onNext(ResData<SimpleData> data, int action) {
                                            PurchaseOrderListFragment.this.error = data.error;
                                        }
                                    });
                        } else {
                            api.markStocked(item.id)
                                    .subscribe(new RxSubscriber<ResData<SimpleData>>(getActivity()) {
                                        @Override
                                        protected void _onError(ErrData error) {
                                            PurchaseOrderListFragment.this.error = error;
                                        }

                                        @Override
                                        protected void _onNext(ResData<SimpleData> data, int action) {
                                            PurchaseOrderListFragment.this.error = data.error;
                                        }
                                    });
                        }

                        return error;
                    }
                })
                .compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(getActivity(), getString(R.string.submitting)) {
                    @Override
                    protected void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(getActivity(), error);
                    }

                    @Override
                    protected void _onNext(ErrData data, int action) {
                        // Code 0 means success: the status is flipped so the next bind shows the
                        // opposite label. Any other code is shown as an ErrData with code 1000 and
                        // the server message.
                        if (data.code == 0) {
                            ToastUtil.getInstance().showToast(getActivity(), getString(R.string.success));

                            // Toggle the local status to match the request just sent
                            if (isStock) {
                                item.stockStatus = "NotStocked";
                            } else {
                                item.stockStatus = "All";
                            }

                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.getInstance().showToast(getActivity(), new ErrData(1000, data.message));
                        }
                        dialog.dismiss();
                    }
                }));
    }

}
