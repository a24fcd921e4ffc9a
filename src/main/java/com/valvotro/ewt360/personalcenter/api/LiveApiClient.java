package com.valvotro.ewt360.personalcenter.api;

import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.ewt360.personalcenter.client.api.LiveApi;
import com.valvotro.ewt360.personalcenter.client.api.LivePayApi;

/**
 * The live api: signed-up lives and the live account with its orders. Both are built once, on
 * first use.
 */
public class LiveApiClient {

    private static volatile LiveApi liveApi;

    private static volatile LivePayApi payApi;

    public static LiveApi getLiveApi() {
        if (liveApi == null) {
            synchronized (LiveApiClient.class) {
                if (liveApi == null) {
                    liveApi = ApiClientSupport.create(ApiUrls.liveApiUrl(), false, LiveApi.class);
                }
            }
        }
        return liveApi;
    }

    public static LivePayApi getPayApi() {
        if (payApi == null) {
            synchronized (LiveApiClient.class) {
                if (payApi == null) {
                    payApi = ApiClientSupport.create(ApiUrls.liveApiUrl(), false, LivePayApi.class);
                }
            }
        }
        return payApi;
    }
}
