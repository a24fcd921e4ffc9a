package com.valvotro.ewt360.personalcenter.client.api;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.personalcenter.model.ContinuousSignInBean;
import com.valvotro.ewt360.personalcenter.model.SignInBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Daily sign-in (member service, see RetrofitClient).
 */
public interface SignInApi {

    /**
     * 连续签到：本周每天的签到状态、连续天数和学分
     */
    @FormUrlEncoded
    @POST("ContinuousSign")
    Flowable<BaseResponse<ContinuousSignInBean>> getContinuousSignIn(@Field("minicardtype") int miniCardType);

    /**
     * 签到
     */
    @FormUrlEncoded
    @POST("Sign")
    Flowable<BaseResponse<SignInBean>> signIn(@Field("type") int type);
}
