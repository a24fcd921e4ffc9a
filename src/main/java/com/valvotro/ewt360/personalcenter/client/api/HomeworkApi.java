package com.valvotro.ewt360.personalcenter.client.api;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.personalcenter.model.HomeworkBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The homework entry of the me tab (study api, see SimpleApiClient).
 */
public interface HomeworkApi {

    @FormUrlEncoded
    @POST("GetHomeworkGroup")
    Flowable<BaseResponse<HomeworkBean>> getHomework(@Field("token") String token, @Field("sign") String sign);
}
