/*
 * Holds a single process-wide SimpleApiClient whose getApi builds a HomeworkApi once, lazily, on
 * the study api url rather than the member url, with the flag false.
 */
package com.valvotro.ewt360.personalcenter.api;

import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.ewt360.personalcenter.client.api.HomeworkApi;

/**
 * Homework entry of the me tab, on the study api.
 */
public class SimpleApiClient {

    private static volatile SimpleApiClient instance;

    private volatile HomeworkApi api;

    public static SimpleApiClient getInstance() {
        if (instance == null) {
            synchronized (SimpleApiClient.class) {
                if (instance == null) {
                    instance = new SimpleApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached api; the first caller pays for building it, under the class lock shared
     * with getInstance.
     */
    public HomeworkApi getApi() {
        if (api == null) {
            synchronized (SimpleApiClient.class) {
                if (api == null) {
                    api = ApiClientSupport.create(ApiUrls.studyApiUrl(), false, HomeworkApi.class);
                }
            }
        }
        return api;
    }
}
