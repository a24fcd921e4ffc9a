/*
 * Lazily builds one Retrofit implementation of FmApi against a fixed base URL, with its own OkHttp
 * client. It reuses the Gson converter and RxJava2 call adapter exposed by FmCommentApiFactory.
 * getApi creates the client on first use through createClient, which chains three interceptors:
 * FmParamsInterceptor adds account and device fields, a logger prints JSON bodies, and
 * JsonResponseInterceptor comes last. The provider, API and client are held in static fields, so
 * all callers share them for the life of the process.
 */
package com.valvotro.ewt360.fm.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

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

public class FmApiProvider {

    private static FmApiProvider instance = null;

    private static volatile FmApi fmApi = null;

    private static OkHttpClient client = null;

    /**
     * Creates the provider on the first call, checking again under the class lock.
     */
    public static FmApiProvider getInstance() {
        if (instance == null) {
            synchronized (FmApiProvider.class) {
                if (instance == null) {
                    instance = new FmApiProvider();
                }
            }
        }
        return instance;
    }

    /**
     * The API is built under the class lock after a second null check on the volatile field, so
     * concurrent first calls normally produce one instance. The base URL ends with "/", which
     * Retrofit requires for relative paths such as "AppXinLiApi/GetFmList".
     */
    public FmApi getApi() {
        if (fmApi == null) {
            synchronized (FmApiProvider.class) {
                if (fmApi == null) {
                    fmApi = new Retrofit.Builder()
                            .client(createClient())
                            .baseUrl("https://service.example/")
                            .addConverterFactory(FmCommentApiFactory.gsonConverterFactory)
                            .addCallAdapterFactory(FmCommentApiFactory.callAdapterFactory)
                            .build().create(FmApi.class);
                }
            }
        }
        return fmApi;
    }

    private OkHttpClient createClient() {
        if (client == null) {
            // This locks on FmCommentApiFactory.class, not FmApiProvider.class, so it shares one
            // lock with the client builders of FmCommentApiFactory and FmTestApiFactory.
            synchronized (FmCommentApiFactory.class) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            // Only non-empty lines starting with "{" or "[" are logged. At BODY
                            // level, header and URL lines are therefore dropped and only JSON
                            // bodies reach the logger. The empty check keeps substring(0, 1) from
                            // throwing.
                            if (!TextUtils.isEmpty(message)) {
                                String firstS = message.substring(0, 1);
                                if ("{".equals(firstS) || "[".equals(firstS)) {
                                    com.orhanobut.logger.Logger.i("Json-收到响应: " + message);
                                }
                            }
                        }
                    });
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    // Order matters. The params interceptor runs first, so the logger sees the
                    // request with the added fields. JsonResponseInterceptor is innermost, so the
                    // logger sees the response after that interceptor has returned it.
                    builder.addInterceptor(new FmParamsInterceptor());
                    builder.addInterceptor(loggingInterceptor);
                    builder.addInterceptor(new JsonResponseInterceptor());
                    client = builder.build();
                }
            }
        }
        return client;
    }


    /**
     * Supplies the headers, query parameters and form parameters that ParamsInterceptor adds. The
     * query and form maps are built identically.
     */
    public static class FmParamsInterceptor extends ParamsInterceptor {

        @Override
        public Map<String, String> getHeaders() {
            // The stored user id is parsed to an int and XORed with a fixed constant before being
            // sent as the "userid" header.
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
            // Token and device values are read each time this is called rather than kept in the
            // interceptor. A token change in AccountPrefs therefore reaches later requests without
            // rebuilding the client.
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
