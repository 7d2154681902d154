/*
 * Shows a paged list of purchase orders, ten per request, and lets the user open an order or
 * toggle its stock status. getObservable builds each page request from url, token and pageNum,
 * onBindItemWithPosition fills each row, and a row click opens PurchaseDetailActivity. The stock
 * button asks for confirmation, then starts markStocked or markNotStocked inside an outer
 * subscriber that shows a submitting state. The inner subscriber stores the reply in the shared
 * response field, and the outer one reads it to choose between updating the row and showing an
 * error. setParams swaps the server and token and empties the list.
 */
package com.priratix.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.result.ClearCacheResult;
import com.cordova.tuziERP.R;
import app.api.PurchaseApi;
import com.brivofen.api.bean.CurrencyBean;
import com.brivofen.api.bean.purchase.PurchaseOrder;
import com.brivofen.api.bean.rep.SimpleData;
import com.brivofen.api.bean.req.ReqPurchaseOrder;
import com.brivofen.core.rx.ObservableTransformers;
import com.brivofen.core.rx.ProgressSubscriber;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.core.widget.refresh.XRecyclerView;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.CommonDialog;
import com.priratix.ui.store.ShoppingListFetcher;
import com.priratix.ui.purchase.PurchaseDetailActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 入库列表
 */
public class PurchaseOrdersFragment extends BaseListFragment<ShoppingListFetcher, PurchaseOrder> {
    /**
     * Fallback for rows whose order has no currency; when this is also null, the row shows no
     * currency name and uses 2 decimals.
     */
    private CurrencyBean defaultCurrency;//默认币种
    private String searchWord;

    /**
     * Last reply to a stock-status change, shared by all rows; written by the inner subscriber's
     * _onNext and read by handleResult.
     */
    private ResData<SimpleData> response;
    private String unit;
    private String url;
    private String token;

    public static PurchaseOrdersFragment newInstance(String url, String token) {
        PurchaseOrdersFragment fragment = new PurchaseOrdersFragment();
        fragment.url = url;
        fragment.token = token;
        // The unit label comes from the app-store preferences key appUnitUnit, falling back to the
        // R.string.unit text.
        fragment.unit = KFTApplication.getInstance().getAppStorePrefs()
                .getString("appUnitUnit", KFTApplication.getInstance().getString(R.string.unit));
        return fragment;
    }

    @Override
    public void onEvent(int eventType, Object data) {

    }

    @Override
    protected void onItemClick(View view, int position) {
        // Passes the whole order, serialized under pOrder, and the server url under url to the
        // detail screen.
        final PurchaseOrder item = adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pOrder", item);
        bundle.putString("url", url);
        UIHelper.jumpActivityWithBundle(this.getActivity(), PurchaseDetailActivity.class, bundle);
    }

    @Override
    protected void onBindItemWithPosition(BaseViewHolder holder, final PurchaseOrder item, final int position) {

        // Rows with no supplier show the unknown string.
        String supplyName = getString(R.string.unknown);
        if (item.supplier != null) {
            supplyName = item.supplier.name;
        }

        holder.setText2(R.id.tv_poId, item.poId)
                .setText2(R.id.tv_supplier, supplyName);

        // The order's own currency wins, then defaultCurrency; its decimals control both the total
        // and the quantity. For example a total of 1234.5 with 2 decimals becomes a two-place
        // figure with thousand separators, followed by a space and the currency name.
        CurrencyBean currency = item.currency;
        if (currency == null) currency = defaultCurrency;
        String currencyName = "";
        int decimals = 2;
        if (currency != null) {
            currencyName = currency.name;
            decimals = currency.decimals;
        }
        holder.setText2(R.id.tv_totalPrice, NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(item.totalPrice, decimals)) + " " + currencyName)
                .setText2(R.id.tv_number, NumericFormat.formatDigitToStr(item.sumNumber, decimals))
                .setText2(R.id.tv_time, item.orderDateTime);

        // 入库状态，是否已入库
        TextView tvyesOrNo = (TextView) holder.findView(R.id.btn_stock);
        // Only a status equal to Stocked, ignoring case, counts as stocked; null, empty or any
        // other value shows not stocked.
        boolean isYes = !StringUtils.isEmpty(item.stockStatus) && item.stockStatus.equalsIgnoreCase("Stocked");
        tvyesOrNo.setText(isYes ? R.string.stocked : R.string.not_stocked);

        tvyesOrNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read again at click time rather than taken from the bound value,
                // so the request targets the row's current status.
                final boolean yes = (!StringUtils.isEmpty(item.stockStatus) && item.stockStatus.equalsIgnoreCase("Stocked"));

                final CommonDialog quantityDialog = new CommonDialog(getActivity());
                View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
                quantityDialog.setContentView(view);
                quantityDialog.setTitle("更改入库状态?", "");
                quantityDialog.setMessageVisibility(View.GONE);
                quantityDialog.show();
                // Tapping outside does not dismiss the confirmation; handleResult dismisses it
                // after a reply is handled.
                quantityDialog.setOutsideCancelable(false);

