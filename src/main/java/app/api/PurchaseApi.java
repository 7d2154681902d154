/*
 * Wraps purchase-order HTTP endpoints in a Retrofit client. Each public method either builds a map
 * or takes a request object, turns it into a request body through the inherited transferBody, or
 * passes the map as query parameters. It then returns the Rx Observable from the matching
 * PurchaseService call without subscribing to it. The base URL and token given to a constructor go
 * to Api, which hands out the service through getApiService. Orders can be registered for,
 * created, fetched, listed, searched, edited line by line, committed or cancelled, and each call
 * is independent of the others.
 */
package app.api;

import com.brivofen.api.bean.purchase.AppChangeProducts;
import com.brivofen.api.bean.purchase.PurchaseOrder;
import com.brivofen.api.bean.rep.PurchaseOrderDetailsData;
import com.brivofen.api.bean.rep.PurchaseOrdersData;
import com.brivofen.api.bean.rep.SimpleData;
import com.brivofen.api.bean.req.ReqPurchase;
import com.brivofen.api.bean.req.ReqPurchaseDetail;
import com.brivofen.api.bean.req.ReqPurchaseDetails;
import com.brivofen.api.bean.req.ReqPurchaseOrder;
import com.brivofen.core.api.Api;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

import rx.Observable;

public class PurchaseApi extends Api<PurchaseApi.PurchaseService> {
    public PurchaseApi(String baseUrl, String token) {
        super(baseUrl, token);
    }

    public PurchaseApi(String baseUrl, String token, int connectTimeout, int readTimeout) {
        super(baseUrl, token, connectTimeout, readTimeout);
    }

    @Override
    public void resetRoot(String baseUrl) {
    }


    /**
     * POST and PUT endpoints carry a RequestBody with explicit JSON Content-Type and Accept
     * headers. The GET endpoints take their filters only as a query map, so a key left out of the
     * map is not sent at all. Each response payload is wrapped in ResData with the type shown.
     */
    interface PurchaseService {

        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST("/be/api/customer/register-distributor")
        Observable<ResData<PurchaseOrder>> registerDistributor(@Body RequestBody body);


        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST("/be/api/app/2/kft/purchase/order")
        Observable<ResData<PurchaseOrder>> savePurchaseOrder(@Body RequestBody body);

        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST("/be/api/app/2/kft/purchase/details")
        Observable<ResData<AppChangeProducts>> fetchPurchaseDetails(@Body RequestBody body);

        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST("/be/api/app/2/kft/purchase/save-commit")
        Observable<ResData<PurchaseOrder>> saveAndCommit(@Body RequestBody body);


        @GET("/be/api/purchase/order/details")
        Observable<ResData<PurchaseOrderDetailsData>> listPurchaseOrderDetails(@QueryMap Map<String, Object> params);

        @GET("/be/api/purchase/orders")
        Observable<ResData<PurchaseOrdersData>> listPurchaseOrders(@QueryMap Map<String, Object> params);


        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST("/be/api/purchase/orders/cancel")
        Observable<ResData<SimpleData>> cancelPurchaseOrders(@Body RequestBody body);


        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST("/be/api/purchase/orders/commit")
        Observable<ResData<SimpleData>> commitPurchaseOrders(@Body RequestBody body);


        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @PUT("/be/api/purchase/order/details")
        Observable<ResData<SimpleData>> updatePurchaseOrderDetails(@Body RequestBody body);
    }


    /**
     * Posts the five registration fields, each put into the map exactly as given, to the
     * register-distributor endpoint. The response payload is typed as PurchaseOrder.
     */
    public Observable registerWholesaler(String name, String wholesalerUsername, String wholesalerPassword, String distributorSite, String soHid) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("wholesalerUsername", wholesalerUsername);
        params.put("wholesalerPassword", wholesalerPassword);
        params.put("distributorSite", distributorSite);
        params.put("soHid", soHid);
        return getApiService().registerDistributor(transferBody(params));
    }

    /**
     * Only the credentials, currency and supplier are copied from reqPurchase into the body; no
     * other field of the request object is sent.
     */
    public Observable createPurchaseOrder(ReqPurchase reqPurchase) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", reqPurchase.username);
        params.put("password", reqPurchase.password);
        params.put("currency", reqPurchase.currency);
        params.put("supplier", reqPurchase.supplier);
        return getApiService().savePurchaseOrder(transferBody(params));
    }

    /**
     * Unlike the other POST helpers, hands the whole request object to transferBody instead of a
     * hand-built map, so whatever transferBody produces from it is the body.
     */
    public Observable fetchPurchaseDetails(ReqPurchaseDetails reqPurchaseDetails) {
        return getApiService().fetchPurchaseDetails(transferBody(reqPurchaseDetails));
    }

    public Observable saveAndCommit(String username, String password, long id) {
        Map<String, Object> params = new HashMap<>();
        // updateCostPrice is hard-wired to true, so every save-and-commit through this method asks
        // for the cost price update.
        params.put("updateCostPrice", true);
        params.put("username", username);
        params.put("password", password);
        params.put("id", id);
        return getApiService().saveAndCommit(transferBody(params));
    }

    public Observable listPurchaseOrderDetails(ReqPurchaseOrder reqPurchaseOrder) {
        Map<String, Object> params = new HashMap<>();
        // poId is left out when empty so no order filter goes in the query; limit and offset are
        // always sent for paging.
        if (!StringUtils.isEmpty(reqPurchaseOrder.poId)) {
            params.put("poId", reqPurchaseOrder.poId);
        }
        params.put("limit", reqPurchaseOrder.limit);
        params.put("offset", reqPurchaseOrder.offset);
        return getApiService().listPurchaseOrderDetails(params);
    }

    public Observable searchPurchaseOrders(String searchWord, int limit, int offset) {
        Map<String, Object> params = new HashMap<>();
        // Same shape as listPurchaseOrderDetails but against the orders list: an empty searchWord
        // is dropped, paging values always go out.
        if (!StringUtils.isEmpty(searchWord)) {
            params.put("searchWord", searchWord);
        }
        params.put("limit", limit);
        params.put("offset", offset);
        return getApiService().listPurchaseOrders(params);
    }

    public Observable cancelPurchaseOrders(List<Long> ids) {
        Map<String, Object> params = new HashMap<>();
        // Cancel and commit both post the id list under the single key ids; an empty list is still
        // posted as it is.
        params.put("ids", ids);
        return getApiService().cancelPurchaseOrders(transferBody(params));
    }

    public Observable commitPurchaseOrders(List<Long> ids) {
        Map<String, Object> params = new HashMap<>();
        params.put("ids", ids);
        return getApiService().commitPurchaseOrders(transferBody(params));
    }

    public Observable updatePurchaseOrderDetails(long purchaseOrderId, List<ReqPurchaseDetail> details, boolean updateUnitPrice) {
        Map<String, Object> params = new HashMap<>();
        // The order id and the updateUnitPrice flag travel beside the detail lines in one PUT
        // body, so a single call carries edits for one order only.
        params.put("purchaseOrderId", purchaseOrderId);
        params.put("updateUnitPrice", updateUnitPrice);
        params.put("details", details);
        return getApiService().updatePurchaseOrderDetails(transferBody(params));
    }

}
