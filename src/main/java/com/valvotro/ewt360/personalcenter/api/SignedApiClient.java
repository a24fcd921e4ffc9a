/*
 * Keeps one SignedApiClient per process and lazily builds its ChangeMobileApi on the member url;
 * it differs from MobileApiClient only in passing true as the second argument to
 * ApiClientSupport.create.
 */
package com.valvotro.ewt360.personalcenter.api;

import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.ewt360.personalcenter.client.api.ChangeMobileApi;

/**
 * Change-mobile api of the member service; every request also carries a sign of the token.
 */
public class SignedApiClient {

    private static volatile SignedApiClient instance;

    private volatile ChangeMobileApi api;

    public static SignedApiClient getInstance() {
        if (instance == null) {
            synchronized (SignedApiClient.class) {
                if (instance == null) {
                    instance = new SignedApiClient();
                }
            }
        }
        return instance;
    }

    public ChangeMobileApi getApi() {
        if (api == null) {
            synchronized (SignedApiClient.class) {
                if (api == null) {
                    // Runs at most once; later calls see the volatile field set and return it
                    // without locking.
                    api = ApiClientSupport.create(ApiUrls.memberUrl(), true, ChangeMobileApi.class);
                }
            }
        }
        return api;
    }
}