                quantityDialog.setPositiveButton(getString(R.string.confirm), (View view1) -> {
                    // The network call starts inside map on the single "stock" item: a stocked
                    // order goes to markNotStocked and any other to markStocked, each with a
                    // one-element id list. map returns null, so the outer subscriber carries no
                    // data of its own and relies on the response field that the inner subscriber
                    // fills.
                    rxManager.add(Observable.just("stock").map(new Func1<String, ClearCacheResult>() {
                        @Override
                        public ClearCacheResult call(String s) {
                            PurchaseApi purchaseApi = new PurchaseApi(url, token);

                            List<Long> ids = new ArrayList<>();
                            ids.add(item.id);

                            Observable observable;
                            ProgressSubscriber<ResData<SimpleData>> progressSubscriber;
                            if (yes) {
                                observable = purchaseApi.markNotStocked(ids);
                                progressSubscriber = new ProgressSubscriber<ResData<SimpleData>>(getActivity()) {
                                    @Override
                                    protected void _onError(String message) {

                                    }

                                    @Override
                                    protected void _onNext(ResData<SimpleData> response, int id) {
                                        storeResponse(response, id);
                                    }

                                    protected void storeResponse(ResData<SimpleData> response, int id) {
                                        PurchaseOrdersFragment.this.response = response;
                                    }

                                };


                            } else {
                                observable = purchaseApi.markStocked(ids);

                                progressSubscriber = new ProgressSubscriber<ResData<SimpleData>>(getActivity()) {
                                    @Override
                                    protected void _onError(String message) {

                                    }

                                    @Override
                                    protected void _onNext(ResData<SimpleData> response, int id) {
                                        storeResponse(response, id);

                                    }

                                    protected void storeResponse(ResData<SimpleData> response, int id) {

                                        PurchaseOrdersFragment.this.response = response;
                                    }

                                };

                            }
                            observable.subscribe(progressSubscriber);
                            return null;
                        }
                    }).compose(ObservableTransformers.applySchedulers())
                            .subscribe(new ProgressSubscriber<ClearCacheResult>(getActivity(), getString(R.string.submitting)) {
                                @Override
                                protected void _onError(String message) {
                                    // Errors in the outer chain are shown as a toast prefixed with
                                    // err:.
                                    ToastUtil.getInstance().showToast(getActivity(), "err:" + message);
                                }

                                @Override
                                protected void _onNext(ClearCacheResult response, int id) {
                                    handleResult(response, id);

                                }

                                protected void handleResult(ClearCacheResult response, int id) {
                                    // Success requires a stored reply whose error object exists
                                    // with code 0. The row's status is then flipped locally to the
                                    // opposite of what was read at click time and the list is
                                    // redrawn, without reloading from the server.
                                    if (PurchaseOrdersFragment.this.response != null && PurchaseOrdersFragment.this.response.error != null
                                            && PurchaseOrdersFragment.this.response.error.code == 0) {
                                        ToastUtil.getInstance().showToast(getActivity(), getString(R.string.success), true);
                                        item.stockStatus = yes ? "NotStocked" : "Stocked";
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // Otherwise the stored server message, or an empty one
                                        // when no reply or error object is stored, is shown under
                                        // error code 1000.
                                        String message = PurchaseOrdersFragment.this.response != null && PurchaseOrdersFragment.this.response.error != null
                                                ? PurchaseOrdersFragment.this.response.error.message : "";
                                        ToastUtil.getInstance().showToast(getActivity(), new ErrData(1000, message));
                                    }
                                    // The confirmation closes whether the stored reply signals
                                    // success or failure.
                                    quantityDialog.dismiss();
                                }

                            }));

                });
            }
        });


        // Forwards the row position to onEvent with the inherited eventType.
        holder.findView(R.id.btn_makePrice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent(eventType, position);
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_purchase_order;
    }

    @Override
    protected Observable getObservable() {
        presenter.setDataType(6);

        ReqPurchaseOrder order = new ReqPurchaseOrder();
        order.url = url;
        order.token = token;
        order.limit = 10;
        // The offset is pageNum times 10, so page 2 starts at 20; the call passes the request's
        // searchBy, limit and offset to searchPurchaseOrders.
        order.offset = pageNum * order.limit;
        order.searchWord = searchWord;

        PurchaseApi purchaseApi = new PurchaseApi(order.url, order.token);
        return purchaseApi.searchPurchaseOrders(order.searchBy, order.limit, order.offset);
    }

    @Override
    protected void initLayoutManager() {
        super.initLayoutManager();
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(this.getResources().getColor(R.color.kLineColor), 1));
    }

    /**
     * Stores the new server and token and empties the list before checking the url, so even an
     * empty url clears the rows; the recycler call is skipped for an empty url or while the view
     * does not exist yet.
     */
    public void setParams(String url, String token) {
        this.url = url;
        this.token = token;
        XRecyclerView recyclerView = getRecyclerView();
        if (adapter != null)
            adapter.setData(new ArrayList<PurchaseOrder>());
        if (StringUtils.isEmpty(url)) {
            return;
        }

        if (recyclerView != null)
            recyclerView.setRefreshingMoveDelta(true);


    }
}
