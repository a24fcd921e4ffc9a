/*
 * Lazily creates Retrofit service proxies for the career, application-filling, course and
 * member-info APIs. Each proxy has its own base URL from ApiUrls but shares one OkHttpClient, one
 * Gson converter and one RxJava2 call adapter. The client is built once, with a 30-second connect
 * timeout and three interceptors: HeaderProvider adds user headers and token parameters, a
 * body-level logger prints only lines that start like JSON, and JsonResponseInterceptor comes
 * last. Each getter caches its proxy in a static field and builds it under the class lock the
 * first time that field is null.
 */
package com.valvotro.ewt360.career.http;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.valvotro.android.http.ParamsInterceptor;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.config.FeatureFlags;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.JsonResponseInterceptor;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.ewt360.career.http.api.ApplyCourseApi;
import com.valvotro.ewt360.career.http.api.CareerApi;
import com.valvotro.ewt360.career.http.api.CareerApplyApi;
import com.valvotro.ewt360.career.http.api.UpdateInfoApi;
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

public class ServiceFactory {

    /**
     * Shared by every service built here; it is volatile so the unlocked null check in
     * createHttpClient sees a fully built client.
     */
    private static volatile OkHttpClient httpClient;
    public static CareerApi careerService;
    /**
     * The Gson instance registers JsonUtils.StringAdapterFactory, so every service decodes
     * responses with that adapter in place.
     */
    public static Converter.Factory converterFactory = GsonConverterFactory.create(new GsonBuilder().registerTypeAdapterFactory(
            new JsonUtils.StringAdapterFactory<>()).create());
    public static CallAdapter.Factory callAdapterFactory = RxJava2CallAdapterFactory.create();

    /**
     * Takes the class lock on every call before checking, so the null test and the creation cannot
     * interleave; the proxy targets ApiUrls.webUrl().
     */
    public static CareerApi getCareerService() {
        synchronized (ServiceFactory.class) {
            if (careerService == null) {
                careerService = new Retrofit.Builder()
                        .client(createHttpClient())
                        .baseUrl(ApiUrls.webUrl())
                        .addConverterFactory(converterFactory)
                        .addCallAdapterFactory(callAdapterFactory)
                        .build()
                        .create(CareerApi.class);
            }
        }
        return careerService;
    }

    private static volatile CareerApplyApi testService;


    /**
     * Double-checked locking: the outer test skips the lock once the proxy exists, and the inner
     * test stops a thread that waited on the lock from building a second proxy.
     */
    public static CareerApplyApi getTestService() {
        if (testService == null) {
            synchronized (ServiceFactory.class) {
                if (testService == null) {
                    testService = new Retrofit.Builder()
                            .client(createHttpClient())
                            .baseUrl(ApiUrls.applyUrl())
                            .addConverterFactory(converterFactory)
                            .addCallAdapterFactory(callAdapterFactory)
                            .build()
                            .create(CareerApplyApi.class);
                }
            }
        }
        return testService;
    }

    private static volatile ApplyCourseApi professionService;

    public static ApplyCourseApi getProfessionService() {
    if (professionService == null) {
        synchronized (ServiceFactory.class) {
            if (professionService == null) {
                professionService = new Retrofit.Builder()
                        .client(createHttpClient())
                        .baseUrl(ApiUrls.applyUrl())
                        .addConverterFactory(converterFactory)
                        .addCallAdapterFactory(callAdapterFactory)
                        .build()
                        .create(ApplyCourseApi.class);
            }
        }
    }
    return professionService;
}

    private static volatile UpdateInfoApi majorService;
    public static UpdateInfoApi getMajorService() {
        if (majorService == null) {
            synchronized (ServiceFactory.class) {
                if (majorService == null) {
                    majorService = new Retrofit.Builder()
                            .client(createHttpClient())
                            .baseUrl(ApiUrls.memberUrl())
                            .addConverterFactory(converterFactory)
                            .addCallAdapterFactory(callAdapterFactory)
                            .build()
                            .create(UpdateInfoApi.class);
                }
            }
        }
        return majorService;
    }

    /**
     * Reads and fills the same careerService field as getCareerService, so whichever runs first
     * creates the proxy and the other returns it.
     */
    public static CareerApi getCareerServiceV2() {
        synchronized (ServiceFactory.class) {
            if (careerService == null) {
                careerService = new Retrofit.Builder()
                        .client(createHttpClient())
                        .baseUrl(ApiUrls.webUrl())
                        .addConverterFactory(converterFactory)
                        .addCallAdapterFactory(callAdapterFactory)
                        .build()
                        .create(CareerApi.class);
            }
        }
        return careerService;
    }

    /**
     * Called from inside the getters' synchronized blocks; taking the same class lock again here
     * works because Java monitors are reentrant.
     */
    private static OkHttpClient createHttpClient() {
        if (httpClient == null) {
            synchronized (ServiceFactory.class) {
                if (httpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(30L, TimeUnit.SECONDS);

                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            // The isEmpty guard keeps substring(0, 1) from throwing on an empty
                            // line. At BODY level the logger also emits headers and request lines,
                            // which start with other characters and are dropped.
                            if (!TextUtils.isEmpty(message)) {
                                // only JSON bodies are logged
                                String json = message.substring(0, 1);
                                if ("{".equals(json) || "[".equals(json)) {
                                    Logger.i("Json-收到响应: " + message);
                                }
                            }
                        }
                    });
                    interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

                    // Interceptors run in the order they are added, so HeaderProvider's headers
                    // and parameters are already on the request when the logger sees it, and
                    // JsonResponseInterceptor sits closest to the network.
                    builder.addInterceptor(new HeaderProvider());
                    builder.addInterceptor(interceptor);
                    builder.addInterceptor(new JsonResponseInterceptor());

                    httpClient = builder.build();
                    return httpClient;
                }
            }
        }
        return httpClient;
    }

    public static class HeaderProvider extends ParamsInterceptor {
        @Override
        public Map<String, String> getHeaders() {
            // Read on every request, so a change of user takes effect on the next call without
            // rebuilding the client; the id is parsed to an int and XOR-ed with a fixed constant
            // before it is sent.
            int mUserId = CommonHelper.parseInt(AccountPrefs.getUserId(MstApplication.getInstance()));
            Map<String, String> headers = new HashMap<>();
            String ua = "EWT";
            headers.put("User-Agent", ua);
            headers.put("Accept-Charset", "utf-8");
            headers.put("userid", String.valueOf(mUserId ^ 0x01CCE456));
            return headers;
        }

        @Override
        public Map<String, String> getQueryParams() {
            Map<String, String> map = new HashMap<>();
            // The token is also read fresh for each request, and getFormParams builds these same
            // three entries.
            map.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
            map.put("osVersion", AppInfoUtils.getVersionCode(MstApplication.getInstance()) + "");
            map.put("sid", FeatureFlags.enabled);
            return map;
        }

        @Override
        public Map<String, String> getFormParams() {
            Map<String, String> map = new HashMap<>();
            map.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
            map.put("osVersion", AppInfoUtils.getVersionCode(MstApplication.getInstance()) + "");
            map.put("sid", FeatureFlags.enabled);
            return map;
        }
    }
}
