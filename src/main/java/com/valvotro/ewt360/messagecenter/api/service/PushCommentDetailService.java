package com.valvotro.ewt360.messagecenter.api.service;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.messagecenter.model.FMPushCommentDetailEntity;
import com.valvotro.ewt360.messagecenter.model.NewspaperPushCommentDetailEntity;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 心理推送评论详情
 *
 */
public interface PushCommentDetailService {

    /**
     * 心理推送评论详情
     *
     * @param fmid   fm id
     * @param userId 评论id
     * @param sign   签名
     * @return {@link BaseResponse<FMPushCommentDetailEntity>}
     */
    @FormUrlEncoded
    @POST("GetFmCommentDialog")
    Flowable<BaseResponse<FMPushCommentDetailEntity>> getFmCommentDetail(
            @Field("fmid") String fmid,
            @Field("commentId") String userId,
            @Field("sign") String sign
    );

    /**
     * @param id   评论ID
     * @param sign 签名
     * @return {@link BaseResponse<NewspaperPushCommentDetailEntity>}
     */
    @FormUrlEncoded
    @POST("GetNewsCommentList")
    Flowable<BaseResponse<NewspaperPushCommentDetailEntity>> getNewspaperCommentList(
            @Field("commentId") int id,
            @Field("sign") String sign
    );

}
