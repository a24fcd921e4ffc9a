/*
 * Declares a single Retrofit form POST to the relative path UpdateInfo that sends wenli and
 * returns BaseResponse<String>.
 */
package com.valvotro.ewt360.career.http.api;

import com.valvotro.commom.base.BaseResponse;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UpdateInfoApi {
    @FormUrlEncoded
    @POST("UpdateInfo")
    Flowable<BaseResponse<String>> updateInfo(@Field("wenli") String wenli);
}
