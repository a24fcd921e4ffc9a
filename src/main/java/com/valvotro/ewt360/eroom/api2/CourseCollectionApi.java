/*
 * Declares Retrofit endpoints under AppStudyApi/ for one course: its info, its details, and the
 * AddMyCollect and DeleteMyCollect paths. Each method form-encodes the course id and a sign value
 * into a POST body and returns a Flowable of BaseResponse.
 */
package com.valvotro.ewt360.eroom.api2;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.commom.download.model.CourseItemEntity;
import com.valvotro.ewt360.eroom.model.CourseDetailEntity;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CourseCollectionApi {

    @FormUrlEncoded
    @POST("AppStudyApi/CourseInfos")
    Flowable<BaseResponse<CourseItemEntity>> getCourseInfos(@Field("courseid") String courseId, @Field("sign") String signature);

    /**
     * The add and delete calls send the same two fields and differ only in path.
     */
    @FormUrlEncoded
    @POST("AppStudyApi/AddMyCollect")
    Flowable<BaseResponse<String>> addCollect(@Field("courseid") String courseId, @Field("sign") String signature);

    @FormUrlEncoded
    @POST("AppStudyApi/DeleteMyCollect")
    Flowable<BaseResponse<String>> deleteCollect(@Field("courseid") String courseId, @Field("sign") String signature);

    @FormUrlEncoded
    @POST("AppStudyApi/CourseDetails2")
    Flowable<BaseResponse<CourseDetailEntity>> getCourseDetails(@Field("courseid") String courseId, @Field("sign") String signature);

}
