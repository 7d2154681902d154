/*
 * Loads a sale or scan order through one of three remote paths and reshapes the response into a
 * common SaleOrderData, with an order carrying currency and number, a named store, the detail list
 * and a serv label. It then hands that data to the SaleOrderListView. It also fetches supplier
 * details and writes an order's detail rows to an .xlsx file. Both getONEOrder overloads keep
 * their result in mSaleOrderData and report status through errData, which a nested request fills
 * in before an outer Rx chain reads it. Every request is registered with the presenter's
 * RxManager, and failures are shown as toasts.
 */
package com.priratix.buyer.presenter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.cordova.tuziERP.R;
import com.lorvatia.bean.CurrencyInfo;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.api.bean.SupplierBean;
import com.brivofen.api.bean.mallStore.UserStore;
import com.brivofen.api.bean.req.ReqPurchaseOrder;
import com.brivofen.api.bean.req.ReqUserOrder;
import com.lorvatia.core.api.ResData;
import com.priratix.api.mall.buyer.bean.SaleOrder;
import com.priratix.api.mall.buyer.bean.ScanOrder;
import com.priratix.api.mall.buyer.bean.SimpleStore;
import com.priratix.api.mall.buyer.bean.Supplier;
import com.priratix.api.mall.buyer.data.AppMallStoreData;
import com.priratix.api.mall.buyer.data.SaleOrderData;
import com.priratix.api.mall.buyer.req.ReqImportDetail;
import com.priratix.bean.ExportParameter;
import com.priratix.buyer.bean.ImportImageInfo;
import com.priratix.buyer.helper.KftAuthCode;
import com.priratix.buyer.helper.PoiExcelHelper;
import com.priratix.global.ConfigManager;

import app.api.StoreOrderApi;
import app.api.StoreApi;
import app.buyer.api.OrderApi;
import app.model.enums.Region;
import app.order.view.SaleOrderListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 扫码单
 */
public class PurchaseScanPresenter extends BasePresenter<SaleOrderListView> {
    /**
     * Last order built by either getONEOrder overload; it is reset to null at the start of each
     * call and read by the outer subscriber when it forwards the result to the view.
     */
    SaleOrderData mSaleOrderData;
    /**
     * Column keys in the order the exporter lays them out; filled with ten defaults on the first
     * export and kept for later ones.
     */
    private List<String> mColumns;
    /**
     * Path of the last export, cleared before each export and set from handleExcel's result.
     */
    private String path;

