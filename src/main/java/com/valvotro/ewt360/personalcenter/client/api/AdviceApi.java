/*
 * Declares the Retrofit call that fetches the feedback messages as a list of PersonalAdviceBean.
 */
package com.valvotro.ewt360.personalcenter.client.api;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.personalcenter.model.PersonalAdviceBean;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 意见反馈消息 (ewt api, see WebApiClient).
 */
public interface AdviceApi {

    /**
     * Form-encoded POST whose only field is anull; the Flowable emits the wrapped list.
     */
    @FormUrlEncoded
    @POST("AdviceList")
    Flowable<BaseResponse<List<PersonalAdviceBean>>> getAdviceList(@Field("anull") String anull);
}
