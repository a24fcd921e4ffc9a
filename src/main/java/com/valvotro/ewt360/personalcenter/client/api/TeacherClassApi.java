package com.valvotro.ewt360.personalcenter.client.api;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.personalcenter.model.MyClassBean;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The classes a teacher set up and the user joined (teacher service, see TeacherApiClient).
 */
public interface TeacherClassApi {

    /**
     * 是否加入了班级
     */
    @FormUrlEncoded
    @POST("IsJoinedClass")
    Flowable<BaseResponse<Boolean>> getJoinedStatus(@Field("sign") String sign);

    /**
     * 班级是否为空
     */
    @FormUrlEncoded
    @POST("GetClassStatus")
    Flowable<BaseResponse<Boolean>> getClassStatus(@Field("sign") String sign);

    /**
     * 我的班级
     */
    @FormUrlEncoded
    @POST("GetMyClassList")
    Flowable<BaseResponse<ArrayList<MyClassBean>>> getMyClasses(@Field("sign") String sign);
}
