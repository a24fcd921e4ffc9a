package com.valvotro.ewt360.ui.network;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.ui.model.AdviceModel;
import com.valvotro.ewt360.ui.model.TabModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 主页tab数据
 */


public interface HomeApi {

    /**
     * tab 数据
     */
    @FormUrlEncoded
    @POST("/ApiAppHome/GetAppBottomMenuInfo")
    Observable<BaseResponse<List<TabModel>>> fetchTabMenu(@Field("devicetype")
                                                 int deviceType);

    /**
     * 启动广告数据
     */
    @FormUrlEncoded
    @POST("/ApiAppHome/GetAppStartAdInfo")
    Observable<BaseResponse<AdviceModel>> fetchStartAd
    (@Field("devicetype")
     int deviceType, @Field("devicetoken") String deviceToken);


}
