package com.valvotro.ewt360.career.http.api;

import com.valvotro.commom.base.BaseResponse;

import io.reactivex.f_2;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The wenli field is posted as a form field, and a null value is left out of the body.
 */
public interface UpdateInfoApi {
    @FormUrlEncoded
    @POST("UpdateInfo")
    f_2<BaseResponse<String>> updateInfo(@Field("wenli") String wenli);
}
