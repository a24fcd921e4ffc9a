package com.valvotro.ewt360.homework.http;

import a.w;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.valvotro.android.http.ParamsInterceptor;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.JsonResponseInterceptor;
import com.valvotro.commom.utils.JsonUtils;
import com.orhanobut.logger.f;

import java.util.HashMap;
import java.util.Map;

import retrofit2.a.a.h;
import retrofit2.n;

public class HomeworkHttpClient {

    private static HomeworkHttpClient instance = null;

    private static HomeworkService service = null;

    private w client = null;

    /**
     * Lazily created single instance shared by every caller.
     */
    public static HomeworkHttpClient getInstance() {
        if (instance == null) {
            synchronized (HomeworkHttpClient.class) {
                if (instance == null) instance = new HomeworkHttpClient();
            }
        }
        return instance;
    }

    /**
     * service is static, so it is built once per process and reused by every instance.
     */
    public HomeworkService getService() {
        if (service == null) {
            synchronized (HomeworkHttpClient.class) {
                if (service == null) {

                    n retrofit = new n.a_2()
                            .a(buildClient())
                            .a("https://teacher.example")
                            .a(retrofit2.b.a.a_2.a(new GsonBuilder()
                                    .registerTypeAdapterFactory(new JsonUtils.StringAdapterFactory<>())
                                    .create()))
                            .a(h.a())
                            .a();
                    service = retrofit.a(HomeworkService.class);
                }
            }
        }
        return service;
    }

    private w buildClient() {
        if (client == null) {
            synchronized (HomeworkHttpClient.class) {
                if (client == null) {
                    w.a_2 builder = new w.a_2();

                    // Only lines starting with "{" or "[" are printed, so JSON bodies are logged
                    // and every other line is dropped. The empty check keeps substring from
                    // throwing on an empty line.
                    a.b.a_2 loggingInterceptor = new a.b.a_2(new a.b.a_2.b_2() {
                        @Override
                        public void log(String message) {
                            // json格式的正文单独打印
                            if (!TextUtils.isEmpty(message)) {
                                String subMsg = message.substring(0, 1);
                                if ("{".equals(subMsg) || "[".equals(subMsg)) {
                                    f.a("Json-收到响应: " + message, new Object[0]);
                                }
                            }
                        }
                    });
                    loggingInterceptor.a(a.b.a_2.a_3.BODY);

                    // 公共参数
                    builder.a(new CommonHeaderProvider());
                    builder.a(loggingInterceptor);

                    builder.a(new JsonResponseInterceptor());

                    client = builder.a();
                }
            }
        }

        return client;
    }

    private static class CommonHeaderProvider extends ParamsInterceptor {

        @Override
        public Map<String, String> getHeaders() {
            // Account values are read again on each call, so the headers built after a new login
            // carry that login's values.
            int userid = CommonHelper.parseInt(AccountPrefs.getUserId(MstApplication.getInstance()));
            Map<String, String> map = new HashMap<>();
            map.put("User-Agent", "EWT");
            map.put("Accept-Charset", "utf-8");
            // The id is XORed with a fixed constant, and XOR with the same constant restores it.
            // For example, user id 1 is sent as "30205015".
            map.put("userid", String.valueOf(userid ^ 0x1cce456));
            String ver = AppInfoUtils.getVersionName(MstApplication.getInstance());
            map.put("version", ver);
            // Format is "mst-Android_" + version name + "/" + device model.
            map.put("Client-Agent", "mst-Android_" + ver + "/" + android.os.Build.MODEL);
            return map;
        }

        @Override
        public Map<String, String> getQueryParams() {
            Map<String, String> map = new HashMap<>();
            // The same token is supplied as a query parameter here and as a form parameter below,
            // so GET calls and form POST calls both carry it.
            map.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
            return map;
        }

        @Override
        public Map<String, String> getFormParams() {
            Map<String, String> map = new HashMap<>();
            map.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
            return map;
        }
    }
}
