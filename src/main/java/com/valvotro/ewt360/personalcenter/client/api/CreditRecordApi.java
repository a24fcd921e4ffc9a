package com.valvotro.ewt360.personalcenter.client.api;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.personalcenter.model.CreditRecordResponse;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Credit (学分) records, served by the passport's member api (see PassportClient).
 */
public interface CreditRecordApi {

    /**
     * 学分记录，分页
     */
    @FormUrlEncoded
    @POST("CreditRecordList")
    Flowable<BaseResponse<CreditRecordResponse>> getCreditRecordList(@Field("page") int page,
                                                                     @Field("pagesize") int pageSize,
                                                                     @Field("sign") String sign);
}
