/*
 * Declares SSO session calls as Retrofit methods returning RxJava Observables. Most replies come
 * wrapped in ResData, but the server list comes as a bare array. Query calls take a map of
 * parameters, and change calls take a RequestBody built by the caller.
 */
package com.priratix.api.sso;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.Data;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.api.sso.data.AreaData;
import com.priratix.api.sso.data.ScanLoginData;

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

/**
 * Retrofit endpoints of the SSO server for SessionApi: login, the phone area list, the server
 * list, the user's stores, password change and scan-to-login status.
 */
public interface SessionService {

    /**
     * When a Content-Type header is declared, Retrofit uses it as the body's media type, so the
     * login body goes out as JSON whatever type the RequestBody carries.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/sso/api/session/login")
    Observable<ResData<UserInfo>> login(@Body RequestBody body);

    /**
     * Each map entry becomes a query pair, using the value's string form.
     */
    @GET("/sso/api/areas")
    Observable<ResData<AreaData>> fetchInfo(@QueryMap Map<String, Object> params);

    /**
     * The server list is a bare JSON array, not wrapped in ResData.
     */
    @GET("/sso/api/servers")
    Observable<List<ServiceInfo>> fetchSessions(@QueryMap Map<String, Object> params);

    /**
     * The page sits inside ResData: total and list come from Data.
     */
    @GET("/sso/api/session/stores")
    Observable<ResData<Data<MyStore>>> listSessions(@QueryMap Map<String, Object> params);

    @PUT("/sso/api/account/password")
    Observable<ResData<SimpleData>> changePassword(@Body RequestBody body);

    /**
     * The reply describes the scan-to-login state after the change.
     */
    @PUT("/sso/api/session/qrcode")
    Observable<ResData<ScanLoginData>> updateQrcodeStatus(@Body RequestBody body);
}
