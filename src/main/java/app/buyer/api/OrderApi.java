/*
 * Builds buyer-side purchase order requests on the PurchaseApi service and returns each as an
 * unsubscribed Observable. Most calls either pass a map straight to the service or wrap a bean or
 * map with the inherited transferBody. The token given to the constructor is kept through
 * setAuthToken in the inherited mAuthToken. Several methods only forward to others:
 * getPurchaseOrders to listOrdersByStore, markStocked to cancelOrders and markNotStocked to
 * getOrdersByIds. The endpoint actually hit is therefore the one named in the target method's
 * body.
 */
package app.buyer.api;

import android.content.Context;

import com.lorvatia.core.api.Api;
import com.priratix.api.mall.buyer.bean.ReqOrder;
import com.priratix.api.mall.buyer.req.ReqImportOrder;
import com.priratix.api.mall.buyer.req.ReqMakePrice;
import com.priratix.api.mall.buyer.req.ReqOrderDetail;
import com.priratix.api.mall.buyer.req.ReqSupplier;
import com.priratix.global.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class OrderApi extends Api<PurchaseApi> {

    /**
     * This constructor always passes true as the debug flag. It sets the token right after the
     * base constructor, so the token is in place before any request is built.
     */
    public OrderApi(String host, String token) {
        super(host, 0, 0, true);
        setAuthToken(token);
    }

    /**
     * supplierId goes under the key id and wholesalerId under wholesalerStoreId. The map is passed
     * without transferBody to the service method getSuppliers.
     */
    public Observable saveWholesalerStore(long storeId, long supplierId, long wholesalerId, String name) {
        Map<String, Object> body = new HashMap<>();
        body.put("storeId", storeId);
        body.put("id", supplierId);
        body.put("wholesalerStoreId", wholesalerId);
        body.put("name", name);
        return getApiService().getSuppliers(body);
    }

    public Observable getBySid(String sId) {
        Map<String, Object> body = new HashMap<>();
        body.put("sid", sId);
        return getApiService().getAppMallStore(body);
    }

    public Observable makePrice(ReqMakePrice reqMakePrice) {
        return getApiService().scanSaleOrder(transferBody(reqMakePrice));
    }

    public Observable listOrdersByStore(ReqOrder reqOrder, long mHId) {
        Map<String, Object> params = getParams(reqOrder);
        params.put("storeId", mHId);
        return getApiService().getPurchaseOrders(params);
    }

    /**
     * The String argument goes out as hId with a fixed limit of 9999 instead of a caller-chosen
     * page size.
     */
    public Observable listByHId(String mSId) {
        Map<String, Object> params = new HashMap<>();
        params.put("hId", mSId);
        params.put("limit", 9999);
        return getApiService().getImportSaleOrder(params);
    }

    /**
     * Wraps the single id in a one-element orderIds list and sends it through the service's
     * cancelPurchaseOrder; markNotStocked relies on this.
     */
    public Observable getOrdersByIds(long storeOrderId) {

        List<Long> orderId = new ArrayList<>();
        orderId.add(storeOrderId);

        Map<String, Object> body = new HashMap<>();
        body.put("orderIds", orderId);
        return getApiService().cancelPurchaseOrder(transferBody(body));
    }


    /**
     * storeId and orderId are put after getParams, so they replace any same-named keys that map
     * already holds.
     */
    public Observable getOrderDetail(ReqOrderDetail reqOrderDetail) {
        Map<String, Object> params = getParams(reqOrderDetail);
        params.put("storeId", reqOrderDetail.storeId);
        params.put("orderId", reqOrderDetail.orderId);
        return getApiService().getPurchaseOrderDetails(params);
    }

    /**
     * Sends both store ids as a request body to the service's addDistributor method, not as query
     * parameters.
     */
    public Observable queryByDistributor(long storeId, long distributorStoreId) {
        Map<String, Object> body = new HashMap<>();
        body.put("distributorStoreId", distributorStoreId);
        body.put("storeId", storeId);
        return getApiService().addDistributor(transferBody(body));
    }

    public Observable saveSupplier(ReqSupplier reqSupplier) {
        return getApiService().saveSupplier(transferBody(reqSupplier));
    }

    /**
     * All four values are sent as query parameters to getScannedSaleOrderDetails; page and limit
     * are not checked here.
     */
    public Observable queryOrderPage(long storeId, long orderId, int page, int limit) {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", storeId);
        params.put("orderId", orderId);
        params.put("page", page);
        params.put("limit", limit);
        return getApiService().getScannedSaleOrderDetails(params);
    }

    public Observable getPurchaseOrders(ReqOrder reqOrder, long storeId) {
        return listOrdersByStore(reqOrder, storeId);
    }

    /**
     * Commits the order (cancelOrders sends the commit), which marks it stocked.
     */
    public Observable markStocked(long orderId) {
        return cancelOrders(orderId);
    }

    /**
     * Cancels the order's commit (getOrdersByIds sends the cancel), which marks it not stocked.
     */
    public Observable markNotStocked(long orderId) {
        return getOrdersByIds(orderId);
    }

    /**
     * 导入订单
     */
    public Observable importOrders(ReqImportOrder reqImportOrder) {
        return getApiService().updateImportOrder(transferBody(reqImportOrder));
    }


    @Override
    public Context getContext() {
        return ConfigManager.getInstance().getContext();
    }

    @Override
    public void setAuthToken(String authToken) {
        this.mAuthToken = authToken;
    }

    /**
     * Builds the same one-element orderIds body as getOrdersByIds but sends it to
     * commitPurchaseOrder; markStocked delegates here.
     */
    public Observable cancelOrders(long storeOrderId) {
        List<Long> orderId = new ArrayList<>();
        orderId.add(storeOrderId);

        Map<String, Object> body = new HashMap<>();
        body.put("orderIds", orderId);
        return getApiService().commitPurchaseOrder(transferBody(body));
    }
}
