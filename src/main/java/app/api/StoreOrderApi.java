/*
 * Wraps the cart, order, delivery-address, favourite-store, store-visit and image-upload endpoints
 * behind one Retrofit service. Each public method turns its arguments or a request bean into a map
 * or JSON string, then sends it. Writes go as a JSON body through transferBody; reads go as a
 * query map. Optional filters are added only when non-empty, while limit and offset go on every
 * list call. A lazily created shared instance points at ConfigManager's host, and storeKey is the
 * shared rule for choosing between a numeric mall-store id and a string store id.
 */
package app.api;

import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.mallStore.UserStore;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.order.ReqCartDetail;
import com.brivofen.api.bean.order.ReqUserAddress;
import com.brivofen.api.bean.order.UserAddress;
import com.brivofen.api.bean.order.UserOrder;
import com.brivofen.api.bean.rep.AppUserOrderData;
import com.brivofen.api.bean.rep.RepCartCheck;
import com.brivofen.api.bean.rep.SimpleData;
import com.brivofen.api.bean.rep.UserAddressesData;
import com.brivofen.api.bean.rep.UserOrderData;
import com.brivofen.api.bean.rep.UserOrdersData;
import com.brivofen.api.bean.rep.UserStoresData;
import com.brivofen.api.bean.req.ReqCartCheck;
import com.brivofen.api.bean.req.ReqCommon;
import com.brivofen.api.bean.req.ReqPurchaseOrder;
import com.brivofen.api.bean.req.ReqUserOrder;
import com.brivofen.api.bean.req.ReqUserStore;
import com.brivofen.core.api.Api;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.util.Json2Bean;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.priratix.api.mall.buyer.data.SaleOrderData;
import com.priratix.global.ConfigManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

import rx.Observable;

public class StoreOrderApi extends Api<StoreOrderApi.StoreOrderService> {

    interface StoreOrderService {
        /**
         * 更新购物车详情
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST("/be/api/app/user/cart/details")
        Observable<ResData<SimpleData>> updateCartDetails(@Body RequestBody body);

        /**
         * 批量删除购物车中的商店
         */
        @HTTP(method = "DELETE", path = "/be/api/app/user/carts/stores", hasBody = true)
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        Observable<ResData<SimpleData>> deleteCartStores(@Body RequestBody body);

        /**
         * 提交订单
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST("/be/api/app/2/user/cart/commit")
        Observable<ResData<UserOrder>> commitCart(@Body RequestBody body);

        /**
         * 统计访问
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST("/be/api/app/user/store/view")
        Observable<ResData<SimpleData>> recordStoreView(@Body RequestBody body);

        /**
         * 添加收藏店铺
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST("/be/api/app/2/user/store/add")
        Observable<ResData<UserStore>> addStore(@Body RequestBody body);

        /**
         * 申请邀请码
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST("/be/api/app/user/store")
        Observable<ResData<UserStore>> applyInvitationCode(@Body RequestBody body);

        /**
         * 添加收货地址
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST("/be/api/app/user/address")
        Observable<ResData<SimpleData>> addAddress(@Body RequestBody body);

        /**
         * 查找具体收货地址
         */
        @GET("/be/api/app/user/address")
        Observable<ResData<UserAddress>> getAddress(@QueryMap Map<String, Object> paramsMap);

        /**
         * 收货地址列表
         */
        @GET("/be/api/app/user/addresses")
        Observable<ResData<UserAddressesData>> getAddresses(@QueryMap Map<String, Object> paramsMap);

        /**
         * 批量删除收货地址
         */
        @HTTP(method = "DELETE", path = "/be/api/app/user/addresses", hasBody = true)
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        Observable<ResData<SimpleData>> deleteAddresses(@Body RequestBody body);

