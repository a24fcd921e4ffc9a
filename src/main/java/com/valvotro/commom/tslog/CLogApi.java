/*
 * Retrofit interface for one form-encoded POST to the base URL root with five fields. It returns a
 * Completable that finishes without reading a body.
 */
package com.valvotro.commom.tslog;

import io.reactivex.Completable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CLogApi {

    @FormUrlEncoded
    @POST("/")
    Completable uploadTsLog(
            @Field("sn") String sn,
            @Field("log") String log,
            @Field("token") String token,
            @Field("osVersion") String osVersion,
            @Field("sid") String sid);
}
