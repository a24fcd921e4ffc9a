package com.valvotro.ewt360.personalcenter.client.api;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.personalcenter.model.LiveListEntity;
import com.valvotro.ewt360.personalcenter.model.SeriesLiveListBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The lives the user signed up for (live api, see LiveApiClient).
 */
public interface LiveApi {

    /**
     * 已报名的直播，分页
     */
    @FormUrlEncoded
    @POST("GetMySignupLiveCourseList")
    Flowable<BaseResponse<LiveListEntity>> getLiveList(@Field("page") int page, @Field("pagesize") int pageSize);

    /**
     * 已报名的系列直播，分页
     */
    @FormUrlEncoded
    @POST("GetMySignupLiveSeriesList")
    Flowable<BaseResponse<SeriesLiveListBean>> getSeriesLiveList(@Field("page") String page, @Field("pagesize") String pageSize);
}