        /**
         * 更新收货地址
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @PUT("/be/api/app/user/address")
        Observable<ResData<SimpleData>> updateAddress(@Body RequestBody body);

        /**
         * 更新购物车法币
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @PUT("/be/api/app/user/cart/currency")
        Observable<ResData<SimpleData>> updateCartCurrency(@Body RequestBody body);

        /**
         * 查找收藏的商店
         */
        @GET("/be/api/app/2/user/store")
        Observable<ResData<UserStore>> getStore(@QueryMap Map<String, Object> paramsMap);

        /**
         * 批量删除收藏商店
         */
        @HTTP(method = "DELETE", path = "/be/api/app/user/stores", hasBody = true)
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        Observable<ResData<SimpleData>> deleteStores(@Body RequestBody body);

        /**
         * 收藏商店列表
         */
        @GET("/be/api/app/2/user/stores")
        Observable<ResData<UserStoresData>> getStores(@QueryMap Map<String, Object> paramsMap);

        /**
         * 更新收藏商店
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @PUT("/be/api/app/2/user/store")
        Observable<ResData<SimpleData>> updateStore(@Body RequestBody body);

        /**
         * 买手订单列表
         */
        @GET("/be/api/app/2/user/orders")
        Observable<ResData<UserOrdersData>> getOrders(@QueryMap Map<String, Object> paramsMap);

        /**
         * 买手订单详情
         */
        @GET("/be/api/app/2/user/order/details")
        Observable<ResData<UserOrderData>> getOrderDetail(@QueryMap Map<String, Object> paramsMap);

        /**
         * 卖手订单详情
         */
        @GET("/be/api/app/2/user/order/details")
        Observable<ResData<SaleOrderData>> getSaleOrderDetail(@QueryMap Map<String, Object> paramsMap);

        /**
         * 更新买手订单备注
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @PUT("/be/api/app/2/user/order")
        Observable<ResData<SimpleData>> updateOrderMemo(@Body RequestBody body);

        /**
         * 检测超卖
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST("/be/api/app/2/products/check-oversale")
        Observable<ResData<RepCartCheck>> checkOversale(@Body RequestBody body);

        /**
         * 销售订单列表
         */
        @GET("/be/api/app/2/user/sale/order")
        Observable<ResData<AppUserOrderData>> getSaleOrders(@QueryMap Map<String, Object> paramsMap);

        /**
         * 图片上传
         */
        @Multipart
        @POST("/be/api/resource/image")
        Observable<ResData<ImageInfo>> uploadImage(@PartMap Map<String, RequestBody> map, @Part("file\"; filename=\"image.jpg") RequestBody photo);

    }

    /**
     * Holds the instance built by the no-argument constructor once getInstance first runs;
     * instances made directly with new are not stored here.
     */
    private static StoreOrderApi instance;

    /**
     * The base URL comes from ConfigManager's oneHost at construction time, so a later host change
     * reaches this object only through resetRoot.
     */
    public StoreOrderApi() {
        super(ConfigManager.getInstance().oneHost());
    }

    /**
     * Same host as the default constructor; isOld is passed to the base constructor, which decides
     * what it changes.
     */
    public StoreOrderApi(boolean isOld) {
        super(ConfigManager.getInstance().oneHost(), isOld);
    }

