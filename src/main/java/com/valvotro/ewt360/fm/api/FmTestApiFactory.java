package com.valvotro.ewt360.fm.api;

import a.w;

import android.os.Build;
import android.text.TextUtils;

import com.valvotro.android.http.ParamsInterceptor;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.JsonResponseInterceptor;
import com.valvotro.moses.Moses;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

public class FmTestApiFactory {

    private static FmTestApiFactory instance = null;
    private static FmTestApi testApi = null;
    private static w client = null;

    public static FmTestApiFactory getInstance() {
        if (instance == null) {
            synchronized (FmTestApiFactory.class) {
                if (instance == null) {
                    instance = new FmTestApiFactory();
                }
            }
        }
        return instance;
    }

    public FmTestApi getTestApi() {
        if (testApi == null) {
            synchronized (FmTestApiFactory.class) {
                if (testApi == null) {
                    testApi = new Retrofit.Builder()
                            .a(createClient())
                            .baseUrl("https://service.example/")
                            .addConverterFactory(FmCommentApiFactory.gsonConverterFactory)
                            .addCallAdapterFactory(FmCommentApiFactory.callAdapterFactory)
                            .build().create(FmTestApi.class);
                }
            }
        }
        return testApi;
    }

    private w createClient() {
        if (client == null) {
            synchronized (FmCommentApiFactory.class) {
                if (client == null) {
                    w.a_2 builder = new w.a_2();
                    a.b.a_2 loggingInterceptor = new a.b.a_2(new a.b.a_2.b_2() {
                        @Override
                        public void log(String message) {
                            if (!TextUtils.isEmpty(message)) {
                                String firstS = message.substring(0, 1);
                                if ("{".equals(firstS) || "[".equals(firstS)) {
                                    com.orhanobut.logger.f.a("Json-收到响应: " + message, new Object[0]);
                                }
                            }
                        }
                    });
                    loggingInterceptor.a(a.b.a_2.a_3.BODY);
                    builder.a(new FmTestParamsInterceptor());
                    builder.a(loggingInterceptor);
                    builder.a(new JsonResponseInterceptor());
                    client = builder.a();
                }
            }
        }
        return client;
    }

    public static class FmTestParamsInterceptor extends ParamsInterceptor {

        @Override
        public Map<String, String> getHeaders() {
            int mUserId = CommonHelper.parseInt(AccountPrefs.getUserId(MstApplication.getInstance()));
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", "AppClient");
            headers.put("Accept-Charset", "utf-8");
            headers.put("userid", String.valueOf(mUserId ^ 0x1cce456));
            return headers;
        }

        @Override
        public Map<String, String> getQueryParams() {
            Map<String, String> map = new HashMap<>();
            map.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
            map.put("sid", "6");
            map.put("devicetoken", Moses.getDeviceUuid());
            map.put("devicename", Build.DEVICE);
            return map;
        }

        @Override
        public Map<String, String> getFormParams() {
            Map<String, String> map = new HashMap<>();
            map.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
            map.put("sid", "6");
            map.put("devicetoken", Moses.getDeviceUuid());
            map.put("devicename", Build.DEVICE);
            return map;
        }
    }
}
