/*
 * Builds one shared Retrofit implementation of MemberApi on one shared OkHttp client, both created
 * lazily on first use. getApi builds the client through buildHttpClient inside its own lock, so
 * callers only need getInstance().getApi(). Requests pass through ApiHeaders, then a JSON-only
 * logger, then JsonResponseInterceptor. Responses come back through them in reverse order, so the
 * logger prints the body as JsonResponseInterceptor returned it.
 */
package com.valvotro.ewt360.member.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.valvotro.android.http.ParamsInterceptor;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.JsonResponseInterceptor;
import com.valvotro.commom.utils.JsonUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MemberApiClient {

    /**
     * Gson converter with JsonUtils.StringAdapterFactory registered, used by the Retrofit instance
     * built in getApi.
     */
    public static Converter.Factory converterFactory = GsonConverterFactory.create(new GsonBuilder().
            registerTypeAdapterFactory(new JsonUtils.StringAdapterFactory<>()).create());

    public static CallAdapter.Factory callAdapterFactory = RxJava2CallAdapterFactory.create();

    public static MemberApiClient instance = null;

    /**
     * Volatile so that the unlocked null check in getApi sees a fully built proxy published by
     * another thread.
     */
    private static volatile MemberApi api = null;

    private static OkHttpClient httpClient;

    public static MemberApiClient getInstance() {
        if (instance == null) {
            synchronized(MemberApiClient.class) {
                if(instance == null){
                    instance = new MemberApiClient();
                }
            }
        }
        return instance;
    }

    public MemberApi getApi(){
        // Double-checked locking: the outer check skips the lock once the proxy exists, and the
        // inner check stops two threads that both saw null from building it twice.
        if (api == null) {
            synchronized(MemberApiClient.class) {
                if(api == null){
                    // buildHttpClient locks the same class monitor again, which works because Java
                    // monitors are reentrant.
                    api = new Retrofit.Builder()
                            .client(buildHttpClient())
                            .baseUrl("https://www.member-service.example")
                            .addConverterFactory(converterFactory)
                            .addCallAdapterFactory(callAdapterFactory)
                            .build().create(MemberApi.class);
                }
            }
        }
        return api;
    }

    private OkHttpClient buildHttpClient(){
        if (null == httpClient) {
            synchronized(MemberApiClient.class) {
                if(null == httpClient){
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Read, write and connect each time out after 30 seconds.
                    builder.readTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS).connectTimeout(30L, TimeUnit.SECONDS);
                    HttpLoggingInterceptor logger = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String s) {
                            // BODY level also emits request lines and headers, so only lines
                            // starting with { or [ are logged: {"code":0} is printed, but a header
                            // line is not. The empty check also keeps substring(0, 1) from
                            // throwing on an empty line.
                            if (!TextUtils.isEmpty(s)) {
                                String first = s.substring(0, 1);
                                if ("{".equals(first) || "[".equals(first))
                                    Logger.i("Json-收到响应: " + s);
                            }
                        }
                    });
                    logger.setLevel(HttpLoggingInterceptor.Level.BODY);
                    builder.addInterceptor(new ApiHeaders());
                    builder.addInterceptor(logger);
                    builder.addInterceptor(new JsonResponseInterceptor());
                    httpClient = builder.build();
                }
            }
        }
        return httpClient;
    }

    /**
     * Supplies per-request values to ParamsInterceptor. Each method builds a fresh map and reads
     * AccountPrefs at that moment, so a changed login is seen by later calls.
     */
    private static class ApiHeaders extends ParamsInterceptor {
        @Override
        public Map<String, String> getHeaders() {

            int useId = CommonHelper.parseInt(AccountPrefs.getUserId(MstApplication.getInstance()));
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", "StudyApp");
            headers.put("Accept-Charset", "utf-8");
            // the user id header is sent masked with a fixed XOR value
            headers.put("userid", String.valueOf(useId^0x1cce456));

            return headers;
        }

        @Override
        public Map<String, String> getQueryParams() {
            // The token is sent both as a query parameter here and as a form parameter in
            // getFormParams.
            Map<String, String> params = new HashMap<>();
            params.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
            return params;
        }

        @Override
        public Map<String, String> getFormParams() {
            Map<String, String> params = new HashMap<>();
            params.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
            return params;
        }
    }
}
