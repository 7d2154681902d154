/*
 * Drives a buyer's order-detail screen: it fetches an order's lines from WebshopOrderApi to show
 * the order, rebuild a local cart from it or export it to an .xlsx file, and it requests a Stripe
 * payment URL. Copy and export run a nested detail request inside an RxJava map step. The inner
 * subscriber writes into the presenter's fields (mCart, path, errData), the map step returns that
 * field, and the outer subscriber hands it to the view. For this reason copyCart resets mCart, and
 * export resets path and errData, before starting. handelCart saves the cart and its lines through
 * BuyerDaoHelper, and handleExcel relies on mColumns, which export fills first.
 */
package com.priratix.buyer.presenter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.buyer.api.WebshopOrderApi;
import app.order.view.OrderDetailsView;

import com.cordova.tuziERP.R;
import com.lorvatia.bean.CurrencyInfo;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.core.util.ListUtils;
import com.priratix.api.mall.buyer.bean.SimpleStore;
import com.priratix.api.mall.buyer.bean.WebShopOrder;
import com.priratix.api.mall.buyer.data.StripePayInfoData;
import com.priratix.api.mall.buyer.data.WebShopOrderDetailData;
import com.priratix.api.mall.buyer.req.ReqOrderDetail;
import com.priratix.bean.ExportParameter;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.buyer.helper.PoiExcelHelper;
import com.priratix.db.greendao.BuyerStore;
import com.priratix.global.ConfigManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class OrderDetailsPresenter extends BasePresenter<OrderDetailsView> {

    /**
     * Excel file path of the latest export; the inner detail subscriber in export sets it, the map
     * step returns it, and it stays empty when no file was written.
     */
    private String path;
    /**
     * Column keys for the export. export fills it once with defaults and then reuses it while it
     * is non-empty; each key is also a key of handleExcel's title map.
     */
    private List<String> mColumns;
    /**
     * Cart built by the most recent copyCart run; it is set to null at the start of each run so
     * that a previous run's cart is not returned.
     */
    private Cart mCart;

    /**
     * Loads the local cart for this server, signed-in buyer and store, or creates one, then
     * overwrites its store, currency and total fields from the order and saves it. Currency code,
     * name and decimals keep their old values when the order carries no currency object. Store
     * URL, logo and default package unit change only when a local BuyerStore record exists. The
     * order's detail lines are written as cart details after the cart row itself is saved.
     */
    private Cart handelCart(WebShopOrderDetailData data, String serv) {

        final WebShopOrder webShopOrder = data.order;
        final SimpleStore store = data.store;
        final long storeId = store.id;
        final long buyerId = ConfigManager.getInstance().getUserId();

        mCart = BuyerDaoHelper.getInstance().getCart(serv, buyerId, storeId);
        if (mCart == null) {
            mCart = new Cart();
        }

        //购车 所有参数初始化
        mCart.serv = serv;
        mCart.storeName = store.name;
        mCart.appMallStoreId = storeId;//购物车店铺id
        mCart.appUserId = buyerId;
        mCart.currencyId = webShopOrder.currencyId;
        if (webShopOrder.currency != null) {
            mCart.currencyCode = webShopOrder.currency.code;
            mCart.currencyName = webShopOrder.currency.name;
            mCart.currencyDecimals = webShopOrder.currency.decimals;
        }

        //购车 数量 总金额
        mCart.sumNumber = webShopOrder.totalNumber;
        mCart.sumTotalPrice = webShopOrder.totalPrice;

        BuyerStore userStore = BuyerDaoHelper.getInstance().getUserStore(serv, store.id, buyerId);
        if (userStore != null) {
            mCart.defaultSalePackageUnit = userStore.defaultSalePackageUnit;
            mCart.storeUrl = userStore.url;
            mCart.storeLogoUrl = userStore.logoUrl;
        }

        //插入购物车
        BuyerDaoHelper.getInstance().insertOrReplace(mCart);
        //插入购物车详情
        BuyerDaoHelper.getInstance().newCartDetails(mCart.serv, buyerId, storeId, data.list);
        return mCart;
    }

    /**
     * Writes the order's detail lines to an .xlsx file and returns its path. If PoiExcelHelper
     * throws IOException, the message is shown as a toast and an empty string is returned. Header
     * labels come from titleMap, keyed by the same names as mColumns, and the price headers get
     * the currency name appended, or nothing when the order has no currency. For store id 12 and
     * order number A7 the file name is s12_A7.xlsx.
     */
    private String handleExcel(Context context, WebShopOrderDetailData data) {
        String path = "";
        String currencyName = data.order.currency != null ? data.order.currency.name : "";
        try {
            Map titleMap = new HashMap<>();
            titleMap.put("color", "颜色");
            titleMap.put("size", "尺码");
            titleMap.put("productNumber", "货号");
            titleMap.put("barCode1", "条码");
            titleMap.put("image", "图片");
            titleMap.put("title1", "产品名1");
            titleMap.put("title2", "产品名2");
            titleMap.put("unitNumber", "数量");
            titleMap.put("unitPrice", "单价" + currencyName);
            titleMap.put("costPrice", "成本价" + currencyName);
            titleMap.put("supplier", "供货商");
            List details = data.list;
            ExportParameter param = new ExportParameter();
            param.supplierName = "";
            param.titleMap = titleMap;
            // Replaces the empty supplier name set just above with the store's name.
            param.supplierName = data.store.name;
            PoiExcelHelper excelHelper = new PoiExcelHelper();
            String fileName = "s" + data.store.id + "_" + data.order.orderNo + ".xlsx";
            // mColumns must already be filled by export; the path is read from the result the
            // helper returns.
            path = excelHelper.exportOrder(context, details, fileName, "销售订单", mColumns, param).path;
        } catch (IOException e) {
            ToastUtil.getInstance().showToast(getContext(), e.getMessage());
            e.printStackTrace();
        }
        return path;
    }

    //复制购物车
    public void copyCart(final AppCompatActivity context, final boolean clear, final WebShopOrder order) {
        // Fetches the order's detail lines, can first remove the current local cart for that
        // store, rebuilds a cart through handelCart and passes it to the view's onCopyCart. The
        // removal uses ConfigManager's current server, while the rebuilt cart uses order.server.
        // The map step returns whatever mCart holds when the inner subscribe call returns. A
        // failed inner request only records errData, so the view can receive null.
        getRxManager().add(Observable.just("copy")
                .map(new Func1<String, Cart>() {
                    @Override
                    public Cart call(String s) {
                        mCart = null;
                        ReqOrderDetail req = new ReqOrderDetail();
                        req.storeId = order.storeId;
                        req.orderId = order.id;
                        req.limit = 99999;

                        WebshopOrderApi api = new WebshopOrderApi();
                        api.getOrderDetails(req)
                                .subscribe(new RxSubscriber<ResData<WebShopOrderDetailData>>(context) {
                                    @Override
                                    protected void _onError(ErrData errData) {
                                        // The error is stored on the presenter instead of being
                                        // shown; copyCart's outer subscriber does not read
                                        // errData.
                                        OrderDetailsPresenter.this.errData = errData;
                                    }

                                    @Override
                                    protected void _onNext(ResData<WebShopOrderDetailData> resData, int i) {
                                        ErrData error = resData.error;
                                        // Code 0 means success; any other code takes the same path
                                        // as a request error.
                                        if (error.code == 0) {
                                            if (clear) {
                                                // When clear is set, the existing cart for this
                                                // store is removed before handelCart reloads or
                                                // recreates it.
                                                BuyerDaoHelper.getInstance().removeCart(ConfigManager.getInstance().serv(), ConfigManager.getInstance().getUserId(), req.storeId);
                                            }
                                            mCart = handelCart(resData.data, order.server);
                                        } else {
                                            _onError(error);
                                        }
                                    }
                                });
                        return mCart;
                    }
                })
                .compose(RxSchedulers.<Cart>normalSchedulers())
                .subscribe(new RxSubscriber<Cart>(context, true) {
                    @Override
                    protected void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(context, errData);
                    }

                    @Override
                    protected void _onNext(Cart json, int d) {
                        getView().onCopyCart(json);
                    }
                }));


    }

    /**
     * Exports the order's lines to Excel and reports the result through onExport, which receives
     * both errData and the path. Default columns are set only when mColumns is empty, so a list
     * set earlier is kept. Because path and errData are reset before the request, a failed run
     * reports the inner error with an empty path, and a successful run reports a fresh ErrData
     * with the file path.
     */
    public void export(final AppCompatActivity context, final WebShopOrder order) {
        if (ListUtils.isEmpty(mColumns)) {
            mColumns = new ArrayList<>();
            mColumns.add("image");
            mColumns.add("productNumber");
            mColumns.add("barCode1");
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

                        ReqOrderDetail req = new ReqOrderDetail();
                        req.storeId = order.storeId;
                        req.orderId = order.id;
                        req.limit = 99999;

                        WebshopOrderApi api = new WebshopOrderApi();
                        api.getOrderDetails(req)
                                .subscribe(new RxSubscriber<ResData<WebShopOrderDetailData>>(context) {
                                    @Override
                                    protected void _onError(ErrData errData) {
                                        // Stored so that onExport receives it together with the
                                        // path.
                                        OrderDetailsPresenter.this.errData = errData;
                                    }

                                    @Override
                                    protected void _onNext(ResData<WebShopOrderDetailData> resData, int i) {
                                        ErrData error = resData.error;
                                        if (error.code == 0) {
                                            path = handleExcel(context, resData.data);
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
                        getView().onExport(OrderDetailsPresenter.this.errData, json);
                    }
                }));


    }

    /**
     * Fetches the order details and refreshes the view with the order header only; the detail
     * lines in the response are not used here. A success response without data or without an order
     * leaves the view unchanged.
     */
    public void requestOrderDetails(final AppCompatActivity context, long storeId, long orderId) {
        ReqOrderDetail req = new ReqOrderDetail();
        req.storeId = storeId;
        req.orderId = orderId;
        req.limit = 99999;

        WebshopOrderApi api = new WebshopOrderApi();
        getRxManager().add(api.getOrderDetails(req)
                .compose(RxSchedulers.<ResData<WebShopOrderDetailData>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<WebShopOrderDetailData>>(context, true, false) {
                    @Override
                    protected void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(context, errData);
                    }

                    @Override
                    protected void _onNext(ResData<WebShopOrderDetailData> orderDetailData, int i) {
                        ErrData error = orderDetailData.error;
                        if (error.code == 0) {
                            if (orderDetailData.data != null && orderDetailData.data.order != null) {
                                getView().refreshOrderDetails(orderDetailData.data.order);
                            }
                        } else {
                            _onError(error);
                        }
                    }
                }));
    }

    /**
     * Asks the server to create a Stripe payment for the order and opens the returned URL. When
     * the response has an error code or no data, result.error is shown as a toast instead.
     */
    public void requestStripePayInfo(final AppCompatActivity context, long storeId, long orderId, String serv) {
        WebshopOrderApi api = new WebshopOrderApi();
        getRxManager().add(api.createStripePayment(storeId, orderId, serv)
                .compose(RxSchedulers.<ResData<StripePayInfoData>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<StripePayInfoData>>(context, true, false) {
                    @Override
                    protected void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(context, errData);
                    }

                    @Override
                    protected void _onNext(ResData<StripePayInfoData> result, int i) {
                        if (result.error.code == 0 && result.data != null) {
                            getView().jumpStripePayPage(result.data.url);
                        } else {
                            ToastUtil.getInstance().showToast(context, result.error);
                        }
                    }
                }));
    }
}
