/*
 * Declares Retrofit endpoints for purchasing: suppliers, purchase orders and their details,
 * committing or cancelling orders, adding a distributor, and sale-order import and scanning. Reads
 * take query maps, and writes take a prebuilt RequestBody sent with JSON content headers. The
 * leading slash on each path makes Retrofit resolve it from the host root, so any path part of the
 * base URL is dropped.
 */
package app.buyer.api;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.Data;
import com.priratix.api.base.SimpleData2;
import com.priratix.api.mall.buyer.bean.PurchaseOrder;
import com.priratix.api.mall.buyer.bean.PurchaseOrderDetail;
import com.priratix.api.mall.buyer.bean.Supplier;
import com.priratix.api.mall.buyer.data.AppMallStoreData;
import com.priratix.api.mall.buyer.data.ImportOrderData;
import com.priratix.api.mall.buyer.data.SaleOrderData;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface PurchaseApi {

    /**
     * Shares its path with saveSupplier; only the HTTP method, GET here and POST there, tells the
     * two calls apart.
     */
    @GET("/b/api/store/supplier")
    Observable<ResData<Supplier>> getSuppliers(@QueryMap Map<String, Object> params);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/b/api/store/supplier")
    Observable<ResData<Supplier>> saveSupplier(@Body RequestBody params);

    /**
     * Orders and their details both come back in the generic Data type nested inside ResData.
     */
    @GET("/b/api/buyer/purchase/orders")
    Observable<ResData<Data<PurchaseOrder>>> getPurchaseOrders(@QueryMap Map<String, Object> params);

    @GET("/b/api/buyer/purchase/details")
    Observable<ResData<Data<PurchaseOrderDetail>>> getPurchaseOrderDetails(@QueryMap Map<String, Object> params);

    /**
     * Commit, cancel and addDistributor all return SimpleData2, so callers read one result shape
     * for these three writes.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/b/api/store/purchase/orders/commit")
    Observable<ResData<SimpleData2>> commitPurchaseOrder(@Body RequestBody params);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/b/api/store/purchase/orders/cancel")
    Observable<ResData<SimpleData2>> cancelPurchaseOrder(@Body RequestBody params);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/b/api/store/customer/distributor")
    Observable<ResData<SimpleData2>> addDistributor(@Body RequestBody params);

    /**
     * These two reads sit under a /be/api prefix rather than the /b/api prefix used by the rest of
     * this interface.
     */
    @GET("/be/api/kftmall/open-server/app-mall-store")
    Observable<ResData<AppMallStoreData>> getAppMallStore(@QueryMap Map<String, Object> params);

    @GET("/be/api/kftmall/open-server/import-sale-order")
    Observable<ResData<SaleOrderData>> getImportSaleOrder(@QueryMap Map<String, Object> params);

    /**
     * Returns the same SaleOrderData type as getImportSaleOrder, so one model covers both results.
     */
    @GET("/b/api/store/sale/scan/order-details")
    Observable<ResData<SaleOrderData>> getScannedSaleOrderDetails(@QueryMap Map<String, Object> params);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/b/api/store/purchase/order/import/scan/sale-order")
    Observable<ResData<ImportOrderData>> scanSaleOrder(@Body RequestBody params);

    /**
     * Uses PUT, unlike the other writes here, and yields the same ImportOrderData as
     * scanSaleOrder.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @PUT("/b/api/store/purchase/order/import/store/update-order")
    Observable<ResData<ImportOrderData>> updateImportOrder(@Body RequestBody params);
}
