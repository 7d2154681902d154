/*
 * Builds query-parameter maps for store catalog lookups (products, categories, handy memos, desks,
 * suppliers, app settings) and one address geocoding call. It passes each map to the matching
 * Retrofit StoreService method and returns that Observable unsubscribed. Optional filters are
 * added only when non-empty or positive, so omitted keys are absent from the URL. Product calls
 * read the app user id from the ConfigManager singleton on each call. listProducts and
 * listCategories overwrite fields of the request object passed in, so callers reusing those
 * objects see the changed values.
 */
package app.api;

import com.brivofen.api.bean.SupplierBean;
import com.brivofen.api.bean.mapquest.MapQuestGeoData;
import com.brivofen.api.bean.rep.CategoriesData;
import com.brivofen.api.bean.rep.DesksData;
import com.brivofen.api.bean.rep.HandyMemosData;
import com.brivofen.api.bean.rep.ProductsData;
import com.brivofen.api.bean.req.ReqCategory;
import com.brivofen.api.bean.req.ReqDesk;
import com.brivofen.api.bean.req.ReqHandyMemo;
import com.brivofen.api.bean.req.ReqProduct;
import com.brivofen.api.bean.settings.SystemSettings;
import com.brivofen.api.bean.store.Product;
import com.brivofen.core.api.Api;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.util.StringUtils;
import com.priratix.global.ConfigManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public class StoreApi extends Api<StoreApi.StoreService> {
    /**
     * Every endpoint here is a GET with a QueryMap. geocodeAddress alone returns its data type
     * directly rather than wrapped in ResData, and its path lies outside /be/api.
     */
    interface StoreService {
        @GET("/be/api/app/2/store/product")
        Observable<ResData<Product>> getProduct(@QueryMap Map<String, Object> params);

        @GET("/be/api/app/2/store/products")
        Observable<ResData<ProductsData>> listProducts(@QueryMap Map<String, Object> params);

        @GET("/be/api/app/2/store/product/categories")
        Observable<ResData<CategoriesData>> listCategories(@QueryMap Map<String, Object> params);

        @GET("/be/api/app/2/store/handy-memos")
        Observable<ResData<HandyMemosData>> listHandyMemos(@QueryMap Map<String, Object> params);

        @GET("/be/api/desk/desks")
        Observable<ResData<DesksData>> listDesks(@QueryMap Map<String, Object> params);

        @GET("/be/api/supplier/supplier")
        Observable<ResData<SupplierBean>> listSuppliers(@QueryMap Map<String, Object> params);

        @GET("/be/api/app/2/store/system-setting/app-settings")
        Observable<ResData<SystemSettings>> getAppSettings(@QueryMap Map<String, Object> params);

        @GET("/geocoding/v1/address")
        Observable<MapQuestGeoData> geocodeAddress(@QueryMap Map<String, Object> params);
    }

    /**
     * geocodes an address string to get lat and lng
     *
     * @param address the address that we should geocode
     * @return the map quest data for given address
     */
    public Observable geocodeAddress(String address) {
        // A fixed key parameter goes with every request, and the raw address string is passed as
        // location for Retrofit to URL-encode.
        Map<String, Object> params = new HashMap<>();
        params.put("key", "YOUR_MAPQUEST_API_KEY");
        params.put("location", address);
        return getApiService().geocodeAddress(params);
    }

    public StoreApi(String baseUrl) {
        super(baseUrl);
    }

    public StoreApi(String baseUrl, String token) {
        super(baseUrl, token);
    }

    @Override
    public void resetRoot(String baseUrl) {
        // Replaces the inherited BASE_URL with the given root.
        BASE_URL = baseUrl;
    }

    public Observable getProduct(long id) {
        // The app user id is read at call time, so a change in ConfigManager is picked up by the
        // next request.
        long oneId = ConfigManager.getInstance().getOneId();
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("appUserId", oneId);
        return getApiService().getProduct(params);
    }

    public Observable getAppSettings(String appPriceGroup) {
        Map<String, Object> params = new HashMap<>();
        // A non-empty group is lower-cased and every "price" is removed from it, e.g. "PriceB"
        // becomes "priceb" and then "b"; an empty value is sent unchanged.
        params.put("AppDefaultPriceGroup", !StringUtils.isEmpty(appPriceGroup) ? appPriceGroup.toLowerCase().replace("price", "") : appPriceGroup);
        return getApiService().getAppSettings(params);
    }

    public Observable listProducts(ReqProduct reqProduct) {
        Map<String, Object> params = new HashMap<>();
        // appUserId is sent in all three branches below.
        params.put("appUserId", ConfigManager.getInstance().getOneId());
        // The filters are exclusive in this order: productIds wins over tagIds. Only when both are
        // empty does the search branch add text, ordering, paging and flags; the id branches send
        // no limit or offset.
        if (!StringUtils.isEmpty(reqProduct.productIds)) {
            params.put("productIds", reqProduct.productIds);
        } else if (!StringUtils.isEmpty(reqProduct.tagIds)) {
            params.put("tagIds", reqProduct.tagIds);
        } else {
            if (!StringUtils.isEmpty(reqProduct.searchWord)) {
                params.put("searchWord", reqProduct.searchWord);
            }
            if (!StringUtils.isEmpty(reqProduct.order)) {
                params.put("order", reqProduct.order);
            }
            if (!StringUtils.isEmpty(reqProduct.orderBy)) {
                // lastUpdateTime in any letter case is rewritten to createTime on the caller's
                // object before sending, e.g. "LastUpdateTime" goes out as "createTime".
                if (reqProduct.orderBy.equalsIgnoreCase("lastUpdateTime")) {
                    reqProduct.orderBy = "createTime";
                }
                params.put("orderBy", reqProduct.orderBy);
            } else {
                // With no orderBy, the default sort also forces order to desc, replacing any order
                // value put above.
                params.put("orderBy", "categorySort");
                params.put("order", "desc");
            }
            params.put("limit", reqProduct.limit);
            params.put("offset", reqProduct.offset);
            // -2 means no category filter
            if (reqProduct.categoryId != -2) {
                // Any other value, including 0 or -1, is sent as categoryId.
                params.put("categoryId", reqProduct.categoryId);
            }

            // Each only-flag is sent only when positive, so 0 or a negative value leaves that
            // filter off.
            if (reqProduct.onlyNewArrival > 0) {
                params.put("onlyNewArrival", reqProduct.onlyNewArrival);
            }
            if (reqProduct.onlyRecommended > 0) {
                params.put("onlyRecommended", reqProduct.onlyRecommended);
            }
            if (reqProduct.onlySpecialPrice > 0) {
                params.put("onlySpecialPrice", reqProduct.onlySpecialPrice);
            }
        }

        return getApiService().listProducts(params);
    }

    public Observable listCategories(ReqCategory reqCategory) {
        Map<String, Object> params = new HashMap<>();

        // The caller's ordering is overwritten on the request object, so orderBy "sort" and order
        // "desc" are always sent and the emptiness checks for them below always pass.
        reqCategory.orderBy = "sort";
        reqCategory.order = "desc";

        if (!StringUtils.isEmpty(reqCategory.searchWord)) {
            params.put("searchWord", reqCategory.searchWord);
        }
        if (!StringUtils.isEmpty(reqCategory.orderBy)) {
            params.put("orderBy", reqCategory.orderBy);
        }
        if (!StringUtils.isEmpty(reqCategory.order)) {
            params.put("order", reqCategory.order);
        }
        params.put("limit", reqCategory.limit);
        params.put("offset", reqCategory.offset);

        // When all is true no parentId is sent; otherwise the parentId value is sent as it is,
        // including 0.
        if (!reqCategory.all) {
            params.put("parentId", reqCategory.parentId);
        }
        return getApiService().listCategories(params);
    }

    public Observable listDesks(ReqDesk reqDesk) {
        Map<String, Object> params = new HashMap<>();
        // Desks take only orderBy and no order direction; limit and offset are always sent.
        if (!StringUtils.isEmpty(reqDesk.searchWord)) {
            params.put("searchWord", reqDesk.searchWord);
        }
        if (!StringUtils.isEmpty(reqDesk.orderBy)) {
            params.put("orderBy", reqDesk.orderBy);
        }

        params.put("limit", reqDesk.limit);
        params.put("offset", reqDesk.offset);

        return getApiService().listDesks(params);
    }

    public Observable listHandyMemos(ReqHandyMemo reqHandyMemo) {
        Map<String, Object> params = new HashMap<>();

        // types is sent on every call, unlike the text and ordering fields, which are added only
        // when non-empty.
        params.put("types", reqHandyMemo.types);

        if (!StringUtils.isEmpty(reqHandyMemo.searchWord)) {
            params.put("searchWord", reqHandyMemo.searchWord);
        }
        if (!StringUtils.isEmpty(reqHandyMemo.orderBy)) {
            params.put("orderBy", reqHandyMemo.orderBy);
        }
        if (!StringUtils.isEmpty(reqHandyMemo.order)) {
            params.put("order", reqHandyMemo.order);
        }

        params.put("limit", reqHandyMemo.limit);
        params.put("offset", reqHandyMemo.offset);

        return getApiService().listHandyMemos(params);
    }

    public Observable listSuppliers(long supplierId, String supplierName, String supplierNo) {
        Map<String, Object> params = new HashMap<>();
        // A supplier id of zero or below counts as absent; supplierNo goes out under the key
        // storeId.
        if (supplierId > 0) {
            params.put("id", supplierId);
        }
        if (!StringUtils.isEmpty(supplierName)) {
            params.put("name", supplierName);
        }
        if (!StringUtils.isEmpty(supplierNo)) {
            params.put("storeId", supplierNo);
        }
        return getApiService().listSuppliers(params);
    }
}
