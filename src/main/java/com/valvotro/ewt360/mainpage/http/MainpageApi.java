/*
 * Declares three form-encoded POST calls, each sending one devicetype field; the config call
 * returns a bare MainpageResponse and the other two a BaseResponse wrapper, all as RxJava streams.
 */
package com.valvotro.ewt360.mainpage.http;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.mainpage.model.MainpageAnimationBean;
import com.valvotro.ewt360.mainpage.model.MainpageResponse;
import com.valvotro.ewt360.mainpage.model.MainpageWindowInfoBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MainpageApi {
    /**
     * A leading slash makes Retrofit resolve the path from the host root, dropping any path in the
     * base URL.
     */
    @FormUrlEncoded
    @POST("/ApiAppHome/GetConfigContent")
    Observable<MainpageResponse> getConfigContent(@Field("devicetype") String devicetype);

    @FormUrlEncoded
    @POST("/ApiAppHome/GetAppHomeWindowInfo")
    Flowable<BaseResponse<MainpageWindowInfoBean>> getAppHomeWindowInfo(@Field("devicetype") String devicetype);
    @FormUrlEncoded
    @POST("/ApiAppHome/GetAppFestivalConfig")
    Observable<BaseResponse<MainpageAnimationBean>> getAppFestivalConfig(@Field("devicetype") String devicetype);
}
