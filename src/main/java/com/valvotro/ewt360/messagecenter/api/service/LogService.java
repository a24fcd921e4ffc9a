/*
 * Declares one form-encoded POST sending sn and log fields, returning an RxJava Flowable of
 * BaseResponseCode.
 */
package com.valvotro.ewt360.messagecenter.api.service;

import com.valvotro.commom.base.BaseResponseCode;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LogService {
    @FormUrlEncoded
    @POST(" ")
    Flowable<BaseResponseCode> uploadLog(@Field("sn") String sn, @Field("log") String log);
}
