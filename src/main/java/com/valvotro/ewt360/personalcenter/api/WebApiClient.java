/*
 * Keeps one WebApiClient per process with two independently lazy apis, both built with the flag
 * false: an AdviceApi on the ewt api url and an AccountSwitchApi on the member url. Each getter
 * builds its own field at most once.
 */
package com.valvotro.ewt360.personalcenter.api;

import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.ewt360.personalcenter.client.api.AccountSwitchApi;
import com.valvotro.ewt360.personalcenter.client.api.AdviceApi;

/**
 * Feedback messages (ewt api) and the account switches of the profile page (member api).
 */
public class WebApiClient {

    private static volatile WebApiClient instance;

    /**
     * Both fields are guarded by the same WebApiClient.class lock, so a first build of one briefly
     * blocks a first build of the other.
     */
    private volatile AdviceApi webApi;

    private volatile AccountSwitchApi accountApi;

    public static WebApiClient getInstance() {
        if (instance == null) {
            synchronized (WebApiClient.class) {
                if (instance == null) {
                    instance = new WebApiClient();
                }
            }
        }
        return instance;
    }

    public AdviceApi getWebApi() {
        if (webApi == null) {
            synchronized (WebApiClient.class) {
                if (webApi == null) {
                    webApi = ApiClientSupport.create(ApiUrls.ewtApiUrl(), false, AdviceApi.class);
                }
            }
        }
        return webApi;
    }

    public AccountSwitchApi getAccountApi() {
        if (accountApi == null) {
            synchronized (WebApiClient.class) {
                if (accountApi == null) {
                    accountApi = ApiClientSupport.create(ApiUrls.memberUrl(), false, AccountSwitchApi.class);
                }
            }
        }
        return accountApi;
    }
}
