/*
 * Builds and caches the single PassportApi that the login and bind presenters use. getInstance,
 * getApi and createOkHttpClient each create their object once, with double-checked locking on the
 * class monitor. getApi calls createOkHttpClient while it already holds that monitor, which Java
 * allows because the lock is reentrant. Every request goes first through CommonHeaders, which adds
 * headers plus token, sign and device parameters from stored account data, then through the
 * logging interceptor, then through JsonResponseInterceptor.
 */
package com.valvotro.ewt360.user.api;

import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.valvotro.android.http.ParamsInterceptor;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.JsonResponseInterceptor;
import com.valvotro.commom.utils.JsonUtils;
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

public class PassportClient {
    /**
     * Gson is built with JsonUtils.StringAdapterFactory, so that factory is consulted for every
     * type parsed from passport responses and for any other client that reuses this public field.
     */
    public static Converter.Factory converterFactory = GsonConverterFactory.create(
            new GsonBuilder()
                    .registerTypeAdapterFactory(new JsonUtils.StringAdapterFactory<>())
                    .create());
    public static CallAdapter.Factory callAdapterFactory = RxJava2CallAdapterFactory.create();
    private static PassportClient instance = null;
    /**
     * Created lazily by getApi; volatile so a thread that sees it non-null outside the lock also
     * sees the fully built proxy.
     */
    private volatile PassportApi api = null;
    private OkHttpClient okHttpClient = null;

    public static PassportClient getInstance() {
        if (instance == null) {
            synchronized (PassportClient.class) {
                if (instance == null) {
                    instance = new PassportClient();
                }
            }
        }
        return instance;
    }

    public PassportApi getApi(){
        if (api == null) {
            synchronized (PassportClient.class) {
                if (api == null) {
                    api = new Retrofit.Builder()
                            .client(createOkHttpClient())
                            .baseUrl("https://passport.example")
                            .addConverterFactory(converterFactory)
                            .addCallAdapterFactory(callAdapterFactory)
                            .build()
                            .create(PassportApi.class);
                }
            }
        }
        return api;
    }

    private OkHttpClient createOkHttpClient() {
        if (null == okHttpClient) {
            synchronized (PassportClient.class) {
                if (null == okHttpClient) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Only the connect timeout is set; read and write timeouts keep OkHttp's
                    // defaults.
                    builder.connectTimeout(30L, TimeUnit.SECONDS);
                    HttpLoggingInterceptor loggingInterceptor =
                            new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                                public void log(String message) {
                                    // only JSON bodies are written to the log
                                    if (!TextUtils.isEmpty(message)) {
                                        // Checking just the first character drops OkHttp's header
                                        // and arrow lines while keeping JSON objects and arrays;
                                        // the isEmpty test above keeps substring from failing on a
                                        // blank line.
                                        String substring = message.substring(0, 1);
                                        if ("{".equals(substring) || "[".equals(substring)) {
                                            Logger.i("" + message);
                                        }
                                    }
                                }
                            });
                    // BODY level makes the interceptor emit headers and full bodies, which the
                    // filter above then narrows.
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

                    // Application interceptors handle the request in the order they are added, so
                    // the log shows it after CommonHeaders has added its fields. The response
                    // travels back in reverse order, so the log shows it after
                    // JsonResponseInterceptor has handled it.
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
     * Supplies the extra headers, query parameters and form fields that ParamsInterceptor
     * attaches. Each map is built anew on every call, so a token saved after login is picked up
     * without rebuilding the client.
     */
    public static class CommonHeaders extends ParamsInterceptor {
        @Override public Map<String, String> getHeaders() {
            // The stored id string goes through CommonHelper.parseInt. XOR with the same constant
            // is its own inverse, so applying it again recovers the id.
            int userId = CommonHelper.parseInt(AccountPrefs.getUserId(MstApplication.getInstance()));
            Map<String, String> mapHeader = new HashMap<>();
            mapHeader.put("User-Agent", "");
            mapHeader.put("Accept-Charset", "utf-8");
            // the user id is sent masked with a fixed XOR value
            mapHeader.put("userid", String.valueOf(userId ^ 0x1CCE456));
            return mapHeader;
        }

        @Override public Map<String, String> getQueryParams() {
            Map<String, String> params = new HashMap<>();
            params.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
            params.put("sign", SignUtils.joinAndEncode("6", ""));
            params.put("", "6");
            params.put("devicetoken", com.valvotro.moses.Moses.getDeviceUuid());
            params.put("devicename", Build.DEVICE);
            return params;
        }

        /**
         * Carries the same token, sign and device entries as getQueryParams, for form-encoded
         * requests.
         */
        @Override public Map<String, String> getFormParams() {
            Map<String, String> params = new HashMap<>();
            params.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
            params.put("sign", SignUtils.joinAndEncode("6", ""));
            params.put("", "6");
            params.put("devicetoken", com.valvotro.moses.Moses.getDeviceUuid());
            params.put("devicename", Build.DEVICE);
            return params;
        }
    }
}
