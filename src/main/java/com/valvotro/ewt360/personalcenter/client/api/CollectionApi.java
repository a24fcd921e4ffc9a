package com.valvotro.ewt360.personalcenter.client.api;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.commom.base.BaseResponseCode;
import com.valvotro.ewt360.personalcenter.model.CollectionCourse;
import com.valvotro.ewt360.personalcenter.model.FollowTeacher;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * My collections and followed teachers (study api, see CollectionApiClient).
 */
public interface CollectionApi {

    /**
     * 关注的老师
     */
    @FormUrlEncoded
    @POST("GetFollowTeacherList")
    Flowable<BaseResponse<ArrayList<FollowTeacher>>> getFollowTeachers(@Field("sign") String sign);

    /**
     * 收藏的课程，分页
     */
    @FormUrlEncoded
    @POST("GetMyCollectList")
    Flowable<BaseResponse<ArrayList<CollectionCourse>>> getCollectionList(@Field("page") String page,
                                                                           @Field("pagesize") String pageSize,
                                                                           @Field("sign") String sign);

    /**
     * 删除一个收藏
     */
    @FormUrlEncoded
    @POST("DeleteMyCollect")
    Flowable<BaseResponseCode> deleteCollection(@Field("courseid") String packageId, @Field("sign") String sign);
}
