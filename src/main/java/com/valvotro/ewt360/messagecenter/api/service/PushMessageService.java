/*
 * Declares the message center endpoints, resolved against ApiUrls.messageCenterUrl() on
 * MessageApiClient's forum client. Each returns a Flowable of BaseResponse wrapping its entity
 * type, and every call takes a sign value supplied by the caller.
 */
package com.valvotro.ewt360.messagecenter.api.service;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.messagecenter.model.EClassRoomEntity;
import com.valvotro.ewt360.messagecenter.model.PushAllCountEntity;
import com.valvotro.ewt360.messagecenter.model.PushCenterEntity;
import com.valvotro.ewt360.messagecenter.model.PushMessageCommentBean;
import com.valvotro.ewt360.messagecenter.model.PushSwitchEntity;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 推送信息
 *
 */
public interface PushMessageService {

    /**
     * The only GET here: page and sign go in the query string, and page is a String, while the
     * other paged calls send page as an int form field.
     */
    @GET("getpostpagelist")
    Flowable<BaseResponse<PushMessageCommentBean>> getPostPageList(
            @Query("page") String page,
            @Query("sign") String sign
    );

    @FormUrlEncoded
    @POST("getindex")
    Flowable<BaseResponse<PushCenterEntity>> getIndex(@Field("sign") String sign);

    @FormUrlEncoded
    @POST("getcount")
    Flowable<BaseResponse<PushAllCountEntity>> getCount(@Field("sign") String sign);

    /**
     * type is sent as an int and state as text; the response reuses PushSwitchEntity, as
     * getPushState does.
     */
    @FormUrlEncoded
    @POST("changeswitch")
    Flowable<BaseResponse<PushSwitchEntity>> changeSwitch(
            @Field("type") int type,
            @Field("state") String state,
            @Field("sign") String sign
    );

    @FormUrlEncoded
    @POST("getpagelist")
    Flowable<BaseResponse<EClassRoomEntity>> getPageList(
            @Field("page") int page,
            @Field("channel") int channel,
            @Field("sign") String sign
    );

    @FormUrlEncoded
    @POST("getpushstate")
    Flowable<BaseResponse<PushSwitchEntity>> getPushState(
            @Field("sign") String sign
    );

    @FormUrlEncoded
    @POST("getlikepagelist")
    Flowable<BaseResponse<EClassRoomEntity>> getLikePageList(
            @Field("page") int page,
            @Field("sign") String sign
    );

    @FormUrlEncoded
    @POST("getsysitem")
    Flowable<BaseResponse<EClassRoomEntity>> getSysItem(
            @Field("id") String id,
            @Field("mt") int mt,
            @Field("sign") String sign
    );

    @FormUrlEncoded
    @POST("getsyspagelist")
    Flowable<BaseResponse<EClassRoomEntity>> getSysPageList(
            @Field("page") int page,
            @Field("sign") String sign
    );

    /**
     * Marks one notification by channel and notifyId, while markAllRead below takes only sign;
     * both parse the payload as a String.
     */
    @FormUrlEncoded
    @POST("readed")
    Flowable<BaseResponse<String>> markRead(
            @Field("channel") int channel,
            @Field("notifyId") String notifyId,
            @Field("sign") String sign
    );

    @FormUrlEncoded
    @POST("readedall")
    Flowable<BaseResponse<String>> markAllRead(@Field("sign") String sign);
}
