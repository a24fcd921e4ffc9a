package com.valvotro.ewt360.mainpage.http;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.mainpage.model.MainpageAnimationBean;
import com.valvotro.ewt360.mainpage.model.MainpageResponse;
import com.valvotro.ewt360.mainpage.model.MainpageWindowInfoBean;

import io.reactivex.f_2;
import io.reactivex.k;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MainpageApi {
    @FormUrlEncoded
    @POST("/ApiAppHome/GetConfigContent")
    k<MainpageResponse> getConfigContent(@Field("devicetype") String devicetype);

    @FormUrlEncoded
    @POST("/ApiAppHome/GetAppHomeWindowInfo")
    f_2<BaseResponse<MainpageWindowInfoBean>> getAppHomeWindowInfo(@Field("devicetype") String devicetype);
    @FormUrlEncoded
    @POST("/ApiAppHome/GetAppFestivalConfig")
    k<BaseResponse<MainpageAnimationBean>> getAppFestivalConfig(@Field("devicetype") String devicetype);
}
