package com.valvotro.ewt360.eroom.services;

import com.valvotro.commom.protocol.ApiUrls;

/** The live site's base address (test or production by the network switch). */
public class LiveUrlProvider {

    public static String getLiveBaseUrl() {
        return ApiUrls.liveUrl();
    }
}
