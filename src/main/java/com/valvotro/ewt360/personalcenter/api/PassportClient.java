/*
 * Lazily builds one CreditRecordApi per process, on the member url with the flag false, and hands
 * that same instance to every caller.
 */
package com.valvotro.ewt360.personalcenter.api;

import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.ewt360.personalcenter.client.api.CreditRecordApi;

/**
 * Credit records, on the passport's member api.
 */
public class PassportClient {

    private static volatile PassportClient instance;

    private volatile CreditRecordApi api;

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

    /**
     * The outer null test avoids the class lock after the first build, and the inner one stops two
     * racing threads from each building an api.
     */
    public CreditRecordApi getPassportApi() {
        if (api == null) {
            synchronized (PassportClient.class) {
                if (api == null) {
                    api = ApiClientSupport.create(ApiUrls.memberUrl(), false, CreditRecordApi.class);
                }
            }
        }
        return api;
    }
}
