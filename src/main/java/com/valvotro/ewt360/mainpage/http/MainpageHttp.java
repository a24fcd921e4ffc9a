/*
 * Builds, on first use, one shared OkHttpClient and one MainpageApi proxy, both cached in static
 * fields and created under the class lock. getApi creates the client itself, so callers need only
 * getInstance().getApi(). Requests pass through CommonHeaders, then a logger that prints JSON
 * lines, then JsonResponseInterceptor. The Gson converter and RxJava 2 adapter are public statics
 * that other builders can reuse.
 */
package com.valvotro.ewt360.mainpage.http;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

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
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainpageHttp {

    /**
     * Registers JsonUtils.StringAdapterFactory with Gson for every model this converter parses.
     */
    public static Converter.Factory gsonConverterFactory = GsonConverterFactory.create(new GsonBuilder()
            .registerTypeAdapterFactory(new JsonUtils.StringAdapterFactory<>())
            .create());
    public static CallAdapter.Factory callAdapterFactory = RxJava2CallAdapterFactory.create();
    private static String baseUrl = "http://172.16.211.202/";

    private static MainpageHttp instance = null;
    private static MainpageApi api = null;
    private static OkHttpClient okHttpClient = null;

    /**
     * The outer null test skips the lock once the instance exists; the inner test keeps two racing
     * threads from each building one.
     */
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

    /**
     * Built once and cached, so the client and factories in place at the first call are kept for
     * the rest of the process.
     */
    public MainpageApi getApi() {
        if (api == null) {
            synchronized (MainpageHttp.class) {
                if (api == null) {
                    api = new Retrofit
                            .Builder()
                            .client(getOkHttpClient())
                            .baseUrl("https://www.homepage.example")
                            .addConverterFactory(gsonConverterFactory)
                            .addCallAdapterFactory(callAdapterFactory)
                            .build().create(MainpageApi.class);
                }
            }
        }
        return api;
    }

    private OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (MainpageHttp.class) {
                if (okHttpClient == null) {
                    // Only the connect timeout is set; read and write timeouts keep OkHttp's
                    // defaults.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(20L, TimeUnit.SECONDS);
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String msg) {
                            // The empty check guards substring(0, 1), which throws on an empty
                            // message.
                            if (!TextUtils.isEmpty(msg)) {
                                String sub = msg.substring(0, 1);
                                // only JSON bodies are logged
                                if ("{".equals(sub) || "[".equals(sub)) {
                                    Logger.i("Json-收到响应: " + msg);
                                }
                            }
                        }
                    });
                    // BODY emits header lines as well as bodies, so without the filter each header
                    // line would reach Logger.
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    // Interceptors run in the order added: the logger sees the request after
                    // CommonHeaders and the response after JsonResponseInterceptor has returned
                    // it.
                    builder.addInterceptor(new CommonHeaders());
                    builder.addInterceptor(loggingInterceptor);
                    builder.addInterceptor(new JsonResponseInterceptor());

                    okHttpClient = builder.build();
                }
            }
        }
        return okHttpClient;
    }

    /**
     * Each getter builds a new HashMap and reads account values from AccountPrefs at call time
     * rather than caching them.
     */
    public static class CommonHeaders extends ParamsInterceptor {

        @Override
        public Map<String, String> getHeaders() {
            // The parsed user id is XORed with a fixed constant; XOR with the same constant
            // restores the id, and id 0 sends the constant itself.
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
            // The sign takes only the literal "1" and the version name as input, not the token.
            commonPrams.put("sign", SignUtils.signParams("1", AppInfoUtils.getVersionName(MstApplication.getInstance())));
            return commonPrams;
        }

        @Override
        public Map<String, String> getFormParams() {
            // Same three entries as getQueryParams, built separately for the form side.
            Map<String, String> commonPrams = new HashMap<>();
            commonPrams.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
            commonPrams.put("version", AppInfoUtils.getVersionName(MstApplication.getInstance()));
            commonPrams.put("sign", SignUtils.signParams("1", AppInfoUtils.getVersionName(MstApplication.getInstance())));
            return commonPrams;
        }
    }

}
