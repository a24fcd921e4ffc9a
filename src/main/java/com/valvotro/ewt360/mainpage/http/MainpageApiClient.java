/*
 * Lazily builds one shared Retrofit service that downloads any absolute URL as a raw response
 * body. getInstance, getService and getClient each use double-checked locking on the class object.
 * getService builds the OkHttp client on first use, with an interceptor that logs full request and
 * response bodies. The service reuses the converter and call-adapter factories held by
 * MainpageHttp.
 */
package com.valvotro.ewt360.mainpage.http;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;
import retrofit2.Retrofit;

public class MainpageApiClient {

    private static MainpageApiClient instance = null;

    /**
     * Marked volatile, so a thread that sees it as non-null also sees a fully built service.
     */
    private volatile MainpageService service = null;
    private OkHttpClient okHttpClient = null;

    public static MainpageApiClient getInstance() {
        if (instance == null) {
            synchronized (MainpageApiClient.class) {
                if (instance == null) {
                    instance = new MainpageApiClient();
                }
            }
        }
        return instance;
    }

    public MainpageService getService() {
        if (service == null) {
            synchronized (MainpageApiClient.class) {
                if (service == null) {
                    // Retrofit requires a base URL. fetchUrl passes its address through @Url, so
                    // an absolute URL replaces this base and a relative one is resolved against
                    // it.
                    service = new Retrofit.Builder()
                            .client(getClient())
                            .baseUrl("http://www.mainsite.example")
                            .addConverterFactory(MainpageHttp.gsonConverterFactory)
                            .addCallAdapterFactory(MainpageHttp.callAdapterFactory)
                            .build()
                            .create(MainpageService.class);
                }
            }
        }
        return service;
    }

    private OkHttpClient getClient() {
        if (okHttpClient == null) {
            synchronized (MainpageApiClient.class) {
                if (okHttpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
                    // BODY level logs headers and full bodies, including the image bytes that
                    // loadAnimations downloads.
                    logger.setLevel(HttpLoggingInterceptor.Level.BODY);
                    builder.addInterceptor(logger);
                    okHttpClient = builder.build();
                }
            }
        }
        return okHttpClient;
    }

    public interface MainpageService {
        @GET
        Observable<ResponseBody> fetchUrl(@Url String url);
    }
}
