/*
 * Lazily builds one PlaceholderApi on the study API base URL through ServiceFactory.create, so it
 * shares ServiceFactory's OkHttpClient and headers; getService is synchronized, so concurrent
 * first calls on the instance build only one proxy.
 */
package com.valvotro.ewt360.eroom.api;

import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.ewt360.eroom.api2.PlaceholderApi;

/** Holds the home page's PlaceholderApi service. */
public class MyApiClient {
    private static final MyApiClient INSTANCE = new MyApiClient();
    private PlaceholderApi service;

    public static MyApiClient getInstance() {
        return INSTANCE;
    }

    public synchronized PlaceholderApi getService() {
        if (service == null) {
            service = ServiceFactory.create(ApiUrls.studyApiUrl(), PlaceholderApi.class);
        }
        return service;
    }
}
