/*
 * Keeps one TeacherApiClient per process and lazily builds its TeacherClassApi once, with the flag
 * false, on a fixed base address written in the code instead of one taken from ApiUrls.
 */
package com.valvotro.ewt360.personalcenter.api;

import com.valvotro.ewt360.personalcenter.client.api.TeacherClassApi;

/**
 * Class status of the me tab, on the teacher service.
 */
public class TeacherApiClient {

    private static volatile TeacherApiClient instance;

    private volatile TeacherClassApi api;

    public static TeacherApiClient getInstance() {
        if (instance == null) {
            synchronized (TeacherApiClient.class) {
                if (instance == null) {
                    instance = new TeacherApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Every caller gets the same TeacherClassApi; concurrent first calls are serialized by the
     * class lock.
     */
    public TeacherClassApi getApi() {
        if (api == null) {
            synchronized (TeacherApiClient.class) {
                if (api == null) {
                    api = ApiClientSupport.create("https://teacher.example", false, TeacherClassApi.class);
                }
            }
        }
        return api;
    }
}
