/*
 * Declares one form-encoded POST that fetches a page of series live entries, sending page and
 * pagesize as Strings and returning a Flowable of BaseResponse.
 */
package com.valvotro.ewt360.eroom.api2;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.eroom.model.SeriesLiveListBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LiveSeriesApi {

    /**
     * 系列直播列表
     */
    @FormUrlEncoded
    @POST("GetLiveSeriesListPlayback")
    Flowable<BaseResponse<SeriesLiveListBean>> getSeriesLiveList(@Field("page") String page, @Field("pagesize") String pageSize);
}
