/*
 * Declares SSO account calls as Retrofit methods returning RxJava Observables. Each request body
 * is built by the caller as a RequestBody, and each reply comes wrapped in ResData. No request is
 * sent until an Observable is subscribed.
 */
package com.priratix.api.sso;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.SimpleData;
import com.priratix.api.base.SimpleData2;
import com.priratix.api.sso.bean.UserInfo;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * Retrofit endpoints of the SSO server for the sso AccountApi: registration, verification codes,
 * avatar upload, profile update and account removal (fetchInfo).
 */
public interface AccountService {

    /**
     * Deletes the account of the auth token; the body is empty.
     */
    @HTTP(method = "DELETE", path = "/sso/api/account", hasBody = true)
    Observable<ResData<SimpleData>> fetchInfo(@Body RequestBody body);

    /**
     * The three register calls share one body type and one reply type; which fields the body holds
     * is up to the caller.
     */
    @POST("/sso/api/account/register")
    Observable<ResData<UserInfo>> registerWithCode(@Body RequestBody body);

    @POST("/sso/api/account/register/cellphone")
    Observable<ResData<UserInfo>> registerCellphone(@Body RequestBody body);

    @POST("/sso/api/account/register/email")
    Observable<ResData<UserInfo>> registerEmail(@Body RequestBody body);

    /**
     * Both code requests reply with SimpleData only, not with the code itself.
     */
    @POST("/sso/api/code/email")
    Observable<ResData<SimpleData>> sendEmailCode(@Body RequestBody body);

    @POST("/sso/api/code/cellphone")
    Observable<ResData<SimpleData>> sendCellphoneCode(@Body RequestBody body);

    /**
     * The part name closes the name quote and adds a filename, so Retrofit writes name="file";
     * filename="avatar.jpg" and the server sees a file upload. map adds further form fields to the
     * same request.
     */
    @Multipart
    @POST("/sso/api/resource/image")
    Observable<ResData<SimpleData2>> uploadFile(@PartMap Map<String, RequestBody> map, @Part("file\"; filename=\"avatar.jpg") RequestBody file);

    /**
     * The reply carries the account's UserInfo after the update.
     */
    @PUT("/sso/api/account/profile")
    Observable<ResData<UserInfo>> updateProfile(@Body RequestBody body);
}
