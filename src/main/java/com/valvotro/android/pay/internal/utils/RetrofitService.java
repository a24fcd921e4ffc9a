/*
 * Lazily builds one shared PayApi client used to check payments with the server. getInstance
 * stores a debug flag and a request-data map in static fields. createPayApi then builds Retrofit
 * once, with an OkHttp client, the Gson converter with empty-string handling and the RxJava2
 * adapter. The host is read only during that first build, so later debug values don't move it.
 * PayRequestInterceptor reads the request-data map on each request and so always sees the latest
 * one, which makes getInstance required before the first request.
 */
package com.valvotro.android.pay.internal.utils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.valvotro.android.http.ParamsInterceptor;

import java.util.HashMap;
import java.util.Map;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitService {
    private static final String HOST_MAIN = "https://www.pay-main.example/";
    private static final String TEST_HOST_MAIN = "https://www.pay-test.example/";
    private static Converter.Factory gsonConverterFactory =
            GsonConverterFactory.create(new GsonBuilder()
                    .registerTypeAdapterFactory(new GsonUtil.NullStringToEmptyAdapterFactory())
                    .create());
    private static CallAdapter.Factory rxJavaCallAdapterFactory = RxJava2CallAdapterFactory.create();

    /**
     * All fields are static, so the instance itself carries no state; getInstance matters for the
     * static values it sets.
     */
    private volatile static RetrofitService instance = null;

    private static boolean isDebug;
    private static Map<String, String> forRequestDatasMap;


    /**
     * Both statics are overwritten on every call, even after the instance exists; with concurrent
     * callers the last writer wins.
     */
    public static RetrofitService getInstance(boolean isDebug, Map<String, String> forRequestDatasMap) {
        RetrofitService.isDebug = isDebug;
        RetrofitService.forRequestDatasMap = forRequestDatasMap;
        if (instance == null) {
            synchronized (RetrofitService.class) {
                if (instance == null) {
                    instance = new RetrofitService();
                }
            }
        }
        return instance;
    }



    /**
     * Double-checked locking with volatile, so another thread never sees a half-built client.
     */
    private volatile static PayApi payApi;

    public static PayApi createPayApi(){

        if (payApi == null) {
            synchronized (RetrofitService.class) {
                if (payApi == null) {
                    payApi = new Retrofit.Builder()
                            .client(getPayOkHttpClient())
                            .baseUrl(getMainHost())
                            .addConverterFactory(gsonConverterFactory)
                            .addCallAdapterFactory(rxJavaCallAdapterFactory)
                            .build()
                            .create(PayApi.class);
                }
            }
        }
        return payApi;
    }

    /**
     * Only reached from inside createPayApi's synchronized block, under the same class lock.
     */
    private static OkHttpClient payOKHttpClient;

    private static OkHttpClient getPayOkHttpClient() {
        if (payOKHttpClient == null) {
            synchronized (RetrofitService.class) {
                if (payOKHttpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    //打印拦截器
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            // The logger receives every line from the logging interceptor, headers
                            // included; only lines starting with "{" or "[" are kept, which picks
                            // out JSON bodies. The empty check keeps substring from throwing on
                            // "".
                            if (!TextUtils.isEmpty(message)) {
                                String substring = message.substring(0, 1);
                                if ("{".equals(substring) || "[".equals(substring))
                                    Log.i("Json", "收到响应: " + message);
                            }
                        }
                    });
                    //打印出请求和响应结果的body
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    // Added first, so it runs before the logger and whatever it adds to the
                    // request shows up in the log.
                    builder.addInterceptor(new PayRequestInterceptor());
                    builder.addInterceptor(loggingInterceptor);
                    payOKHttpClient = builder.build();
                }
            }
        }
        return payOKHttpClient;
    }

    public static String getMainHost(){
        // For example, isDebug true selects TEST_HOST_MAIN and false selects HOST_MAIN.
        return isDebug?TEST_HOST_MAIN:HOST_MAIN;
    }

    /**
     * Supplies the header, query and form values that the ParamsInterceptor superclass applies to
     * pay requests.
     */
    public static class PayRequestInterceptor extends ParamsInterceptor{
        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headMap = new HashMap<>();
            headMap.put("User-Agent", "EWT");
            headMap.put("Accept-Charset", "utf-8");
            return headMap;
        }

        @Override
        public Map<String, String> getQueryParams() {
            return null;
        }

        @Override
        public Map<String, String> getFormParams() {
            // Reads the static map from the latest getInstance call. A null map throws here, and
            // missing keys become null values in the form map.
            String token = forRequestDatasMap.get("token");
            String osVersion = forRequestDatasMap.get("osVersion");
            String sid = forRequestDatasMap.get("sid");
            String sign = forRequestDatasMap.get("sign");
            String userid = forRequestDatasMap.get("userid");
            Map<String, String> formBodyMap = new HashMap<>();
            formBodyMap.put("token", token);
            formBodyMap.put("osVersion", osVersion);
            formBodyMap.put("sid", sid);
            formBodyMap.put("sign", sign);
            formBodyMap.put("userid", userid);
            return formBodyMap;
        }
    }
}
