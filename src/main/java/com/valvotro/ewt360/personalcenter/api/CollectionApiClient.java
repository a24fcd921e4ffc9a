package com.valvotro.ewt360.personalcenter.api;

import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.ewt360.personalcenter.client.api.CollectionApi;

/**
 * Collections and followed teachers, on the study api. Built once, on first use.
 */
public class CollectionApiClient {

    private static volatile CollectionApi api;

    public static CollectionApi getApi() {
        if (api == null) {
            synchronized (CollectionApiClient.class) {
                if (api == null) {
                    api = ApiClientSupport.create(ApiUrls.studyApiUrl(), false, CollectionApi.class);
                }
            }
        }
        return api;
    }
}
