package com.valvotro.ewt360.messagecenter.api.service;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.messagecenter.model.BBSPushCommentDetailEntity;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 论坛推送评论详情
 *
 */
public interface BbsCommentService {
    /**
     * 论坛推送评论详情
     *
     * @param id   推送评论id
     * @param type 类型
     * @return {@link BaseResponse<BBSPushCommentDetailEntity>}
     */
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=GBK")
    @FormUrlEncoded
    @POST("api.php?mod=forum&action=commentdetail")
    Flowable<BaseResponse<BBSPushCommentDetailEntity>> getCommentDetail(
            @Field("id") String id,
            @Field("type") String type
    );

}
