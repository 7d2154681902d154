/*
 * Declares the Retrofit endpoints behind BuyerStoreApi; Retrofit generates the implementation. It
 * turns each QueryMap entry into a query parameter and each RequestBody into the raw request body.
 * Methods that send a body declare JSON Content-Type and Accept headers, and every response
 * arrives wrapped in ResData inside an Rx Observable.
 */
package app.buyer.api;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.Data;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.buyer.bean.BuyerAddress;
import com.priratix.api.mall.buyer.bean.BuyerStoreInfo;
import com.priratix.db.greendao.BuyerStore;

import java.util.List;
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

public interface BuyerStoreService {


    /**
     * 请求买家店铺
     */
    @GET("/api/user/buyer/stores")
    Observable<ResData<Data<BuyerStore>>> queryStores(@QueryMap Map<String, Object> params);

    /**
     * 申请成为邀请码的门店
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/b/api/buyer/store/apply/code")
    Observable<ResData<BuyerStoreInfo>> applyForStore(@Body RequestBody params);


    /**
     * 删除门店
     * @param params {"storeIds": [xxx]}
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @HTTP(method = "DELETE", path = "/b/api/buyer/stores", hasBody = true)
    Observable<ResData<SimpleData>>  deleteStores(@Body RequestBody params);



    /**
     * Unlike queryStores, this returns a plain List of BuyerStore rather than a paged Data
     * wrapper; BuyerStoreApi sends only the code key.
     */
    @GET("/api/user/buyer/apply/code")
    Observable<ResData<List<BuyerStore>>> queryStoresByApplyCode(@QueryMap Map<String, Object> params);


    /**
     * 创建地址
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/b/api/buyer/address")
    Observable<ResData<BuyerAddress>>  createAddress(@Body RequestBody addressBody);

    /**
     * 获取地址
     */
    @GET("/b/api/buyer/address")
    Observable<ResData<BuyerAddress>>  queryAddress(@QueryMap Map<String, Object> params);

    /**
     * 修改地址
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @PUT("/b/api/buyer/address")
    Observable<ResData<BuyerAddress>>  updateAddress(@Body RequestBody addressBody);



    /**
     * 同步用户的所有门店
     */
    @GET("/api/user/buyer/user-store-sync")
    Observable<ResData<SimpleData>> syncUserStores(@QueryMap Map<String, Object> params);

    /**
     * 获取用户地址列表
     */
    @GET("/b/api/buyer/addresses")
    Observable<ResData<Data<BuyerAddress>>> queryAddresses(@QueryMap Map<String, Object> params);

    /**
     * 更新店铺备注
     * param: {"storeId": xxx, "buyerMemo": "xxxx"}
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @PUT("/b/api/buyer/store")
    Observable<ResData<SimpleData>> updateStore(@Body RequestBody body);

}
