/*
 * Lists purchase orders ten at a time and lets the user toggle an order's stocked status or open
 * its details. getObservable searches orders with the url and token from newInstance or
 * reloadWith. Each row shows the supplier, plus total and quantity formatted to the currency's
 * decimal places, and a stock button. Confirming its dialog sends a cancel request for a stocked
 * order or a commit request otherwise, and the row's local status flips only after the server
 * reports success. The reply passes from the inner request's subscriber to the outer one through
 * the submitResult field. Tapping the price button or the order area opens PurchaseDetailActivity.
 */
package com.priratix.ui.list;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.CurrencyBean;
import com.brivofen.api.bean.SupplierBean;
import com.brivofen.api.bean.purchase.PurchaseOrder;
import com.brivofen.api.bean.rep.SimpleData;
import com.brivofen.api.bean.req.ReqPurchaseOrder;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment2;
import com.brivofen.core.baselist.BaseViewHolder2;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.core.widget.decoration.ColorDividerDecoration;
import com.brivofen.core.widget.refresh.XRecyclerView;
import com.brivofen.widget.CommonDialog;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.ui.purchase.PurchaseDetailActivity;
import com.priratix.ui.store.ShoppingListFetcher;

import app.api.PurchaseApi;

import app.base.result.ClearCacheResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 采购单列表
 *
 */
public class PurchaseOrderListFragment extends BaseListFragment2<ShoppingListFetcher, PurchaseOrder> {

    /**
     * Read by getObservable and onItemClick; reloadWith replaces the url and token.
     */
    private String apiUrl, apiToken, searchWord;
    /**
     * Fallback currency for rows that carry none.
     */
    private CurrencyBean defaultCurrency;

    /**
     * The values are kept in fields, not in the argument bundle.
     */
    public static PurchaseOrderListFragment newInstance(String apiUrl,String apiToken) {
        PurchaseOrderListFragment fragment = new PurchaseOrderListFragment();
        fragment .apiUrl = apiUrl;
        fragment .apiToken = apiToken;
        KFTApplication.getInstance()
                .getAppStorePrefs()
                .getString("appUnitUnit",  KFTApplication.getInstance().getString(R.string.unit));
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_purchase_order;
    }

    @Override
    protected void convert(BaseViewHolder2 holder, PurchaseOrder item, int position) {
        String defaultStr =getString(R.string.unknown);
        // Rows without a supplier show the unknown text.
        String supplierStr = item.supplier!=null?item.supplier.name:defaultStr;

        holder.setText3(R.id.tv_poId, item.poId); // 单号
        holder.setText3(R.id.tv_supplier, supplierStr); // 供应商

        String currencyStr = "";
        // The row's currency wins over the default. With neither, no currency name is shown and 2
        // decimals are used. A currency with 3 decimals, for example, formats both total and
        // quantity to 3 places.
        CurrencyBean tmpCB = item.currency!=null?item.currency:defaultCurrency;
        int scale = 2;//默认2位小数
        if (tmpCB!=null) {
            currencyStr = tmpCB.name;
            scale = tmpCB.decimals;
        }
        holder.setText3(R.id.tv_totalPrice, NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(item.totalPrice, scale)) + " " + currencyStr); // 总金额

        // The quantity uses the same currency scale as the total.
        String numberStr = NumericFormat.formatDigitToStr(item.sumNumber, scale);
        holder.setText3(R.id.tv_number, numberStr ); // 数量

        holder.setText3(R.id.tv_time, item.orderDateTime); // 时间

        TextView btnStock = (TextView) holder.getView(R.id.btn_stock);
        boolean stockOn = false;
        // Only a stockStatus equal to "Stocked", ignoring case, counts as stocked; an empty or any
        // other value shows not stocked.
        if ( !StringUtils.isEmpty(item.stockStatus) && item.stockStatus.equalsIgnoreCase("Stocked")) { // 已入库
            stockOn = true;
        }
        btnStock.setText(stockOn?R.string.stocked:R.string.not_stocked);

        btnStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View btnStockTv) {
                // The status is read again at click time, so the request matches the item's
                // current value after any earlier toggle.
                boolean stockOn = false;
                if ( !StringUtils.isEmpty(item.stockStatus) && item.stockStatus.equalsIgnoreCase("Stocked")) { // 已入库
                    stockOn = true;
                }
                // An effectively final copy, since stockOn is reassigned and so can't be captured
                // by the lambda.
                boolean tmpStockOn = stockOn;
                CommonDialog dialog = new CommonDialog(getActivity());
                View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_content, null);//load our custom layout
                dialog.setCustomView(view);
                dialog.setTitleAndMessage("\u66f4\u6539\u5165\u5e93\u72b6\u6001?", "");
                dialog.setMessageVisibility(View.GONE);
                dialog.show();
                dialog.setAutoDismiss(false);
                // The confirm handler sends the request, and the dialog is dismissed when the
                // reply arrives.
                dialog.setConfirmButton(getString(R.string.confirm), clickView -> submitStock(item, tmpStockOn, dialog, clickView));
            }
            // stockStatus is the status before the change: true sends cancelPurchaseOrders, false
            // sends commitPurchaseOrders, each with this one order id.
            private void submitStock(PurchaseOrder stockOrder, boolean stockStatus, CommonDialog dialog, View clickView) {
                rxManager.add( Observable
                        .just("stock")
                        .map(new Func1<String, ClearCacheResult>() {
                            @Override
                            public ClearCacheResult call(String stockTag) {

                                PurchaseApi api = new PurchaseApi(apiUrl, apiToken);
                                List<Long> ids = new ArrayList<>();
                                ids .add(stockOrder.id);

                                if (stockStatus) {
                                    api.cancelPurchaseOrders(ids)
                                            .subscribe(new ProgressSubscriber<ResData<SimpleData>>(PurchaseOrderListFragment.this.getActivity()) {
                                                @Override
                                                protected void _onNext(ResData<SimpleData> t, int rawCount) {
                                                    submitResult = t;
                                                }

                                                @Override
                                                protected void _onError(String message) {
                                                }
                                            });
                                } else {
                                    api.commitPurchaseOrders(ids)
                                            .subscribe(new ProgressSubscriber<ResData<SimpleData>>(PurchaseOrderListFragment.this.getActivity()) {
                                                @Override
                                                protected void _onNext(ResData<SimpleData> t, int rawCount) {
                                                    submitResult = t;
                                                }

                                                @Override
                                                protected void _onError(String message) {
                                                }
                                            });
                                }
                                // The mapped value is null; the outer subscriber reads
                                // submitResult instead.
                                return null;
                            }
                        })
                        .compose(RxTransformers.applySchedulers())
                        .subscribe(new ProgressSubscriber<ClearCacheResult>(getActivity(), getString(R.string.submitting)) {
                            @Override
                            protected void _onError(String message) {
                                ToastUtil.getInstance().showToast(getActivity(), "err:" + message);
                            }

                            @Override
                            protected void _onNext(ClearCacheResult clearCacheResult, int rawCount) {
                                // Success needs a stored reply whose error is present with code 0.
                                // The local status then flips to "NotStocked" or "Stocked" to
                                // match the request, and the list redraws.
                                if (submitResult!=null&& submitResult.error!=null&& submitResult.error.code==0) { // 成功
                                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.success), true);

                                    if (stockStatus) { // 修改LOCAL状态
                                        stockOrder.stockStatus = "NotStocked";
                                    } else {
                                        stockOrder.stockStatus = "Stocked";
                                    }
                                    adapter.notifyDataSetChanged();

                                } else {
                                    // The failure toast uses code 1000 with the server message, or
                                    // an empty message when there is no reply.
                                    String errMsg = submitResult != null && submitResult.error != null ? submitResult.error.message : "";
                                    ToastUtil.getInstance().showToast(getActivity(), new ErrData(1000, errMsg));
                                }

                                // Dismissed on both paths of _onNext; _onError only shows its
                                // toast.
                                dialog.dismiss();
                            }

                        })
                );
            }
        });

        // Both the price button and the order area go to the same detail screen through
        // onItemClick, using the position captured at bind time.
        holder.getView(R.id.btn_makePrice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View linearLayout) {
                onMakePriceClicked(position, linearLayout);
            }
        });

        holder.getView(R.id.ll_so).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View linearLayout) {
                onSoClicked(position, linearLayout);
            }
        });
    }

    private void onMakePriceClicked(int pos, View linearLayout) {
        onItemClick(rootView, pos);
    }

    private void onSoClicked(int pos, View linearLayout) {
        onItemClick(rootView, pos);
    }

    /**
     * Empties the list at once. With an empty url it stops there, without touching the recycler
     * view.
     */
    public void reloadWith(String url, String token) {
        apiUrl = url;
        apiToken = token;

        XRecyclerView mRecyclerView = getRecyclerView();
        if (adapter !=null) {
            adapter.setNewData(new ArrayList<PurchaseOrder>());
        }
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (mRecyclerView!=null) {
            mRecyclerView.setRefreshingMoveDelta(true);
        }
    }

    @Override
    protected Observable getObservable() {
        // Tags the load as data type 6 before the request is built.
        presenter.setDataType(6);

        ReqPurchaseOrder req = new ReqPurchaseOrder();
        req.url = apiUrl;
        req.token = apiToken;

        // Pages of 10: page n starts at offset 10*n.
        req.limit = 10;
        req.offset = pageIndex * 10;
        req.searchWord = searchWord;
        // Only searchWord, limit and offset go to the search call; url and token go to the
        // PurchaseApi constructor.
        return new PurchaseApi(req.url, req.token).searchPurchaseOrders(req.searchWord, req.limit, req.offset);
    }

    @Override
    public void onDataReceived(int dataType, Object obj) {
    }

    /**
     * Passes the whole order under "pOrder" and the server url under "url"; the token is not
     * included.
     */
    @Override
    protected void onItemClick(View view, int position) {
        PurchaseOrder item = adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pOrder", item );
        bundle.putString("url", apiUrl);
        UIHelper.jumpActivityWithBundle(getActivity(), PurchaseDetailActivity.class, bundle);
    }

    /**
     * Reply to the latest stock request, shared by all rows, written by the inner subscriber and
     * read by the outer one.
     */
    private ResData<SimpleData> submitResult;

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Adds a divider in kLineColor between rows.
        getRecyclerView().addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.kLineColor), 1));
    }

}
