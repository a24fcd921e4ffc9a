package com.valvotro.ewt360.messagecenter.api.service;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.messagecenter.model.CoursePushCommentDetailEntity;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 课程推送评论详情
 *
 */
public interface CoursePushCommentService {
    /**
     * 课程推送评论详情
     *
     * @param sign 签名
     * @param cid  评论ID
     * @param id   课程ID
     * @return {@link BaseResponse<CoursePushCommentDetailEntity>}
     */
    @FormUrlEncoded
    @POST("GetCommentDialog")
    Flowable<BaseResponse<CoursePushCommentDetailEntity>> getCourseCommentDetail(
            @Field("sign") String sign,
            @Field("commentId") String cid,
            @Field("courseId") String id
    );

}
