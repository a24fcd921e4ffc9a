package com.valvotro.ewt360.personalcenter.client.api;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.personalcenter.model.AreaBean;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Changing the bound mobile: verify codes, the audit for users without access to the old number,
 * and the lists the audit form offers (areas and schools, common phone models).
 */
public interface ChangeMobileApi {

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("SendVerifyCode")
    Flowable<BaseResponse<String>> sendVerifyCode(@Field("type") int type, @Field("usertype") int userType,
                                                  @Field("mobile") String mobile);

    /**
     * 校验验证码
     */
    @FormUrlEncoded
    @POST("CheckVerifyCode")
    Flowable<BaseResponse<String>> checkVerifyCode(@Field("code") String code, @Field("type") int type);

    /**
     * 更换绑定手机
     */
    @FormUrlEncoded
    @POST("ChangeMobile")
    Flowable<BaseResponse<String>> changeMobile(@Field("mobile") String mobile, @Field("type") int type,
                                                @Field("code") String code);

    /**
     * 提交人工审核
     */
    @FormUrlEncoded
    @POST("SubmitAudit")
    Flowable<BaseResponse<String>> submitAudit(@Field("mobile") String mobile,
                                               @Field("messagetype") int messageType,
                                               @Field("code") String code,
                                               @Field("originalmobile") String originalMobile,
                                               @Field("name") String name,
                                               @Field("commonloginarea") String commonLoginArea,
                                               @Field("myschoolname") String mySchoolName,
                                               @Field("commonmobilemodel") String commonMobileModel);

    /**
     * 是否已提交审核
     */
    @POST("CheckIsSubmitted")
    Flowable<BaseResponse<String>> checkIsSubmitted();

    /**
     * 常用手机型号
     */
    @POST("GetCommonMobileModels")
    Flowable<BaseResponse<List<String>>> getCommonMobileModels();

    /**
     * 省、市、区、学校：空的代码取上一级的全部
     */
    @FormUrlEncoded
    @POST("GetAreaList")
    Flowable<BaseResponse<List<AreaBean>>> getAreaList(@Field("procode") String provinceCode,
                                                       @Field("citycode") String cityCode,
                                                       @Field("regioncode") String regionCode);
}
