package com.valvotro.ewt360.mainpage.http;

import a.w;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.valvotro.android.http.ParamsInterceptor;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.JsonResponseInterceptor;
import com.valvotro.commom.utils.SignUtils;
import com.orhanobut.logger.f;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.a.a.h;
import retrofit2.e;
import retrofit2.n;

public class MainpageHttp {

    public static e.a_2 gsonConverterFactory = retrofit2.b.a.a_2.a(new GsonBuilder()
            .registerTypeAdapterFactory(new JsonUtils.StringAdapterFactory<>())
            .create());
    public static retrofit2.c.a_2 callAdapterFactory = h.a();
    private static String baseUrl = "http://172.16.211.202/";

    private static MainpageHttp instance = null;
    private static MainpageApi api = null;
    private static w okHttpClient = null;

    public static MainpageHttp getInstance() {
        if (instance == null) {
            synchronized (MainpageHttp.class) {
                if (instance == null) {
                    instance = new MainpageHttp();
                }
            }
        }
        return instance;
    }

    public MainpageApi getApi() {
        if (api == null) {
            synchronized (MainpageHttp.class) {
                if (api == null) {
                    api = new n
                            .a_2()
                            .a(getOkHttpClient())
                            .a("http://www.homepage.example")
                            .a(gsonConverterFactory)
                            .a(callAdapterFactory)
                            .a().a(MainpageApi.class);
                }
            }
        }
        return api;
    }

    private w getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (MainpageHttp.class) {
                if (okHttpClient == null) {
                    w.a_2 builder = new w.a_2();
                    builder.a(20L, TimeUnit.SECONDS);
                    a.b.a_2 loggingInterceptor = new a.b.a_2(new a.b.a_2.b_2() {
                        @Override
                        public void log(String msg) {
                            if (!TextUtils.isEmpty(msg)) {
                                String sub = msg.substring(0, 1);
                                // only JSON bodies are logged
                                if ("{".equals(sub) || "[".equals(sub)) {
                                    f.a("Json-收到响应: " + msg, new Object[0]);
                                }
                            }
                        }
                    });
                    loggingInterceptor.a(a.b.a_2.a_3.BODY);
                    builder.a(new CommonHeaders());
                    builder.a(loggingInterceptor);
                    builder.a(new JsonResponseInterceptor());

                    okHttpClient = builder.a();
                }
            }
        }
        return okHttpClient;
    }

    public static class CommonHeaders extends ParamsInterceptor {

        @Override
        public Map<String, String> getHeaders() {
            int userId = CommonHelper.parseInt(AccountPrefs.getUserId(MstApplication.getInstance()));
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", "EWT");
            headers.put("Accept-Charset", "utf-8");
            headers.put("userid", String.valueOf(userId ^ 0x1cce456));
            return headers;
        }

        @Override
        public Map<String, String> getQueryParams() {
            Map<String, String> commonPrams = new HashMap<>();
            commonPrams.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
            commonPrams.put("version", AppInfoUtils.getVersionName(MstApplication.getInstance()));
            commonPrams.put("sign", SignUtils.signParams("1", AppInfoUtils.getVersionName(MstApplication.getInstance())));
            return commonPrams;
        }

        @Override
        public Map<String, String> getFormParams() {
            Map<String, String> commonPrams = new HashMap<>();
            commonPrams.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
            commonPrams.put("version", AppInfoUtils.getVersionName(MstApplication.getInstance()));
            commonPrams.put("sign", SignUtils.signParams("1", AppInfoUtils.getVersionName(MstApplication.getInstance())));
            return commonPrams;
        }
    }

}
