/*
 * Declares one Retrofit form POST to the relative path GetApplyCourseByClsId2 that sends page,
 * pageSize, newClsId, sign and provinceCode as form fields, and returns the decoded
 * BaseResponse<BaoKaoCourseBean> as a Flowable.
 */
package com.valvotro.ewt360.career.http.api;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.career.model.BaoKaoCourseBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApplyCourseApi {
    /**
     * The two int fields are always sent, as decimal text; a null String argument is left out of
     * the form body by Retrofit.
     */
    @FormUrlEncoded
    @POST("GetApplyCourseByClsId2")
    Flowable<BaseResponse<BaoKaoCourseBean>> getApplyCourseByClsId(@Field("page") int page,
                                                                       @Field("pageSize") int pageSize,
                                                                       @Field("newClsId") String newClsId,
                                                                       @Field("sign") String sign,
                                                                       @Field("provinceCode") String provinceCode);
}
