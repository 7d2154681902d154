/*
 * Base for Retrofit API clients. Each constructor builds an OkHttpClient whose first interceptor
 * adds auth, language, store and Kft-Auth-Code headers to every request, then a Retrofit instance
 * for the service interface named by the subclass's type argument. Header values are read at
 * request time from mAuthToken, mHeaders and the "SP_AppGlobal" shared preferences reached through
 * the subclass's getContext, so a null context suppresses the stored token lookup and the language
 * and store headers. getParams and addParams build query maps from a ReqCommon, and transferBody
 * turns strings, maps or objects into JSON request bodies.
 */
package com.lorvatia.core.api;

import android.content.Context;

import com.lorvatia.core.global.Constants;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class Api<T> {
    /**
     * Static and changed by setHttp, so a new prefix affects the URLs of clients constructed
     * afterwards, not of existing ones.
     */
    public static String HTTPS = "https://";

    public static  String BASE_URL ="";

    public static final int READ_TIME_OUT = 25 * 1000;
    public static final int CONNECT_TIME_OUT = 20 * 1000;
    private final String MediaTypeJSON = "application/json; charset=utf-8";
    private T mApiService;
    protected String mHost;
    protected boolean useAuthToken = true;
    protected String mAuthToken;
    /**
     * Only the "Kft-Auth-Code" entry is read, by the request interceptor; the map is kept by
     * reference and read on every request.
     */
    protected Map<String, String> mHeaders;

    public Api(String baseUrl, int readTimeout, int connectTimeout) {
        if (StringUtils.isEmpty(baseUrl)) {
            throw new IllegalArgumentException("baseUrl is not null");
        }
        this.mHost = baseUrl;
        OkHttpClient.Builder okClientBuilder = getOkHttpClient(readTimeout, connectTimeout, true);
        create(baseUrl, okClientBuilder.build());
    }

    public Api(String baseUrl, int readTimeout, int connectTimeout, boolean passToken) {
        if (StringUtils.isEmpty(baseUrl)) {
            throw new IllegalArgumentException("baseUrl is not null");
        }
        this.mHost = baseUrl;
        OkHttpClient.Builder okClientBuilder = getOkHttpClient(readTimeout, connectTimeout, passToken);
        create(baseUrl, okClientBuilder.build());
    }

    private OkHttpClient.Builder getOkHttpClient(int readTimeout, int connectTimeout, final boolean useAuthToken) {
        OkHttpClient.Builder okClientBuilder = new OkHttpClient.Builder().followRedirects(true).followSslRedirects(true)
                .retryOnConnectionFailure(true).cache(null);
        okClientBuilder.connectTimeout(readTimeout > 0 ? readTimeout : READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(connectTimeout > 0 ? connectTimeout : CONNECT_TIME_OUT, TimeUnit.MILLISECONDS);

        okClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Context context = getContext();
                Request.Builder requestBuilder = chain.request().newBuilder();
                // This is the constructor's flag captured when the client is built, not the
                // useAuthToken field, so later changes to the field do not change token handling.
                if (useAuthToken) {
                    // The stored token is loaded lazily and cached in mAuthToken, so once found it
                    // is reused, and a later change in preferences is not seen until mAuthToken is
                    // emptied again.
                    if (StringUtils.isEmpty(mAuthToken) && context != null) {
                        mAuthToken = new SharePreferenceUtils(Api.this.getContext(), "SP_AppGlobal")
                                .getString("AccessToken", "");
                    }
                    if (!StringUtils.isEmpty(mAuthToken)) {
                        requestBuilder.addHeader("X-Auth-Token", mAuthToken);
                    }
                }

                if (context != null) {
                    String language = Constants.getLocaleStr(context);
                    language = formatXLanguage(language);
                    requestBuilder.addHeader("X-Language", language);

                    SharePreferenceUtils sp = new SharePreferenceUtils(Api.this.getContext(), "SP_AppGlobal");
                    long storeId = sp.getLong("PosStoreId", 0);
                    // A missing or zero PosStoreId (default 0) sends no store header.
                    if (storeId > 0) {
                        requestBuilder.addHeader("X-Store-Id", storeId + "");
                    }
                }

                if (mHeaders != null && mHeaders.size() > 0 && mHeaders.get("Kft-Auth-Code") != null) {
                    requestBuilder.addHeader("Kft-Auth-Code", mHeaders.get("Kft-Auth-Code"));
                }

                return chain.proceed(requestBuilder.build());
            }
        });

        // 截取网络请求（打印日志）
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Added after the header interceptor, so it runs later in the chain and sees the request
        // with headers added; BASIC level records only the request line and response status.
        okClientBuilder.addInterceptor(logInterceptor);

        return okClientBuilder;
    }

    private void create(String baseUrl, OkHttpClient okHttpClient) {
        if (!baseUrl.toLowerCase().startsWith(HTTPS)) {
            baseUrl = HTTPS + baseUrl;
        }
        Retrofit.Builder builder = new Retrofit.Builder().client(okHttpClient)
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl);
        Retrofit retrofit = builder.build();

        // The service type comes from the direct superclass's type argument: AppApi extends
        // Api<AppApi.Service>, which gives AppApi.Service. A subclass that is not directly
        // parameterized leaves mApiService null, and getApiService then returns null.
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            mApiService = retrofit.create((Class<T>) ((ParameterizedType) superClass).getActualTypeArguments()[0]);
        }

    }

    private String formatXLanguage(String language) {
        // e.g. zh_CN -> zh-CN
        return language.replace("_", "-");
    }

    public abstract Context getContext();

    public abstract void setAuthToken(String mAuthToken);

    public void setHttp(String h) {
        HTTPS = h;
    }

    public void resetHost(String baseUrl) {
        // Only mHost changes; the Retrofit base URL was fixed in the constructor, so calls through
        // getApiService still go to the original host.
        this.mHost = baseUrl;
    }

    public void setHeaders(Map<String, String> headers) {
        this.mHeaders = headers;
    }

    public RequestBody transferBody(String json) {
        return RequestBody.create(MediaType.parse(MediaTypeJSON), json);
    }

    public RequestBody transferBody(Map map) {
        return transferBody(Json2Bean.toJsonFromBean(map));
    }

    public RequestBody transferBody(Object obj) {
        String json = Json2Bean.toJsonFromBean(obj);
        return RequestBody.create(MediaType.parse(MediaTypeJSON), json);
    }

    public T getApiService() {
        return mApiService;
    }

    @SuppressWarnings("unchecked")
    protected Map<String, Object> addParams(Map params, ReqCommon reqCommon) {
        // Copies each params entry into the caller's map, replacing values under existing keys,
        // and returns that same map; a null reqCommon throws NullPointerException.
        if (reqCommon.params != null && reqCommon.params.size() > 0) {
            Set set = reqCommon.params.entrySet();
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iterator.next();
                params.put(mapEntry.getKey(), mapEntry.getValue());
            }
        }
        return params;
    }

    protected Map<String, Object> getParams(ReqCommon reqCommon) {
        Map params = new HashMap();
        // Order matters: page and limit go in first, so params entries can replace them, and the
        // non-empty sw, sb, orderBy and order values are written last and win over params. For
        // example, the defaults with params {page=3} give page=3, limit=10.
        params.put("page", reqCommon.page);
        params.put("limit", reqCommon.limit);
        if (reqCommon.params != null && reqCommon.params.size() > 0) {
            Set set = reqCommon.params.entrySet();
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iterator.next();
                params.put(mapEntry.getKey(), mapEntry.getValue());
            }
        }

        if (!StringUtils.isEmpty(reqCommon.sw)) {
            params.put("sw", reqCommon.sw);
        }
        if (!StringUtils.isEmpty(reqCommon.sb)) {
            params.put("sb", reqCommon.sb);
        }
        if (!StringUtils.isEmpty(reqCommon.orderBy)) {
            params.put("orderBy", reqCommon.orderBy);
        }
        if (!StringUtils.isEmpty(reqCommon.order)) {
            params.put("order", reqCommon.order);
        }
        return params;
    }

}
