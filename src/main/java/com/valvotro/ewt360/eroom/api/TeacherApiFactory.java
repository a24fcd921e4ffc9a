package com.valvotro.ewt360.eroom.api;

import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.ewt360.eroom.api2.LiveSeriesApi;

/** The series-live list service (live site), built once over the e-room client. */
public class TeacherApiFactory {
    private static LiveSeriesApi service;

    public static synchronized LiveSeriesApi getService() {
        if (service == null) {
            service = ServiceFactory.create(ApiUrls.liveApiUrl(), LiveSeriesApi.class);
        }
        return service;
    }
}
