/*
 * Client for app-level endpoints: version checks, update lookup, POS registration, POS settings
 * and log upload. Each public method puts its arguments into a map and calls the matching Service
 * method, sending the map as query parameters for GETs or as a JSON body built by transferBody for
 * POSTs, and returns the Observable without subscribing. getContext returns null, so the base
 * interceptor adds no language or store header and sends a token only when one was set through the
 * constructor or setAuthToken.
 */
package com.lorvatia.core.api;

import android.content.Context;

import com.lorvatia.core.api.data.LogData;
import com.lorvatia.core.bean.PosBean;
import com.lorvatia.core.bean.UpdateEntity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class AppApi extends Api<AppApi.Service> {
    /**
     * Lazily created shared instance built from Api.BASE_URL with 15-second timeouts.
     */
    private static AppApi sInstance;

    private AppApi() {
        super(BASE_URL, 15 * 1000, 15 * 1000);
    }

    public AppApi(String baseUrl, int readTimeout, int connectTimeout) {
        super(baseUrl, readTimeout, connectTimeout);
    }

    public AppApi(String baseUrl) {
        super(baseUrl, 15 * 1000, 15 * 1000);
    }


    public AppApi(String baseUrl, String authToken) {
        super(baseUrl, 15 * 1000, 15 * 1000);
        // Set before any request can run, so the first request already carries this token.
        mAuthToken = authToken;
    }

    /**
     * BASE_URL must hold a non-empty URL before the first call, because the private constructor
     * passes it to Api, which throws IllegalArgumentException on an empty base URL; once the
     * instance exists, later BASE_URL changes do not affect it.
     */
    public static AppApi getInstance() {
        if (sInstance == null) {
            synchronized (AppApi.class) {
                if (sInstance == null) {
                    sInstance = new AppApi();
                }
            }
        }
        return sInstance;
    }

    public Observable posId(String server, long storeId, boolean confirm, String macAddress, String name, String version) {
        Map<String, Object> parameters = new HashMap<>();
        // server is upper-cased, so a null server throws NullPointerException before any request
        // is built.
        parameters.put("server", server.toUpperCase());
        parameters.put("storeId", storeId);
        parameters.put("confirm", confirm);
        parameters.put("macAddress", macAddress);
        parameters.put("name", name);
        parameters.put("version", version);
        return getApiService().posId(parameters);
    }

    public Observable log(int posId, String log) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("posId", posId);
        parameters.put("content", log);
        // The map is sent as a JSON body, matching the JSON Content-Type declared on Service.log.
        return getApiService().log(transferBody(parameters));
    }

    public Observable update(String businessId, String pkgName, int verCode, String verName) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("businessId", businessId);
        parameters.put("pkgName", pkgName);
        parameters.put("verCode", verCode);
        parameters.put("verName", verName);
        parameters.put("type", "android");
        return getApiService().update(parameters);
    }

    public Observable updatePos(PosBean posBean) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("id", posBean.id);
        parameters.put("forceUpdate", posBean.forceUpdate);
        parameters.put("uploadLog", posBean.uploadLog);
        return getApiService().updatePos(transferBody(parameters));
    }

    public Observable getPosVersion() {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("os", "Android");
        parameters.put("type", "POS");
        // The four version getters differ only in type (POS, SCAN, PDA or PTU); all send os
        // Android to the same endpoint.
        return getApiService().getVersion(parameters);
    }

    public Observable getScanVersion() {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("os", "Android");
        parameters.put("type", "SCAN");
        return getApiService().getVersion(parameters);
    }

    public Observable getPdaVersion() {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("os", "Android");
        parameters.put("type", "PDA");
        return getApiService().getVersion(parameters);
    }

    public Observable getPtuVersion() {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("os", "Android");
        parameters.put("type", "PTU");
        return getApiService().getVersion(parameters);
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void setAuthToken(String authToken) {
        mAuthToken = authToken;
    }

    /**
     * Retrofit implements this interface at runtime; each path starts with "/", so it resolves
     * from the host root and replaces any path given in the base URL.
     */
    interface Service {

        @GET("/b/api/version/new")
        Observable<ResData<UpdateEntity>> getVersion(@QueryMap Map<String, Object> params);

        @GET("/api/app/update")
        Observable<ResData<Object>> update(@QueryMap Map<String, Object> params);

        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        @POST("/api/user/pos/handset")
        Observable<ResData<Object>> updatePos(@Body okhttp3.RequestBody params);

        @GET("/api/user/pos/id")
        Observable<ResData<PosBean>> posId(@QueryMap Map<String, Object> params);

        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        @POST("/api/user/pos/log")
        Observable<ResData<LogData>> log(@Body RequestBody params);

    }
}
