/*
 * Backs a purchase-order screen: it exports the order's lines to .xlsx, saves a supplier for a
 * store, lists sale orders and submits new prices per product. Each request goes through an
 * OrderApi built from ConfigManager's access token and either the scan host or the order host.
 * Export and price submission run the inner request inside an RxJava map step that writes the
 * presenter's path or errData field and returns it to the outer subscriber. That is why export
 * resets path and errData, and updatePrice resets errData, before each run.
 */
package com.priratix.buyer.presenter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.buyer.api.OrderApi;
import app.order.view.SaleOrderView;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.ListUtils;
import com.priratix.api.base.Data;
import com.priratix.api.base.SimpleData2;
import com.priratix.api.mall.buyer.bean.PurchaseOrder;
import com.priratix.api.mall.buyer.bean.PurchaseOrderDetail;
import com.priratix.api.mall.buyer.bean.Supplier;
import com.priratix.api.mall.buyer.data.SaleOrderData;
import com.priratix.api.mall.buyer.req.ReqMakePrice;
import com.priratix.api.mall.buyer.req.ReqOrderDetail;
import com.priratix.bean.ExportParameter;
import com.priratix.buyer.helper.PoiExcelHelper;
import com.priratix.global.ConfigManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class PurchaseDetailPresenter extends BasePresenter<SaleOrderView> {

    /**
     * Path of the latest export; empty until a successful run writes a file.
     */
    private String path;
    /**
     * Export column keys; on first export it is filled with ten defaults, each matching a key of
     * handleExcel's title map.
     */
    private List<String> mColumns;

    /**
     * Writes the detail lines to ptu_<orderNo>.xlsx, on a sheet titled from the order number, and
     * returns the file path. On IOException it returns an empty string, and the error is only
     * logged. Price headers get the currency name appended, and the supplier name falls back to
     * Purchase-Order when the order has no supplier. For order number P5 the file is ptu_P5.xlsx.
     */
    private String handleExcel(Context context, PurchaseOrder order, List<PurchaseOrderDetail> details) {
        String path = "";
        String currencyName = order.currency.name;
        String supplierName = order.supplier != null ? order.supplier.name : "Purchase-Order";
        try {
            Map titleMap = new HashMap<>();
            titleMap.put("color", "颜色");
            titleMap.put("size", "尺码");
            titleMap.put("productNumber", "货号");
            titleMap.put("image", "图片");
            titleMap.put("title1", "产品名1");
            titleMap.put("title2", "产品名2");
            titleMap.put("unitNumber", "数量");
            titleMap.put("unitPrice", "单价" + currencyName);
            titleMap.put("costPrice", "成本价" + currencyName);
            titleMap.put("supplier", "供货商");
            ExportParameter param = new ExportParameter();
            param.supplierName = "";
            param.titleMap = titleMap;
            // Replaces the empty supplier name set just above.
            param.supplierName = supplierName;
            PoiExcelHelper excelHelper = new PoiExcelHelper();
            String fileName = "ptu_" + order.orderNo + ".xlsx";
            path = excelHelper.exportPurchaseOrder(context, details, fileName, "入库单-" + order.orderNo, mColumns, param).path;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Fills the default columns only when mColumns is empty and resets path and errData. It then
     * fetches up to 9999 detail lines from the scan host and writes them through handleExcel.
     * onExport receives errData and the path together: after an inner failure the path is empty
     * and errData holds that error.
     */
    public void export(final AppCompatActivity context, final PurchaseOrder order) {

        if (ListUtils.isEmpty(mColumns)) {
            mColumns = new ArrayList<>();
            mColumns.add("image");
            mColumns.add("productNumber");
            mColumns.add("title1");
            mColumns.add("title2");
            mColumns.add("color");
            mColumns.add("size");
            mColumns.add("unitNumber");
            mColumns.add("costPrice");
            mColumns.add("unitPrice");
            mColumns.add("supplier");
        }
        path = "";
        errData = new ErrData();
        getRxManager().add(Observable.just("export")
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {

                        String token = ConfigManager.getInstance().getAccessToken();
                        String server = ConfigManager.getInstance().getScanHost();
                        ReqOrderDetail req = new ReqOrderDetail();
                        req.limit = 9999;
                        req.storeId = order.storeId;
                        req.orderId = order.id;
                        OrderApi api = new OrderApi(server, token);
                        api.getOrderDetail(req)
                                .subscribe(new RxSubscriber<ResData<Data<PurchaseOrderDetail>>>(context) {
                                    @Override
                                    protected void _onError(ErrData errData) {
                                        PurchaseDetailPresenter.this.errData = errData;
                                    }

                                    @Override
                                    protected void _onNext(ResData<Data<PurchaseOrderDetail>> resData, int i) {
                                        ErrData error = resData.error;
                                        if (error.code == 0) {
                                            Data<PurchaseOrderDetail> data = resData.data;
                                            path = handleExcel(context, order, data.list);
                                        } else {
                                            _onError(error);
                                        }
                                    }
                                });
                        return path;
                    }
                })
                .compose(RxSchedulers.<String>normalSchedulers())
                .subscribe(new RxSubscriber<String>(context, context.getString(R.string.exporting)) {
                    @Override
                    protected void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(context, errData);
                    }

                    @Override
                    protected void _onNext(String json, int d) {
                        getView().onExport(PurchaseDetailPresenter.this.errData, json);
                    }
                }));

    }

    /**
     * Calls saveWholesalerStore on the scan host with the store, the saler id and the given name,
     * and shows the returned Supplier. A non-zero error code is shown as a toast through _onError.
     */
    public void getSupplier(final AppCompatActivity context, long storeId, long salerId, String name) {
        String token = ConfigManager.getInstance().getAccessToken();
        String server = ConfigManager.getInstance().getScanHost();
        OrderApi api = new OrderApi(server, token);
        getRxManager().add(api.saveWholesalerStore(storeId, salerId, 0L, name).
                compose(RxSchedulers.<ResData<Supplier>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Supplier>>(context, context.getString(R.string.loading)) {
                    @Override
                    protected void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(context, errData);
                    }

                    @Override
                    protected void _onNext(ResData<Supplier> result, int i) {
                        ErrData error = result.error;
                        if (error.code == 0) {
                            getView().showSupplier(result.data);
                        } else {
                            _onError(error);
                        }
                    }
                }));


    }

    /**
     * Queries sale orders for the store and saler from the order host rather than the scan host.
     * On success, both the error object and the data are passed to showSaleOrders.
     */
    public void loadOrder(final AppCompatActivity context, long storeId, long salerId) {
        String token = ConfigManager.getInstance().getAccessToken();
        String server = ConfigManager.getInstance().getOrderHost();
        OrderApi api = new OrderApi(server, token);
        getRxManager().add(api.queryOrderPage(storeId, salerId, 0, 9999).
                compose(RxSchedulers.<ResData<SaleOrderData>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<SaleOrderData>>(context, true) {
                    @Override
                    protected void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(context, errData);

                    }

                    @Override
                    protected void _onNext(ResData<SaleOrderData> result, int i) {
                        ErrData error = result.error;
                        if (error.code == 0) {
                            getView().showSaleOrders(result.error, result.data);
                        } else {
                            _onError(error);
                        }
                    }
                }));


    }

    /**
     * Submits one price per product and reports the outcome: code 0 goes to showSaleOrderError,
     * and any other code is shown as a toast.
     */
    public void updatePrice(final AppCompatActivity context, final PurchaseOrder purchaseOrder, final List<PurchaseOrderDetail> details) {

        getRxManager().add(Observable.just("submit")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        // Reset on each run so that the value returned below comes from this
                        // submission; the inner subscriber replaces it with the response's error
                        // or with the failure.
                        errData = new ErrData();
                        Map map = new HashMap<>();
                        // Keys are product ids as strings, and a later line overwrites an earlier
                        // one with the same product id. For example, lines for product 7 priced 10
                        // and then 12 send {"7": 12}. An empty details list sends an empty map.
                        for (int i = 0; i < details.size(); i++) {
                            PurchaseOrderDetail d = details.get(i);
                            map.put(d.productId + "", d.price1);
                        }
                        String server = ConfigManager.getInstance().getScanHost();
                        String token = ConfigManager.getInstance().getAccessToken();
                        OrderApi api = new OrderApi(server, token);

                        ReqMakePrice req = new ReqMakePrice();
                        req.storeId = purchaseOrder.storeId;
                        req.orderId = purchaseOrder.id;
                        req.details = map;

                        api.makePrice(req).subscribe(new RxSubscriber<ResData<SimpleData2>>(context) {
                            @Override
                            protected void _onError(ErrData errData2) {
                                PurchaseDetailPresenter.this.errData = errData2;
                            }

                            @Override
                            protected void _onNext(ResData<SimpleData2> resData, int i) {
                                PurchaseDetailPresenter.this.errData = resData.error;
                            }
                        });

                        // Returns the field as it stands once the inner subscribe call returns.
                        return errData;
                    }
                })
                .compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(context, context.getString(R.string.submitting)) {
                    @Override
                    protected void _onError(ErrData errData2) {
                        ToastUtil.getInstance().showToast(context, errData2);
                    }

                    @Override
                    protected void _onNext(ErrData data, int d) {
                        if (data.code == 0) {
                            getView().showSaleOrderError(data);
                        } else {
                            _onError(data);
                        }
                    }
                }));
    }
}
