/*
 * Declares the Retrofit endpoints StoreService calls for a buyer's view of a store: a JSON POST
 * that records the store with device and OS, and GETs for categories, product lists, store
 * settings and one product's detail. Each GET sends its map entries as query parameters, and each
 * result arrives wrapped in ResData.
 */
package app.buyer.api;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.buyer.data.ECategoriesData;
import com.priratix.api.mall.buyer.data.EProductsData;
import com.priratix.db.greendao.StoreSettings;
import com.priratix.db.litepal.EProduct;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface BuyerApi {

    /**
     * The JSON headers describe the RequestBody that StoreService builds with transferBody from
     * storeId, device and os.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/b/api/buyer/store/record")
    Observable<ResData<SimpleData>> recordStore(@Body RequestBody params);

    @GET("/b/api/buyer/product/categories")
    Observable<ResData<ECategoriesData>> queryCategories(@QueryMap Map<String, Object> params);

    @GET("/b/api/buyer/products")
    Observable<ResData<EProductsData>> queryProducts(@QueryMap Map<String, Object> params);

    @GET("/b/api/buyer/store")
    Observable<ResData<StoreSettings>> getStoreSettings(@QueryMap Map<String, Object> params);

    @GET("/b/api/buyer/product")
    Observable<ResData<EProduct>> getProductDetail(@QueryMap Map<String, Object> params);
}
