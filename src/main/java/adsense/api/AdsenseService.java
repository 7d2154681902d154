/*
 * Declares the Retrofit GET for ad data; each map entry, here code and storeId from AdsenseApi, is
 * sent as a query parameter.
 */
package adsense.api;

import com.lorvatia.core.api.ResData;
import com.priratix.api.mall.store.bean.AdsenseData;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface AdsenseService {

    @GET("/b/api/adsense")
    Observable<ResData<AdsenseData>> getAdsense(@QueryMap Map<String, Object> params);
}
