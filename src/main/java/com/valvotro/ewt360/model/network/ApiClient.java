/*
 * Lazily builds the single OkHttp client and Retrofit ApiService the app shares; getApiService's
 * first call also triggers getOkHttpClient. Both use double-checked locking on ApiClient.class
 * over volatile fields. Every request passes through CommonHeaders, which adds the token, user id
 * and app version code, then through a body logger and a JSON response interceptor.
 */
package com.valvotro.ewt360.model.network;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.valvotro.android.http.ParamsInterceptor;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.config.FeatureFlags;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.JsonResponseInterceptor;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.ewt360.EwtApplication;
import com.valvotro.ewt360.model.network.api.ApiService;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * volatile makes a fully built client visible to threads that skip the synchronized block on
     * the first null check.
     */
    private static volatile OkHttpClient okHttpClient;

    private static volatile ApiService apiService;

    /**
     * Both factories are read only when apiService is first built, so reassigning them afterwards
     * has no effect on the existing service.
     */
    public static Converter.Factory gsonConverterFactory = GsonConverterFactory.create(new GsonBuilder().registerTypeAdapterFactory(new JsonUtils.StringAdapterFactory<>()).create());
    public static CallAdapter.Factory callAdapterFactory = RxJava2CallAdapterFactory.create();


    private static volatile ApiClient sInstance = null;


    private static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (ApiClient.class) {
                if (okHttpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    //设置超时
                    builder.connectTimeout(30L, TimeUnit.SECONDS);
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String s) {
                            // The empty check guards substring(0, 1), which would throw on an
                            // empty line; only lines starting with { or [ are logged, so request
                            // lines and headers are dropped.
                            if (!TextUtils.isEmpty(s)) {
                                String first = s.substring(0, 1);
                                if ("{".equals(first) || "[".equals(first)) {
                                    Logger.i("Json-收到响应: " + s);
                                }
                            }
                        }
                    });
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    // Order matters: the logger sees requests after CommonHeaders has added its
                    // values, and sees responses after JsonResponseInterceptor has handled them.
                    builder.addInterceptor(new CommonHeaders());
                    builder.addInterceptor(loggingInterceptor);
                    builder.addInterceptor(new JsonResponseInterceptor());
                    okHttpClient = builder.build();
                }
            }
        }
        return okHttpClient;
    }


    public static ApiService getApiService() {
        if (apiService == null) {
            synchronized (ApiClient.class) {
                if (apiService == null) {
                    // The base URL from ApiUrls.applyNationUrl() is read once here; the relative
                    // paths in ApiService resolve against it, and later changes to it are not
                    // picked up.
                    Retrofit retrofit = new Retrofit.Builder().client(getOkHttpClient())
                            .baseUrl(ApiUrls.applyNationUrl()).addConverterFactory(gsonConverterFactory).
                                    addCallAdapterFactory(callAdapterFactory).build();

                    apiService = retrofit.create(ApiService.class);
                }
            }
        }
        return apiService;
    }

    /**
     * Supplies headers, query parameters and form parameters to the ParamsInterceptor base; each
     * method builds a new map and reads the token and user id at call time, so the values follow
     * the current account.
     */
    public static class CommonHeaders extends ParamsInterceptor {

        @Override
        public Map<String, String> getHeaders() {
            // The parsed user id is XORed with a fixed constant before it goes out; applying XOR
            // with the same constant again restores the id.
            int userId = CommonHelper.parseInt(AccountPrefs.getUserId(EwtApplication.getInstance())) ^ 0x1cce456;

            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", "EWT");
            headers.put("Accept-Charset", "utf-8");
            headers.put("userid", String.valueOf(userId));
            return headers;
        }

        @Override
        public Map<String, String> getQueryParams() {
            Map<String, String> params = new HashMap<>();
            params.put("token", AccountPrefs.getToken(EwtApplication.getInstance()));
            params.put("osVersion", AppInfoUtils.getVersionCode(EwtApplication.getInstance()) + "");
            params.put("sid", FeatureFlags.enabled);
            return params;
        }

        /**
         * Builds the same three entries as getQueryParams, for form bodies.
         */
        @Override
        public Map<String, String> getFormParams() {
            Map<String, String> params = new HashMap<>();
            params.put("token", AccountPrefs.getToken(EwtApplication.getInstance()));
            params.put("osVersion", AppInfoUtils.getVersionCode(EwtApplication.getInstance()) + "");
            params.put("sid", FeatureFlags.enabled);
            return params;
        }
    }
}
