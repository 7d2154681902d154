/*
 * Variant of the Api base that has no Context. Each constructor passes its own auth interceptor,
 * which is added to the OkHttpClient before a BASIC logging interceptor, and Retrofit then builds
 * the service named by the subclass's type argument. The three-argument form never adds a token
 * header; the four-argument form sends mAuthToken, read on each request, whenever it is not empty.
 * No language, store or extra headers are added, and getParams builds paging and sorting
 * parameters without merging ReqCommon.params.
 */
package com.lorvatia.core.api;

import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.StringUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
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

public abstract class Api0<T> {
    /**
     * Separate from Api.HTTPS; setHttp changes it only for clients constructed afterwards.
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

    public Api0(String baseUrl, int readTimeout, int connectTimeout) {
        if (StringUtils.isEmpty(baseUrl)) {
            throw new IllegalArgumentException("baseUrl is not null");
        }
        this.mHost = baseUrl;
        final OkHttpClient.Builder okClientBuilder = getOkHttpClient(readTimeout, connectTimeout, new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request.Builder requestBuilder = chain.request().newBuilder();
                // The token here is a fixed empty string, so no header is added
                if (useAuthToken && !StringUtils.isEmpty("")) {
                    requestBuilder.addHeader("X-Auth-Token", "");
                }

                return chain.proceed(requestBuilder.build());
            }
        });
        create(baseUrl, okClientBuilder.build());
    }

    /**
     * Whether a token header goes out depends only on mAuthToken at request time, so setAuthToken
     * after construction takes effect on the next request.
     */
    public Api0(String baseUrl, int readTimeout, int connectTimeout, boolean passToken) {
        if (StringUtils.isEmpty(baseUrl)) {
            throw new IllegalArgumentException("baseUrl is not null");
        }
        this.mHost = baseUrl;
        final OkHttpClient.Builder okClientBuilder = getOkHttpClient(readTimeout, connectTimeout, new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request.Builder requestBuilder = chain.request().newBuilder();
                if (!StringUtils.isEmpty(mAuthToken)) {
                    requestBuilder.addHeader("X-Auth-Token", mAuthToken);
                }

                return chain.proceed(requestBuilder.build());
            }
        });
        create(baseUrl, okClientBuilder.build());
    }

    private OkHttpClient.Builder getOkHttpClient(int readTimeout, int connectTimeout, Interceptor authInterceptor) {
        final OkHttpClient.Builder okClientBuilder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true).addInterceptor(authInterceptor);

        // A timeout of zero or less falls back to the class default, e.g. readTimeout 0 gives
        // 25000 ms and connectTimeout -1 gives 20000 ms.
        okClientBuilder.readTimeout(readTimeout > 0 ? readTimeout : READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(connectTimeout > 0 ? connectTimeout : CONNECT_TIME_OUT, TimeUnit.MILLISECONDS);
        // 接口请求日志
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        okClientBuilder.addInterceptor(logInterceptor);
        return okClientBuilder;
    }

    private void create(String baseUrl, OkHttpClient okHttpClient) {
        if (!baseUrl.toLowerCase().startsWith(HTTPS)) {
            baseUrl = HTTPS + baseUrl;
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl);
        Retrofit retrofit = builder.build();

        Type superClass = getClass().getGenericSuperclass();
        // Works only when the subclass extends Api0 with a concrete type argument; otherwise
        // mApiService stays null.
        if (superClass instanceof ParameterizedType) {
            mApiService = retrofit.create((Class<T>) ((ParameterizedType) superClass).getActualTypeArguments()[0]);
        }

    }

    public abstract void setAuthToken(String mAuthToken);

    public void setHttp(String h) {
        HTTPS = h;
    }

    public void resetHost(String baseUrl) {
        // Leaves the built Retrofit client unchanged, so requests keep the constructor's base URL.
        this.mHost = baseUrl;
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

    protected Map<String, Object> getParams(ReqCommon reqCommon) {
        // The result always contains page and limit; the four string fields are added only when
        // non-empty, and ReqCommon.params is ignored. For example, a default ReqCommon yields
        // {page=1, limit=10}.
        Map params = new HashMap();
        params.put("page", reqCommon.page);
        params.put("limit", reqCommon.limit);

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
