/*
 * Declares three Retrofit GET calls on the study server, each returning a Flowable of
 * BaseResponse: play lists by course or lesson id, and a share URL by lesson id.
 */
package com.valvotro.ewt360.core.media;

import com.valvotro.commom.base.BaseResponse;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The study server's play lists for the full-screen player.
 */
public interface PlayApi {
    @GET("GetCoursePlayList")
    Flowable<BaseResponse<PlayList>> getCoursePlayList(@Query("courseid") String courseId, @Query("sign") String sign);

    @GET("GetLessonPlayList")
    Flowable<BaseResponse<PlayList>> getLessonPlayList(@Query("lessonid") String lessonId, @Query("sign") String sign);

    /**
     * Unlike the play-list calls, this one sends no sign parameter.
     */
    @GET("GetShareUrl")
    Flowable<BaseResponse<String>> getShareUrl(@Query("lessonid") String lessonId);
}
