package com.valvotro.ewt360.eroom.api;

import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.ewt360.eroom.api2.CourseCollectionApi;

/** The course detail and collection service; its paths start with AppStudyApi/, so the base is the study site root. */
public class StudyClient {
    private static final StudyClient INSTANCE = new StudyClient();
    private CourseCollectionApi service;

    public static StudyClient getInstance() {
        return INSTANCE;
    }

    public synchronized CourseCollectionApi getService() {
        if (service == null) {
            String base = ApiUrls.studyUrl();
            service = ServiceFactory.create(base.substring(0, base.indexOf("AppStudyApi/")), CourseCollectionApi.class);
        }
        return service;
    }
}
