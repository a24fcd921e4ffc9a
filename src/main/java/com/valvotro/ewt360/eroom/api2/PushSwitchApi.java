/*
 * Declares two form-encoded POSTs that each send only a sign field: one reads the push state and
 * the other changes the attention state.
 */
package com.valvotro.ewt360.eroom.api2;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.eroom.model.OpenAllPushBean;
import com.valvotro.ewt360.eroom.model.PushSwitchEntity;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PushSwitchApi {

    @FormUrlEncoded
    @POST("getpushstate")
    Flowable<BaseResponse<PushSwitchEntity>> getPushState(@Field("sign") String sign);


    /**
     * Its payload is OpenAllPushBean, not the PushSwitchEntity the read call returns.
     */
    @FormUrlEncoded
    @POST("changeattentionstate")
    Flowable<BaseResponse<OpenAllPushBean>> changeAttentionState(@Field("sign") String sign);
}
