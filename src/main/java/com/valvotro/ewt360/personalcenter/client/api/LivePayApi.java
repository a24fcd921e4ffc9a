package com.valvotro.ewt360.personalcenter.client.api;

import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.ewt360.personalcenter.model.LiveUserAccountEntity;
import com.valvotro.ewt360.personalcenter.model.OrderForLivePay;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The user's live account (balance, tickets) and its order records (live api, see LiveApiClient).
 */
public interface LivePayApi {

    /**
     * 用户账户余额
     */
    @FormUrlEncoded
    @POST("LiveRecharge/GetUserAccount")
    Flowable<ForumBaseResponse<LiveUserAccountEntity>> getAccountInfo(@Field("anull") String anull);

    /**
     * 交易记录，分页
     */
    @FormUrlEncoded
    @POST("LiveRecharge/GetUserTransRecordList")
    Flowable<ForumBaseResponse<OrderForLivePay>> getOrderList(@Field("page") int page, @Field("pagesize") int pageSize);
}
