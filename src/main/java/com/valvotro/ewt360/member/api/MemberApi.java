/*
 * Declares the form-encoded POST endpoints of the membership purchase flow as Retrofit methods,
 * each returning a Flowable of a BaseResponse wrapper. Presenters use them in this order: list the
 * cards, load one card's detail, create an order, fetch the pay methods, pay the order by its
 * order number, then query the order result. Every call carries a sign form field, while the token
 * and user id come from the client's ApiHeaders rather than being declared here.
 */
package com.valvotro.ewt360.member.api;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.commom.payhelper.MemberPayModel;
import com.valvotro.ewt360.member.model.MemberCardDetailModel;
import com.valvotro.ewt360.member.model.MemberCardModel;
import com.valvotro.ewt360.member.model.UserInfoEntity;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MemberApi {

    @FormUrlEncoded
    @POST("/ApiAppBuyVip/GetAppVipList")
    Flowable<BaseResponse<List<MemberCardModel>>> getVipList(@Field("sign") String sign);

    @FormUrlEncoded
    @POST("/ApiAppBuyVip/GetAppVipDetail")
    Flowable<BaseResponse<MemberCardDetailModel>> getVipDetail(@Field("proid") int proId, @Field("sign") String sign);

    /**
     * Creates an order for one product; the returned string is what the detail presenter passes to
     * onOrderCreated.
     */
    @FormUrlEncoded
    @POST("/ApiAppBuyVip/AddAppVipOrder")
    Flowable<BaseResponse<String>> addVipOrder(@Field("proid") int proId,
                                        @Field("devicetype") int deviceType,
                                        @Field("version") String version,
                                        @Field("sign") String sign);

    /**
     * Pay methods come back as bare integers, which the pay presenter hands to the view unchanged.
     */
    @FormUrlEncoded
    @POST("/ApiAppBuyVip/GetAppPayMethod")
    Flowable<BaseResponse<List<Integer>>> getPayMethods(@Field("devicetype") int deviceType, @Field("version") String version,
                                                     @Field("sign") String sign);

    @FormUrlEncoded
    @POST("/ApiAppBuyVip/PayAppVipOrder")
    Flowable<BaseResponse<MemberPayModel>> payVipOrder(@Field("provincecode") String provincecode,
                                                              @Field("paymethod") int paymethod,
                                                              @Field("orderno") String orderno,
                                                              @Field("devicetype") int deviceType,
                                                              @Field("version") String version,
                                                              @Field("sign") String sign);

    /**
     * Looks up an order by its number; both the order presenter and the pay presenter call it and
     * read the result as user info.
     */
    @FormUrlEncoded
    @POST("/ApiAppBuyVip/QueryAppVipOrderResult")
    Flowable<BaseResponse<UserInfoEntity>> queryVipOrderResult(@Field("orderno") String orderno, @Field("sign") String sign);
}
