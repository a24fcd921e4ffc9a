/*
 * Retrofit interface that posts an Alipay result map as URL-encoded form fields to a path relative
 * to RetrofitService's base host. It emits the server's reply as one BaseResponse.
 */
package com.valvotro.android.pay.internal.utils;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PayApi {
    /**
     * 阿里支付结果验证
     */
    @POST("alipay/MobilePayLiveReturn")
    @FormUrlEncoded
    Observable<BaseResponse<String>> authAliResult(@FieldMap Map<String, String> aliResult);

}
