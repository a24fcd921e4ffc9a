/*
 * Holds one process-wide ApiClient, created lazily with double-checked locking on a volatile
 * field, and builds the Retrofit PlayApi on first request. The OkHttp client has 30-second connect
 * and read timeouts and runs JsonResponseInterceptor. Gson parses response bodies, and the RxJava
 * 2 adapter lets PlayApi methods return Flowable.
 */
package com.valvotro.ewt360.core.media;

import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.utils.JsonResponseInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The full-screen player's client of the study server (ApiUrls.studyApiUrl()).
 */
public class ApiClient {
    private static volatile ApiClient instance;
    private PlayApi playApi;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls build only one PlayApi; the base URL is read at
     * that first build and kept afterwards.
     */
    public synchronized PlayApi getPlayApi() {
        if (playApi == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .addInterceptor(new JsonResponseInterceptor())
                    .build();
            playApi = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(ApiUrls.studyApiUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(PlayApi.class);
        }
        return playApi;
    }
}
