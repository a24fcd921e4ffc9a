/*
 * Keeps one RetrofitClient per process, whose getService lazily builds a SignInApi on the member
 * url with false and returns that same object on later calls.
 */
package com.valvotro.ewt360.personalcenter.api;

import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.ewt360.personalcenter.client.api.SignInApi;

/**
 * Sign-in service of the member api (one per process).
 */
public class RetrofitClient {

    private static volatile RetrofitClient instance;

    private volatile SignInApi api;

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public SignInApi getService() {
        if (api == null) {
            // Locks on the class, the same lock getInstance uses, so a first build of the api and
            // a first build of the instance never run at the same time.
            synchronized (RetrofitClient.class) {
                if (api == null) {
                    api = ApiClientSupport.create(ApiUrls.memberUrl(), false, SignInApi.class);
                }
            }
        }
        return api;
    }
}