    /**
     * Builds the header titles and export parameters, then asks PoiExcelHelper to write the rows
     * of list; returns the written file's path, or an empty string if writing threw IOException.
     * Requires orderData.order and its currency to be set, since the currency name is read before
     * the try block.
     */
    private String handleExcel(boolean one, Context activity, SaleOrderData orderData, List<ReqImportDetail> list) {
        String path = "";
        String currencyName = orderData.order.currency.name;
        SimpleStore store = orderData.store;
        // Without a store the supplier name falls back to the literal "Sale-Order".
        String supplierName = store != null ? store.name : "Sale-Order";
        try {
            Map<String, String> map = new HashMap<>();// key中的属性必须和bean中的属性 一致，否则不能匹配， 列表属性也必须放到bean中
            map.put("color", "颜色");
            map.put("size", "尺码");
            map.put("productNumber", "货号");
            map.put("barCode1", "条码");
            map.put("image", "图片");
            map.put("title1", "产品名");
            map.put("unitNumber", "数量");
            // Price headers carry the currency name, so a currency named USD gives the headers
            // 单价USD and 成本价USD.
            map.put("unitPrice", "单价" + currencyName);
            map.put("costPrice", "成本价" + currencyName);
            map.put("supplier", "供货商");
            ExportParameter parameter = new ExportParameter();
            parameter.supplierName = "";
            parameter.titleMap = map;
            // This assignment replaces the empty value set two lines earlier.
            parameter.supplierName = supplierName;
            PoiExcelHelper helper = new PoiExcelHelper();
            // For order number A1 the file is named scan_A1.xlsx and titled 销售单-A1; mColumns must
            // already be filled, which export does before calling here.
            ExportParameter parameter2 = helper.exportScanOrder(one, activity, list, "scan_" + orderData.order.orderNo + ".xlsx",
                    "销售单-" + orderData.order.orderNo, mColumns, parameter);
            path = parameter2.path;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 导出订单
     */
    public void export(boolean one, AppCompatActivity activity, SaleOrderData orderData, List<ReqImportDetail> list) {

        // The defaults are set only while mColumns is null or empty, so a column list put in place
        // earlier keeps its order on later exports.
        if (ListUtils.isEmpty(mColumns)) {
            mColumns = new ArrayList<>();
            mColumns.add("image");
            mColumns.add("productNumber");
            mColumns.add("barCode1");
            mColumns.add("title1");
            mColumns.add("color");
            mColumns.add("size");
            mColumns.add("unitNumber");
            mColumns.add("costPrice");
            mColumns.add("unitPrice");
            mColumns.add("supplier");
        }
        // Cleared so that an export failing with IOException leaves an empty path rather than the
        // previous file's.
        this.path = "";
        // The file is written inside map, so the work happens wherever the normal schedulers run
        // the upstream, and the result reaches the subscriber afterwards.
        getRxManager().add(Observable.just("export")
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        path = handleExcel(one, activity, orderData, list);
                        return path;
                    }
                })
                .compose(RxSchedulers.<String>normalSchedulers())
                .subscribe(new RxSubscriber<String>(activity, activity.getString(R.string.exporting)) {
                    @Override
                    protected void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }

                    @Override
                    protected void _onNext(String s, int code) {
                        // The view receives the path, which is empty when writing failed, together
                        // with errData.
                        getView().onExport(errData, s);
                    }
                }));
    }

    /**
     * Fetches a scan order by its user order id and converts it to the common SaleOrderData shape.
     * The outer map subscribes to the detail request and returns errData straight away, so the
     * status it passes on is set only if the inner request delivers before subscribe returns.
     * Otherwise the placeholder code 1000 reaches the outer subscriber, which handles every
     * non-zero code as an error.
     */
    public void getONEOrder(AppCompatActivity activity, long appUserOrderId) {
        getRxManager().add(Observable.just("details")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        mSaleOrderData = null;
                        // 1000 stands for a request not yet answered; only the inner _onNext
                        // replaces it.
                        errData = new ErrData(1000, "");

                        ReqUserOrder order = new ReqUserOrder();
                        order.appUserOrderId = appUserOrderId;
                        // limit 9999 with offset 0 asks for all detail rows in one page.
                        order.limit = 9999;
                        order.offset = 0;
                        StoreOrderApi.getInstance()
                                .getSaleOrderDetail(order)
                                .subscribe(new RxSubscriber<ResData<SaleOrderData>>(activity) {
                                    @Override
                                    protected void _onError(ErrData errData) {
                                        ToastUtil.getInstance().showToast(activity, errData);
                                    }

                                    @Override
                                    protected void _onNext(ResData<SaleOrderData> data, int code) {
                                        // The server's code and message are copied even when
                                        // non-zero, so the outer subscriber shows the server's own
                                        // error.
                                        errData.code = data.error.code;
                                        errData.message = data.error.message;
                                        if (data.error.code == 0) {
                                            mSaleOrderData = data.data;
                                            if (mSaleOrderData != null) {
                                                ScanOrder newOrder = data.data.order;
                                                // Currency decimals are fixed at 2 here rather than
                                                // taken from the response.
                                                newOrder.currencyDecimals = 2;
                                                newOrder.totalNumber = newOrder.sumNumber;
                                                newOrder.orderNo = newOrder.psoId;
                                                // The flat currency id, code and name fields on the
                                                // order are gathered into a CurrencyInfo, because
                                                // handleExcel reads order.currency.name for the
                                                // price headers.
                                                CurrencyInfo newCurrency = new CurrencyInfo();
                                                newCurrency.id = newOrder.currencyId;
                                                newCurrency.code = newOrder.currencyCode;
                                                newCurrency.name = newOrder.currencyName;
                                                newCurrency.decimals = newOrder.currencyDecimals;
                                                newOrder.currency = newCurrency;
                                                SimpleStore store = new SimpleStore();
                                                // appMallStore is read without a null check, so the
                                                // response must carry it.
                                                store.name = newOrder.appMallStore.storeName;
                                                mSaleOrderData.store = store;
                                                mSaleOrderData.order = newOrder;
                                                // Each detail row gets totalNumber from number. When
                                                // a row has an image, url and thumbnail are
                                                // overwritten with staticUrl and thumbnailStaticUrl.
                                                // An empty or null list is skipped.
                                                if (!ListUtils.isEmpty(mSaleOrderData.list)) {
                                                    for (ReqImportDetail detail : mSaleOrderData.list) {
                                                        detail.totalNumber = detail.number;
                                                        ImportImageInfo image = detail.product.image;
                                                        if (image != null) {
                                                            image.url = image.staticUrl;
                                                            image.thumbnail = image.thumbnailStaticUrl;
                                                        }
                                                    }
                                                }
                                                // serv marks the data as coming from the ONE region.
                                                mSaleOrderData.serv = Region.ONE.getLabel();
                                            } else {
                                                // A fresh ErrData with the order-not-found message
                                                // replaces the shared one, so the server's code 0
                                                // copied above is no longer what the outer
                                                // subscriber sees.
                                                errData = new ErrData(activity.getString(R.string.order_not_exist));
                                            }
                                        }
                                    }

                                });

                        return errData;
                    }
                })
                .compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity, true) {

                    @Override
                    protected void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }

                    @Override
                    protected void _onNext(ErrData errData, int code) {
                        // Only code 0 forwards the order; the placeholder 1000 and any server
                        // error are shown as a toast instead.
                        if (errData.code == 0) {
                            getView().onLoadOrder(errData, mSaleOrderData);
                        } else {
                            _onError(errData);
                        }
                    }
                }));
    }

    /**
     * 供应商信息API
     */
    public void getSupplier(AppCompatActivity activity, long saleStoreSid, long appUserStoreSid, String orderSid) {
        // Calls saveWholesalerStore on the scan host with the stored access token, always passing
        // 0 as the second id, and expects supplier info in the reply.
        String token = ConfigManager.getInstance().getAccessToken();
        String scanHost = ConfigManager.getInstance().getScanHost();
        OrderApi orderApi = new OrderApi(scanHost, token);
        getRxManager().add(orderApi
                .saveWholesalerStore(saleStoreSid, 0L, appUserStoreSid, orderSid)
                .compose(RxSchedulers.<com.lorvatia.core.api.ResData<Supplier>>normalSchedulers())
                .subscribe(new RxSubscriber<com.lorvatia.core.api.ResData<Supplier>>(activity, activity.getString(R.string.loading)) {

                    @Override
                    protected void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }

                    @Override
                    protected void _onNext(com.lorvatia.core.api.ResData<Supplier> data, int code) {
                        // On code 0 the Supplier is forwarded as returned, even when it is null;
                        // otherwise the server error is toasted.
                        if (data.error.code == 0) {
                            getView().onLoadSupplier(data.data);
                        } else {
                            _onError(data.error);
                        }
                    }
                }));
    }

    /**
     * 供应商信息API
     */
    public void getSupplierONE(AppCompatActivity activity, String oneHost, String token, String oneConnectId) {
        // Uses the caller's host and token instead of ConfigManager, and lists suppliers with 0
        // and an empty string as the first two arguments, narrowed by oneConnectId.
        StoreApi orderApi = new StoreApi(oneHost, token);
        getRxManager().add(orderApi
                .listSuppliers(0L, "", oneConnectId)
                .compose(RxSchedulers.<ResData<SupplierBean>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<SupplierBean>>(activity, activity.getString(R.string.loading)) {

                    @Override
                    protected void _onError(ErrData e) {
                        ToastUtil.getInstance().showToast(activity, e);
                    }

                    @Override
                    protected void _onNext(ResData<SupplierBean> data, int code) {
                        if (data.error.code == 0) {
                            SupplierBean res = data.data;
                            // A null supplier body sends nothing to the view, so the view gets no
                            // callback in that case.
                            if (res != null) {
                                // Only these five fields are copied from SupplierBean into the
                                // Supplier the view takes.
                                Supplier data1 = new Supplier();
                                data1.name = res.name;
                                data1.prefix = res.prefix;
                                data1.saleFactor = res.saleFactor;
                                data1.wholesalerViewDays = res.wholesalerViewDays;
                                data1.wholesalerPassword = res.wholesalerPassword;
                                getView().onLoadSupplier(data1);
                            }
                        } else {
                            // A new ErrData carries the server's code and message into _onError
                            // for the toast.
                            errData = new ErrData();
                            errData.code = data.error.code;
                            errData.message = data.error.message;
                            _onError(errData);
                        }
                    }
                }));
    }

    /**
     * 订单详情API
     */
    public void loadOrder(AppCompatActivity activity, long saleStoreSid, long orderId) {
        // Queries the order host with the stored access token for one order's details, at offset 0
        // and limit 9999, so all rows come back at once.
        String token = ConfigManager.getInstance().getAccessToken();
        String orderHost = ConfigManager.getInstance().getOrderHost();
        OrderApi orderApi = new OrderApi(orderHost, token);
        getRxManager().add(orderApi
                .queryOrderPage(saleStoreSid, orderId, 0, 9999)
                .compose(RxSchedulers.<com.lorvatia.core.api.ResData<SaleOrderData>>normalSchedulers())
                .subscribe(new RxSubscriber<com.lorvatia.core.api.ResData<SaleOrderData>>(activity, true) {
                    @Override
                    protected void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }

                    @Override
                    protected void _onNext(com.lorvatia.core.api.ResData<SaleOrderData> data, int code) {
                        if (data.error.code == 0) {
                            // The checks run in this order and the first match wins: no data or
                            // store, expired package, deleted store, then missing order. Each
                            // match replaces data.error with a message-only ErrData.
                            if (data.data == null || data.data.store == null) {
                                data.error = new ErrData(activity.getString(R.string.store_expired_not_exist));
                            } else if (data.data.store.isPackageExpires) {
                                data.error = new ErrData(activity.getString(R.string.store_expired));
                            } else if (data.data.store.deleted) {
                                data.error = new ErrData(activity.getString(R.string.store_does_not_exist));
                            } else if (data.data.order == null) {
                                data.error = new ErrData(activity.getString(R.string.order_not_exist));
                            }
                            // The view is called in every code-0 case, so it must check the error
                            // it receives; when no check matched, the server's code-0 error is
                            // passed on unchanged.
                            getView().onLoadOrder(data.error, data.data);
                        } else {
                            _onError(data.error);
                        }
                    }
                }));
    }

    /**
     * 订单详情API
     */
    public void getONEOrder(AppCompatActivity activity, String fromStoreId, String orderId) {
        // Two-step lookup: first resolve the store for fromStoreId on the ONE host, then query
        // that store's own host for the order orderId. As in the other overload, map returns
        // errData as soon as the nested subscriptions return. The outer subscriber therefore sees
        // their result only if both answered before returning; otherwise the placeholder 1000 ends
        // as an error toast.
        getRxManager().add(Observable.just("details")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        mSaleOrderData = null;
                        errData = new ErrData(1000, "");

                        ReqPurchaseOrder order = new ReqPurchaseOrder();
                        order.storeId = fromStoreId;
                        order.hId = orderId;
                        order.limit = 9999;

                        Map<String, String> map = new HashMap<>();
                        // Both requests send a Kft-Auth-Code header, and the ONE host client is
                        // built with an empty token.
                        map.put("Kft-Auth-Code", new KftAuthCode().authCode());

                        OrderApi localApi = new OrderApi(ConfigManager.getInstance().oneHost(), "");
                        localApi.setHeaders(map);
                        localApi.getBySid(fromStoreId).subscribe(new RxSubscriber<com.lorvatia.core.api.ResData<AppMallStoreData>>(activity) {
                            @Override
                            protected void _onError(ErrData e) {
                                // Errors from the store lookup are only stored here, so the outer
                                // subscriber reports them once.
                                errData = e;
                            }

                            @Override
                            protected void _onNext(com.lorvatia.core.api.ResData<AppMallStoreData> data, int code) {
                                if (data.error.code == 0) {
                                    if (data.data != null && data.data.store != null) {

                                        UserStore store = data.data.store;
                                        String storeUrl = store.url.replace("https://", "");
                                        // The same map is cleared and refilled, so the second
                                        // request carries a newly generated auth code.
                                        map.clear();
                                        map.put("Kft-Auth-Code", new KftAuthCode().authCode());
                                        OrderApi storeApi = new OrderApi(storeUrl, "");
                                        storeApi.setHeaders(map);
                                        storeApi.listByHId(orderId)
                                                .subscribe(new RxSubscriber<com.lorvatia.core.api.ResData<SaleOrderData>>(activity) {
                                                    @Override
                                                    protected void _onError(ErrData e) {
                                                        errData = e;
                                                    }

                                                    @Override
                                                    protected void _onNext(com.lorvatia.core.api.ResData<SaleOrderData> data, int code) {
                                                        if (data.error.code == 0) {

                                                            // On success errData takes code 0 here, which is
                                                            // what lets the outer subscriber forward
                                                            // mSaleOrderData.
                                                            errData.code = data.error.code;
                                                            errData.message = data.error.message;

                                                            mSaleOrderData = data.data;

                                                            if (mSaleOrderData != null && mSaleOrderData.saleOrder != null) {
                                                                SaleOrder saleOrder = mSaleOrderData.saleOrder;
                                                                // The sale order's number, date, totals and currency
                                                                // are copied into a new ScanOrder, so the view and
                                                                // the export read the same order fields as with the
                                                                // other loaders.
                                                                ScanOrder newOrder = new ScanOrder();
                                                                newOrder.orderNo = saleOrder.orderNo;
                                                                newOrder.orderDateTime = saleOrder.orderDateTime;
                                                                newOrder.totalNumber = saleOrder.totalNumber;
                                                                newOrder.totalPrice = saleOrder.totalPrice;
                                                                newOrder.currency = saleOrder.currency;

                                                                SimpleStore simpleStore = new SimpleStore();
                                                                simpleStore.name = store.storeName;
                                                                // The stripped host is kept on the store alongside
                                                                // the name from the store lookup.
                                                                simpleStore.url = storeUrl;
                                                                mSaleOrderData.store = simpleStore;

                                                                mSaleOrderData.order = newOrder;
                                                                // details is copied into list, the field that
                                                                // handleExcel's callers and the view work from.
                                                                mSaleOrderData.list = mSaleOrderData.details;
                                                                mSaleOrderData.serv = Region.ONE.getLabel();

                                                            } else {
                                                                // _onError here only stores errData as the shared
                                                                // status; the outer subscriber is what shows it.
                                                                errData = new ErrData(activity.getString(R.string.order_not_exist));
                                                                _onError(errData);
                                                            }

                                                        } else {
                                                            _onError(data.error);
                                                        }
                                                    }
                                                });

                                    } else {
                                        // The store lookup succeeded but returned no store, so the
                                        // merchant-setting warning becomes the status.
                                        errData = new ErrData(activity.getString(R.string.warn_merchant_setting));
                                    }
                                } else {
                                    errData = data.error;
                                }
                            }
                        });

                        return errData;
                    }
                })
                .compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity, true) {

                    @Override
                    protected void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }

                    @Override
                    protected void _onNext(ErrData errData, int code) {
                        // Code 0 is reached only when the inner order request set it; every other
                        // status, including the placeholder 1000, is toasted.
                        if (errData.code == 0) {
                            getView().onLoadOrder(errData, mSaleOrderData);
                        } else {
                            _onError(errData);
                        }
                    }
                }));
    }
}
