package com.valvotro.android.pay.internal.utils;

import a.b.a_2;
import a.w;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import retrofit2.a.a.h;
import retrofit2.c;
import retrofit2.e;
import retrofit2.n;

/**
 * All state lives in static fields. The instance itself holds nothing.
 */
public class RetrofitService {
    private static final String HOST_MAIN = "https://www.pay-main.example/";
    private static final String TEST_HOST_MAIN = "https://www.pay-test.example/";
    private static e.a_2 gsonConverterFactory =
            retrofit2.b.a.a_2.a(new GsonBuilder()
                    .registerTypeAdapterFactory(new GsonUtil.NullStringToEmptyAdapterFactory())
                    .create());
    private static c.a_2 rxJavaCallAdapterFactory = h.a();

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    private volatile static RetrofitService instance = null;

    private static boolean isDebug;
    private static Map<String, String> forRequestDatasMap;


    /**
     * Overwrites the shared isDebug and request data on every call, even when the instance already
     * exists. The most recent caller's values apply to all later requests.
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



    private static PayApi payApi;

    /**
     * Built once. The host is fixed by isDebug at the first call, and later getInstance calls
     * never change the host.
     */
    public static PayApi createPayApi(){

        if (payApi == null) {
            synchronized (RetrofitService.class) {
                if (payApi == null) {
                    payApi = new n.a_2()
                            .a(getPayOkHttpClient())
                            .a(getMainHost())
                            .a(gsonConverterFactory)
                            .a(rxJavaCallAdapterFactory)
                            .a()
                            .a(PayApi.class);
                }
            }
        }
        return payApi;
    }

    private static w payOKHttpClient;

    /**
     * Built once and shared by every request.
     */
    private static w getPayOkHttpClient() {
        if (payOKHttpClient == null) {
            synchronized (RetrofitService.class) {
                if (payOKHttpClient == null) {
                    w.a_2 builder = new w.a_2();
                    //打印拦截器
                    a_2 loggingInterceptor = new a_2(new a_2.b_2() {
                        @Override
                        public void log(String message) {
                            // Empty messages are skipped first because substring(0, 1) would throw
                            // on "". Only messages that start with "{" or "[" are logged, e.g.
                            // "{\"code\":200}".
                            if (!TextUtils.isEmpty(message)) {
                                String substring = message.substring(0, 1);
                                if ("{".equals(substring) || "[".equals(substring))
                                    Log.i("Json", "收到响应: " + message);
                            }
                        }
                    });
                    //打印出请求和响应结果的body
                    loggingInterceptor.a(a_2.a_3.BODY);
                    builder.a(new PayRequestInterceptor());
                    builder.a(loggingInterceptor);
                    payOKHttpClient = builder.a();
                }
            }
        }
        return payOKHttpClient;
    }

    /**
     * true selects the test host, false the main host.
     */
    public static String getMainHost(){
        return isDebug?TEST_HOST_MAIN:HOST_MAIN;
    }

    public static class PayRequestInterceptor extends CommonParamsInterceptor{
        @Override
        public Map<String, String> getHeaderMap() {
            // A fresh map on each call, with fixed User-Agent and Accept-Charset values.
            Map<String, String> headMap = new HashMap<>();
            headMap.put("User-Agent", "EWT");
            headMap.put("Accept-Charset", "utf-8");
            return headMap;
        }

        @Override
        public Map<String, String> getQueryParamMap() {
            return null;
        }

        @Override
        public Map<String, String> getFormBodyParamMap() {
            // Read each time a form body is built, so getInstance must have set forRequestDatasMap
            // first, or this throws NullPointerException. Keys missing from the map are put with
            // null values.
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
