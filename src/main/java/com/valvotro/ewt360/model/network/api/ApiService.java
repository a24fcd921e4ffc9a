/*
 * Declares the Retrofit endpoints that ApiClient turns into a working service: each posts a
 * form-encoded body to a path relative to the base URL and returns a Flowable of a BaseResponse
 * wrapping the typed result. Two methods send year, pici, querytype, querycontent and isdiff as
 * separate string fields. The college and major queries take an open map whose values Retrofit
 * turns into strings, and a null key or value in that map fails the call.
 */
package com.valvotro.ewt360.model.network.api;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.career.model.HistoryQuLuSelectConditionResponse;
import com.valvotro.ewt360.career.model.QueryConditionCollegeResponse;
import com.valvotro.ewt360.career.model.QueryConditionProfessionalResponse;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation at run time, so each method needs an HTTP annotation and
 * annotated parameters; a returned Flowable sends nothing until it is subscribed.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("LuQuSelect")
    Flowable<BaseResponse<HistoryQuLuSelectConditionResponse>> queryLuQuSelect(@Field("year") String year,
                                                                          @Field("pici") String pici,
                                                                          @Field("querytype") String querytype,
                                                                          @Field("querycontent") String querycontent,
                                                                          @Field("isdiff") String isdiff);

    /**
     * 大学查询
     */
    @FormUrlEncoded
    @POST("CollegeQuery")
    Flowable<BaseResponse<QueryConditionCollegeResponse>> queryCollege(@FieldMap Map<String, Object> m);

    /**
     * Takes the same five fields as queryLuQuSelect but posts to LuQuSelectZK.
     */
    @FormUrlEncoded
    @POST("LuQuSelectZK")
    Flowable<BaseResponse<HistoryQuLuSelectConditionResponse>> queryLuQuSelectZk(@Field("year") String year,
                                                                            @Field("pici") String pici,
                                                                            @Field("querytype") String querytype,
                                                                            @Field("querycontent") String querycontent,
                                                                            @Field("isdiff") String isdiff);

    /**
     * 专业查询
     */
    @FormUrlEncoded
    @POST("MajorQuery")
    Flowable<BaseResponse<QueryConditionProfessionalResponse>> queryMajor(@FieldMap Map<String, Object> map);

}
