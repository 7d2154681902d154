/*
 * Declares the Retrofit endpoints behind WebshopOrderApi, each returning its response inside
 * ResData in an Rx Observable. GET methods turn a QueryMap into query parameters. Body methods
 * take a prebuilt RequestBody and declare JSON Content-Type and Accept headers.
 */
package app.buyer.api;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.Data;
import com.priratix.api.base.SimpleData;
import com.priratix.api.base.SimpleData2;
import com.priratix.api.mall.buyer.bean.WebShopOrder;
import com.priratix.api.mall.buyer.data.StripePayInfoData;
import com.priratix.api.mall.buyer.data.WebShopOrderDetailData;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface WebshopOrderService {
    @HTTP(method = "DELETE", path = "/b/api/buyer/addresses", hasBody = true)
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResData<SimpleData>>  deleteAddresses(@Body RequestBody body);

    /**
     * Reading details and postOrderDetails share one path and differ only in HTTP method: this one
     * sends query parameters, the other a body.
     */
    @GET("/b/api/buyer/webshop/sale/details")
    Observable<ResData<WebShopOrderDetailData>> queryOrderDetails(@QueryMap Map<String, Object> params);

    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/b/api/buyer/webshop/sale/details")
    Observable<ResData<WebShopOrder>> postOrderDetails(@Body RequestBody order);

    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/b/api/buyer/online-pay/stripe")
    Observable<ResData<StripePayInfoData>> createStripePayment(@Body RequestBody body);

    /**
     * Save and its check take the same request shape and both answer with a WebShopOrder.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/b/api/buyer/webshop/sale/order/save")
    Observable<ResData<WebShopOrder>> saveOrder(@Body RequestBody body);

    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/b/api/buyer/webshop/sale/order/save/check")
    Observable<ResData<WebShopOrder>> checkSaveOrder(@Body RequestBody body);

    /**
     * Returns a paged Data wrapper of orders rather than a bare list.
     */
    @GET("/b/api/buyer/webshop/sale/orders")
    Observable<ResData<Data<WebShopOrder>>> queryOrders(@QueryMap Map<String, Object> params);

    /**
     * The update answers with SimpleData2, unlike the SimpleData of the delete call.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @PUT("/b/api/buyer/webshop/sale/order")
    Observable<ResData<SimpleData2>> updateOrder(@Body RequestBody body);
}