    public static StoreOrderApi getInstance() {
        // The first null check skips locking once the instance exists. The second check, inside
        // the lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AccountApi.class) {
                if (instance == null) {
                    instance = new StoreOrderApi();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces only the inherited BASE_URL, as AccountApi does.
     */
    @Override
    public void resetRoot(String root) {
        BASE_URL = root;
    }

    /**
     * cartData must be non-null because its fields are read directly. batchId is omitted when
     * empty. Store, address id, memo and pay type are put unconditionally, even when memo or
     * payType is null. The remaining cart fields are added only when they carry a value, as the
     * checks below show.
     */
    public Observable commitCart(String batchId, Cart cartData, long appMallStoreId, long address, String splitUserRemark, String oneOrderPayType) {
        Map<String, Object> mapParam = new HashMap<>();
        if (!StringUtils.isEmpty(batchId))
            mapParam.put("batchId", batchId);
        mapParam.put("appMallStoreId", appMallStoreId);
        mapParam.put("appUserAddressId", address);
        mapParam.put("memo", splitUserRemark);
        mapParam.put("payType", oneOrderPayType);
        // Volume goes through NumericFormat.formatDigit with 6 and weight with 3; a value of 0 or
        // below is left out rather than sent.
        if (cartData.totalVolume > 0)
            mapParam.put("totalVolume", NumericFormat.formatDigit(cartData.totalVolume, 6));
        if (cartData.totalWeight > 0)
            mapParam.put("totalWeight", NumericFormat.formatDigit(cartData.totalWeight, 3));
        // Any non-zero rate is sent, negative ones included; only exactly 0 is omitted.
        if (cartData.storeVatRate != 0)
            mapParam.put("storeVatRate", cartData.storeVatRate);
        // The three currency fields travel together and only when currencyId is positive, so the
        // server never gets a code without its id.
        if (cartData.currencyId > 0) {
            mapParam.put("currencyId", cartData.currencyId);
            mapParam.put("currencyCode", cartData.currencyCode);
            mapParam.put("currencyName", cartData.currencyName);
        }
        if (cartData.deskId > 0) {
            mapParam.put("deskId", cartData.deskId);
        }
        return getApiService().commitCart(transferBody(mapParam));
    }

    /**
     * 更新购物车法币，币种去掉 "ID" 后提交
     */
    public Observable updateCartCurrency(long appMallStoreId, String currencyType) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appMallStoreId", appMallStoreId);
        // String.replace removes every occurrence of the literal ID, not just a suffix: ABCID
        // becomes ABC and IDXID becomes X. currencyType must be non-null.
        paramsMap.put("currencyType", currencyType.replace("ID", ""));
        return getApiService().updateCartCurrency(transferBody(paramsMap));
    }

    public Observable addAddress(ReqUserAddress reqUserAddress) {
        // The whole bean is serialized to a JSON string first, so every field Json2Bean emits is
        // sent; transferBody takes both a String and a Map in this class.
        String jsonStr = Json2Bean.toJsonFromBean(reqUserAddress);
        return getApiService().addAddress(transferBody(jsonStr));
    }

    /**
     * 收藏店铺
     */
    public Observable addStore(String oneStoreId, long appMallStoreId) {
        // storeKey picks which identifier goes into the body.
        return getApiService().addStore(transferBody(storeKey(oneStoreId, appMallStoreId)));
    }

    /**
     * A positive appMallStoreId wins and storeId is then not sent. For ("s1", 7) the map is
     * {appMallStoreId:7}; for ("s1", 0) it is {storeId:"s1"}. Both addStore (JSON body) and
     * getMallStore (query) rely on this single choice.
     */
    private static Map<String, Object> storeKey(String oneStoreId, long appMallStoreId) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (appMallStoreId > 0) paramsMap.put("appMallStoreId", appMallStoreId);
        else paramsMap.put("storeId", oneStoreId);
        return paramsMap;
    }

