/*
 * Holds one process-wide MobileApiClient and, inside it, one ChangeMobileApi built lazily on the
 * member url with false as the second argument to ApiClientSupport.create.
 */
package com.valvotro.ewt360.personalcenter.api;

import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.ewt360.personalcenter.client.api.ChangeMobileApi;

/**
 * Change-mobile api of the member service, unsigned (the lists of the audit form).
 */
public class MobileApiClient {

    /**
     * Volatile, so a thread that reads a non-null value also sees the finished constructor; the
     * outer null check skips the lock once the value is set.
     */
    private static volatile MobileApiClient instance;

    private volatile ChangeMobileApi api;

    public static MobileApiClient getInstance() {
        if (instance == null) {
            synchronized (MobileApiClient.class) {
                if (instance == null) {
                    instance = new MobileApiClient();
                }
            }
        }
        return instance;
    }

    public ChangeMobileApi getApi() {
        if (api == null) {
            synchronized (MobileApiClient.class) {
                if (api == null) {
                    api = ApiClientSupport.create(ApiUrls.memberUrl(), false, ChangeMobileApi.class);
                }
            }
        }
        return api;
    }
}
