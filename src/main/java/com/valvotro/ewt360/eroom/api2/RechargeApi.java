package com.valvotro.ewt360.eroom.api2;

import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.eroom.model.EbalanceRechargeAliPayBean;
import com.valvotro.ewt360.eroom.model.LiveWeChatPayModel;
import com.valvotro.ewt360.eroom.model.UserAccountAndRechargeBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Description: 直播充值
 */
public interface RechargeApi {

    /**
     * 获取用户账户余额及充值类型
     */
    @FormUrlEncoded
    @POST("LiveRecharge/GetUserAccountAndRechargeTypeListQuestion")
    Flowable<ForumBaseResponse<UserAccountAndRechargeBean>> getRechargeAccountInfo(@Field("sourcePlatform") int sourcePlatform);

    /**
     * 更新用户手机号
     */
    @FormUrlEncoded
    @POST("LiveRecharge/ModifyUserMobile")
    Flowable<BaseResponse<String>> modifyUserMobile(@Field("mobile") String mobile);

    /**
     * 余额充值Alipay generate sign
     */
    @FormUrlEncoded
    @POST("LiveRecharge/RechargeAlipayGenerateSignQuestion")
    Observable<ForumBaseResponse<EbalanceRechargeAliPayBean>> generateRechargeAlipaySign(@Field("type") int type,
                                                                                @Field("sourcePlatform") int sourcePlatform);

    /**
     * 生成微信支付key
     */
    @FormUrlEncoded
    @POST("LiveRecharge/WechatGenerateKey")
    Flowable<BaseResponse<LiveWeChatPayModel>> generateWechatPayKey(@Field("orderno") String orderno);

    /**
     * 生成充值支付宝数据
     */
    @FormUrlEncoded
    @POST("LiveRecharge/AlipayGenerateSign")
    Flowable<BaseResponse<String>> generateAlipaySign(@Field("orderno") String orderno);

}
