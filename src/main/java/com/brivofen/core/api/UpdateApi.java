package com.brivofen.core.api;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.api.data.LogData;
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

/**
 * App version check and crash log upload.
 */
public class UpdateApi extends Api<UpdateApi.Service> {

    interface Service {
        @GET("/api/app/update")
        Observable<ResData<UpdateEntity>> update(@QueryMap Map<String, Object> params);

        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST("/api/user/pos/log")
        Observable<ResData<LogData>> log(@Body RequestBody body);
    }

    public UpdateApi(String baseUrl, String token) {
        super(baseUrl, token);
    }

    @Override
    public void resetRoot(String root) {
        BASE_URL = root;
    }

    /** Null arguments are sent as absent. */
    public Observable<ResData<UpdateEntity>> update(String businessId, String pkgName, int verCode, String verName) {
        Map<String, Object> params = new HashMap<>();
        params.put("businessId", businessId);
        params.put("pkgName", pkgName);
        params.put("verCode", verCode);
        params.put("verName", verName);
        params.put("type", "android");
        params.values().removeIf(v -> v == null);
        return getApiService().update(params);
    }

    /** Sends a crash log as the JSON body {posId, ip, appName, content}. */
    public Observable<ResData<LogData>> crashLogBody(int posId, String ip, String appName, String content) {
        Map<String, Object> body = new HashMap<>();
        body.put("posId", posId);
        body.put("ip", ip);
        body.put("appName", appName);
        body.put("content", content);
        return getApiService().log(transferBody(body));
    }
}
