/*
 * Builds the request parameters for account operations (login, logout, registration, profile,
 * password and SMS reset) and hands them to the Retrofit service returned by getApiService. Each
 * public method fills a HashMap. The matching interface annotation decides how that map is sent:
 * as form fields, as a query string, or as a JSON body produced by transferBody. Each method
 * returns the service's Observable without subscribing, so with Retrofit's RxJava adapter no
 * request runs until the caller subscribes. The only state touched here is the inherited BASE_URL,
 * which resetRoot replaces.
 */
package app.api;

import com.brivofen.api.bean.UserProfile;
import com.brivofen.api.bean.rep.LoginData;
import com.brivofen.api.bean.rep.SimpleData;
import com.brivofen.api.bean.rep.SimpleData2;
import com.brivofen.core.api.Api;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

import rx.Observable;

public class AccountApi extends Api<AccountApi.AccountService> {

    interface AccountService {
        // 登录
        @FormUrlEncoded
        @POST("/be/api/app/user/login")
        Observable<ResData<LoginData>> loginByPhone(@FieldMap Map<String, Object> paramsMap);

        /**
         * Uses the same form shape as phone login, but on a path without the /app segment, keyed
         * by username, and with no language field.
         */
        @FormUrlEncoded
        @POST("/be/api/user/login")
        Observable<ResData<LoginData>> loginByUsername(@FieldMap Map<String, Object> paramsMap);

        // 注销
        @FormUrlEncoded
        @POST("/be/api/app/user/logout")
        Observable<ResData<Object>> logout(@FieldMap Map<String, Object> paramsMap);

        // 注册
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST("/be/api/app/user/register")
        Observable<ResData<UserProfile>> register(@Body RequestBody body);

        // 获取资料
        @GET("/be/api/app/2/user/profile")
        Observable<ResData<UserProfile>> getProfileV2(@QueryMap Map<String, Object> paramsMap);

        // 按店铺获取资料
        @GET("/be/api/app/user/profile")
        Observable<ResData<UserProfile>> getProfileByStore(@QueryMap Map<String, Object> paramsMap);

        // 更新资料
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @PUT("/be/api/app/user/profile")
        Observable<ResData<UserProfile>> updateProfile(@Body RequestBody body);

        // 修改密码
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @PUT("/be/api/app/user/password")
        Observable<ResData<Object>> changePassword(@Body RequestBody body);

        // 验证码登录确认
        @FormUrlEncoded
        @POST("/be/api/app/2/user/code-login/confirm")
        Observable<ResData<SimpleData2>> confirmCodeLogin(@FieldMap Map<String, Object> paramsMap);

        // 发送重置密码短信
        @FormUrlEncoded
        @POST("/be/api/app/user/send-password-sms")
        Observable<ResData<SimpleData>> sendPasswordSms(@FieldMap Map<String, Object> paramsMap);

        // 确认重置密码
        @FormUrlEncoded
        @POST("/be/api/app/user/confirm-password-sms")
        Observable<ResData<SimpleData>> confirmPasswordReset(@FieldMap Map<String, Object> paramsMap);

    }

    public AccountApi(String root) {
        super(root);
    }

    /**
     * type is forwarded unchanged to the base constructor; its effect is decided there.
     */
    public AccountApi(String root, String type) {
        super(root, type);
    }

    /**
     * Only overwrites the inherited BASE_URL field; nothing here rebuilds the service, so the
     * effect on an existing service depends on the base class.
     */
    @Override
    public void resetRoot(String root) {
        BASE_URL = root;
    }

    /**
     * 登录
     */
    public Observable loginByPhone(String language, String phone, String password) {

        // An empty language (as StringUtils.isEmpty judges it) falls back to en-US, so the form
        // always carries a language field; phone and password are put as given.
        if (StringUtils.isEmpty(language)) {
            language = "en-US";
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("language", language);
        paramsMap.put("phone", phone);
        paramsMap.put("password", password);

        return getApiService().loginByPhone(paramsMap);
    }

    public Observable loginByUsername(String userName, String password) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("username", userName);
        paramsMap.put("password", password);
        return getApiService().loginByUsername(paramsMap);
    }

    /**
     * 注销
     */
    public Observable logout() {
        // An empty field map sends a logout form with no fields. The session is identified only by
        // whatever the shared client adds.
        return getApiService().logout(new HashMap<String, Object>());
    }

    /**
     * 注册
     */
    public Observable register(UserProfile profile) {

        Map<String, Object> params = new HashMap<>();
        // profile must be non-null. Exactly these five fields are copied into the JSON body, so
        // any other UserProfile field is not sent at registration.
        params.put("phone", profile.phone);
        params.put("name", profile.name);
        params.put("city", profile.city);
        params.put("country", profile.country);
        params.put("password", profile.password);

        return getApiService().register(transferBody(params));
    }

    /**
     * 获取我的资料
     */
    public Observable getProfileV2(Map<String, Object> paramsMap) {
        return getApiService().getProfileV2(paramsMap);
    }

    public Observable getProfileByStore(long oneStoreId) {
        Map<String, Object> paramsMap = new HashMap<>();
        // An id of 0 or below leaves the query empty, so the request carries no store parameter;
        // for example 42 sends appMallStoreId=42.
        if (oneStoreId > 0) {
            paramsMap.put("appMallStoreId", oneStoreId);
        }
        return getApiService().getProfileByStore(paramsMap);
    }

    /**
     * 更新用户资料
     */
    public Observable updateProfile(UserProfile profile) {

        Map<String, Object> paramsMap = new HashMap<>();
        // The two branches are exclusive. With avatarId 5 the body is {avatarId:5,
        // id:<profile.id>} and name is not sent; with avatarId 0 the body is only {name}, so an
        // avatar change and a rename need two calls.
        if (profile.avatarId > 0) {
            paramsMap.put("avatarId", profile.avatarId);
            paramsMap.put("id", profile.id);
        } else {
            paramsMap.put("name", profile.name);
        }

        return getApiService().updateProfile(transferBody(paramsMap));
    }

    /**
     * 修改密码
     */
    public Observable changePassword(String oldPassword, String newPassword) {

        Map<String, Object> params = new HashMap<>();
        // The current password goes under the key password and the new one under newPassword.
        params.put("password", oldPassword);
        params.put("newPassword", newPassword);

        return getApiService().changePassword(transferBody(params));
    }

    public Observable confirmCodeLogin(String code) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("code", code);
        return getApiService().confirmCodeLogin(paramsMap);
    }

    public Observable sendPasswordSms(String phoneNo) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("phone", phoneNo);
        return getApiService().sendPasswordSms(paramsMap);
    }

    /**
     * All four values are sent as form fields; the new password travels under the key password,
     * the same key phone login uses.
     */
    public Observable confirmPasswordReset(String requestId, String phoneNo, String code, String newPwd) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("requestId", requestId);
        paramsMap.put("phone", phoneNo);
        paramsMap.put("code", code);
        paramsMap.put("password", newPwd);
        return getApiService().confirmPasswordReset(paramsMap);
    }
}