    /**
     * 申请邀请码
     */
    public Observable applyInvitationCode(String inviteCodeStr) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("invitationCode", inviteCodeStr);
        return getApiService().applyInvitationCode(transferBody(paramsMap));
    }

    /**
     * 更新购物车详情（商品数量增减）
     */
    public Observable updateCartDetails(String batchId, long appMallStoreId, List<ReqCartDetail> details) {
        // An empty batchId is left out. The details list is put as-is and serialized by
        // transferBody, so its element fields decide the JSON.
        Map<String, Object> paramsMap = new HashMap<>();
        if (!StringUtils.isEmpty(batchId))
            paramsMap.put("batchId", batchId);
        paramsMap.put("appMallStoreId", appMallStoreId);
        paramsMap.put("details", details);
        return getApiService().updateCartDetails(transferBody(paramsMap));
    }

    public Observable deleteAddresses(List<Long> ids) {
        Map<String, Object> paramsMap = new HashMap<>();
        // The id list is sent as the ids array of a DELETE body; see the service interface for why
        // the body is allowed.
        paramsMap.put("ids", ids);
        return getApiService().deleteAddresses(transferBody(paramsMap));
    }

    public Observable buildStoreParams(ReqUserStore reqStore) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (!StringUtils.isEmpty(reqStore.searchWord)) {
            paramsMap.put("searchWord", reqStore.searchWord);
        }
        if (!StringUtils.isEmpty(reqStore.orderBy)) {
            paramsMap.put("orderBy", reqStore.orderBy);
        }
        if (!StringUtils.isEmpty(reqStore.order)) {
            paramsMap.put("order", reqStore.order);
        }
        paramsMap.put("limit", reqStore.limit);
        paramsMap.put("offset", reqStore.offset);
        if (!StringUtils.isEmpty(reqStore.mallZone)) {
            paramsMap.put("mallZone", reqStore.mallZone);
        }
        if (!StringUtils.isEmpty(reqStore.mallClass)) {
            paramsMap.put("mallClass", reqStore.mallClass);
        }
        return null;
    }

    /**
     * Looks up one address by id, sent as the query parameter id.
     */
    public Observable getAddress(long addressId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", addressId);
        return getApiService().getAddress(paramsMap);
    }

    /**
     * Search, orderBy and order are sent only when non-empty, but limit and offset are always
     * sent, so a zero-valued bean still requests limit=0&offset=0.
     */
    public Observable getAddresses(ReqCommon reqCommon) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (!StringUtils.isEmpty(reqCommon.searchWord)) {
            paramsMap.put("searchWord", reqCommon.searchWord);
        }
        if (!StringUtils.isEmpty(reqCommon.orderBy)) {
            paramsMap.put("orderBy", reqCommon.orderBy);
        }
        if (!StringUtils.isEmpty(reqCommon.order)) {
            paramsMap.put("order", reqCommon.order);
        }
        paramsMap.put("limit", reqCommon.limit);
        paramsMap.put("offset", reqCommon.offset);
        return getApiService().getAddresses(paramsMap);
    }

    /**
     * appUserOrderId is always sent. The parameters match getSaleOrderDetail, and both hit the
     * same path; only the decoded response type differs.
     */
    public Observable getOrderDetail(ReqUserOrder reqUserOrder) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appUserOrderId", reqUserOrder.appUserOrderId);
        if (!StringUtils.isEmpty(reqUserOrder.searchWord)) {
            paramsMap.put("searchWord", reqUserOrder.searchWord);
        }
        if (!StringUtils.isEmpty(reqUserOrder.orderBy)) {
            paramsMap.put("orderBy", reqUserOrder.orderBy);
        }
        if (!StringUtils.isEmpty(reqUserOrder.order)) {
            paramsMap.put("order", reqUserOrder.order);
        }
        paramsMap.put("limit", reqUserOrder.limit);
        paramsMap.put("offset", reqUserOrder.offset);
        return getApiService().getOrderDetail(paramsMap);
    }

    public Observable getSaleOrderDetail(ReqUserOrder reqUserOrder) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appUserOrderId", reqUserOrder.appUserOrderId);
        if (!StringUtils.isEmpty(reqUserOrder.searchWord)) {
            paramsMap.put("searchWord", reqUserOrder.searchWord);
        }
        if (!StringUtils.isEmpty(reqUserOrder.orderBy)) {
            paramsMap.put("orderBy", reqUserOrder.orderBy);
        }
        if (!StringUtils.isEmpty(reqUserOrder.order)) {
            paramsMap.put("order", reqUserOrder.order);
        }
        paramsMap.put("limit", reqUserOrder.limit);
        paramsMap.put("offset", reqUserOrder.offset);
        return getApiService().getSaleOrderDetail(paramsMap);
    }

    /**
     * Each text filter is optional; status in particular is sent only when non-empty.
     */
    public Observable getOrders(ReqUserOrder reqUserOrder) {

        Map<String, Object> paramsMap = new HashMap<>();
        if (!StringUtils.isEmpty(reqUserOrder.searchWord)) {
            paramsMap.put("searchWord", reqUserOrder.searchWord);
        }
        if (!StringUtils.isEmpty(reqUserOrder.orderBy)) {
            paramsMap.put("orderBy", reqUserOrder.orderBy);
        }
        if (!StringUtils.isEmpty(reqUserOrder.order)) {
            paramsMap.put("order", reqUserOrder.order);
        }
        if (!StringUtils.isEmpty(reqUserOrder.status)) {
            paramsMap.put("status", reqUserOrder.status);
        }
        // The date range is all or nothing: if either bound is empty, both are dropped, so a start
        // date alone does not filter.
        if (!StringUtils.isEmpty(reqUserOrder.startDateTime) && !StringUtils.isEmpty(reqUserOrder.endDateTime)) {
            paramsMap.put("startDateTime", reqUserOrder.startDateTime);
            paramsMap.put("endDateTime", reqUserOrder.endDateTime);
        }
        paramsMap.put("limit", reqUserOrder.limit);
        paramsMap.put("offset", reqUserOrder.offset);

        return getApiService().getOrders(paramsMap);
    }

    public Observable getSaleOrders(ReqPurchaseOrder userCommission) {

        Map<String, Object> paramsMap = new HashMap<>();
        if (!StringUtils.isEmpty(userCommission.searchWord)) {
            paramsMap.put("searchWord", userCommission.searchWord);
        }
        if (!StringUtils.isEmpty(userCommission.orderBy)) {
            paramsMap.put("orderBy", userCommission.orderBy);
        }
        if (!StringUtils.isEmpty(userCommission.order)) {
            paramsMap.put("order", userCommission.order);
        }
        // storeId and hId are put without any check, unlike the text filters above, so a null
        // value still reaches the map.
        paramsMap.put("storeId", userCommission.storeId);
        paramsMap.put("hId", userCommission.hId);
        paramsMap.put("limit", userCommission.limit);
        paramsMap.put("offset", userCommission.offset);

        return getApiService().getSaleOrders(paramsMap);
    }

    /**
     * 查找商城店铺
     */
    public Observable getMallStore(String oneStoreId, long appMallStoreId) {
        // Shares the getStore endpoint with getStore(long), but through storeKey it can fall back
        // to the string store id when appMallStoreId is 0 or below.
        return getApiService().getStore(storeKey(oneStoreId, appMallStoreId));
    }

    /**
     * Always sends appMallStoreId, even for 0 or a negative id.
     */
    public Observable getStore(long id) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appMallStoreId", id);
        return getApiService().getStore(paramsMap);
    }

    public Observable getStores(ReqUserStore reqStore) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (!StringUtils.isEmpty(reqStore.searchWord)) {
            paramsMap.put("searchWord", reqStore.searchWord);
        }
        if (!StringUtils.isEmpty(reqStore.orderBy)) {
            paramsMap.put("orderBy", reqStore.orderBy);
        }
        if (!StringUtils.isEmpty(reqStore.order)) {
            paramsMap.put("order", reqStore.order);
        }
        if (!StringUtils.isEmpty(reqStore.mallZone)) {
            paramsMap.put("mallZone", reqStore.mallZone);
        }
        if (!StringUtils.isEmpty(reqStore.mallClass)) {
            paramsMap.put("mallClass", reqStore.mallClass);
        }
        paramsMap.put("limit", reqStore.limit);
        paramsMap.put("offset", reqStore.offset);

        // These two puts run after the optional ones and overwrite them, so the list is always
        // ordered by id descending whatever reqStore.orderBy and order say.
        paramsMap.put("orderBy", "id");
        paramsMap.put("order", "desc");

        return getApiService().getStores(paramsMap);
    }

    /**
     * details must be non-null because the for-each dereferences it. Only productId and number are
     * copied into each ReqCartCheck, so other detail fields never reach the check. An empty list
     * sends an empty list array.
     */
    public Observable checkOversale(long oneSotre, List<ReqCartDetail> details){
        List<ReqCartCheck> cartChecks = new ArrayList<>();
        for(ReqCartDetail detail : details) {
            ReqCartCheck cartCheck = new ReqCartCheck();
            cartCheck.productId = detail.productId;
            cartCheck.number = detail.number;
            cartChecks.add(cartCheck);
        }
        Map<String, Object> reqParams = new HashMap<>();
        reqParams.put("appMallStoreId", oneSotre);
        reqParams.put("list", cartChecks);

        return getApiService().checkOversale(transferBody(reqParams));
    }

    /**
     * 批量删除购物车中的店铺
     */
    public Observable deleteCartStores(List<Long> oneStoreIds) {

        // Same body shape as deleteStores (an appMallStoreIds array) but aimed at the cart-stores
        // DELETE path, so it removes stores from the cart, not favourites.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appMallStoreIds", oneStoreIds);

        return getApiService().deleteCartStores(transferBody(paramsMap));
    }

    /**
     * 批量删除收藏的店铺
     */
    public Observable deleteStores(List<Long> oneStoreIds) {

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appMallStoreIds", oneStoreIds);

        return getApiService().deleteStores(transferBody(paramsMap));
    }

    /**
     * 访问店铺
     */
    public Observable recordStoreView(long oneStore, String imei, String mac, String deviceName, String system) {

        // Argument names differ from the wire keys: oneStore is sent as id, system as os and
        // deviceName as device.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", oneStore);
        paramsMap.put("imei", imei);
        paramsMap.put("mac", mac);
        paramsMap.put("os", system);
        paramsMap.put("device", deviceName);

        return getApiService().recordStoreView(transferBody(paramsMap));
    }

    public Observable uploadImage(File file, Map<String, Object> stringMap) {
        // The file is streamed with media type multipart/form-data; its on-server name comes from
        // the fixed part name in the service, not from file.getName().
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        Map<String, RequestBody> bodyMap = new HashMap<>();
        // A null or empty stringMap adds no extra parts. Each value becomes its own text part
        // through String.valueOf, so a null value is sent as the text null.
        if (stringMap != null && stringMap.size() > 0) {
            for (String key : stringMap.keySet()) {
                bodyMap.put(key, RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(stringMap.get(key))));
            }
        }
        return getApiService().uploadImage(bodyMap, fileBody);
    }

    public Observable updateOrderMemo(long orderId, String memo) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appUserOrderId", orderId);
        paramsMap.put("memo", memo);
        // The map is turned into a JSON string before transferBody, the same way updateStore does
        // it, rather than passing the map itself.
        return getApiService().updateOrderMemo(transferBody(Json2Bean.toJsonFromBean(paramsMap)));
    }

    /**
     * 更新收藏店铺
     */
    public Observable updateStore(long appMallStoreId, String userMemo) {

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appMallStoreId", appMallStoreId);
        paramsMap.put("userMemo", userMemo);
        return getApiService().updateStore(transferBody(Json2Bean.toJsonFromBean(paramsMap)));
    }

    /**
     * 更新收货地址
     */
    public Observable updateAddress(UserAddress reqUserAddress) {
        // Like addAddress, the whole bean is serialized, so the address id it carries tells the
        // PUT which address to update.
        String jsonStr = Json2Bean.toJsonFromBean(reqUserAddress);
        return getApiService().updateAddress(transferBody(jsonStr));
    }
}
