/*
 * Declares the passport service endpoints as a Retrofit interface, which PassportClient.getApi
 * turns into a working implementation bound to its base URL, Gson converter and RxJava2 call
 * adapter. Every method returns a Flowable of BaseResponse wrapping a model type, so nothing is
 * sent until a subscriber attaches; the presenters subscribe and unwrap the response. The POST
 * methods are form-encoded, and each @Field name, not the Java parameter name, becomes the form
 * key, as in qqLogin where type is sent as types.
 */
package com.valvotro.ewt360.user.api;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.user.model.LoginBean;
import com.valvotro.ewt360.user.model.TimeBean;
import com.valvotro.ewt360.user.model.VerifyCodeBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Verification codes are declared as int, so callers must parse the user's text first, and a code
 * such as 0123 goes out as 123.
 */
public  interface PassportApi {
    /**
     * 获取服务器当前时间
     */
    @GET("/apinewmember/gettime")
    Flowable<BaseResponse<TimeBean>> getServerTime();

    /**
     * 密码登录
     */
    @FormUrlEncoded
    @POST("/apinewmember/login")
    Flowable<BaseResponse<LoginBean>> login(@Field("timestamp") long timeStamp,
                                       @Field("platform") String platform,
                                       @Field("username") String username,
                                       @Field("password") String password);

    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("/apinewmember/verifyphone")
    Flowable<BaseResponse<LoginBean>> verifyPhoneCode(@Field("phone") String phone,
                                                 @Field("code") int code);

    /**
     * QQ登录
     */
    @FormUrlEncoded
    @POST("/apinewmember/qqlogin")
    Flowable<BaseResponse<LoginBean>> qqLogin(@Field("platform") String platform,
                                         @Field("timestamp") long timestamp,
                                         @Field("types") int type,
                                         @Field("nickname") String name,
                                         @Field("openid") String account);
    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("/apinewmember/modifypassword")
    Flowable<BaseResponse<LoginBean>> modifyPassword(@Field("password") String password,
                                                @Field("confirmpassword")String confirmpassword);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("/apinewmember/getcode")
    Flowable<BaseResponse<VerifyCodeBean>> getVerifyCode(@Field("phone") String phone,
                                                    @Field("type") int type);

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("/apinewmember/relatedmobile")
    Flowable<BaseResponse<LoginBean>> bindMobile(@Field("phone") String phone,
                                            @Field("code") int code);
}
