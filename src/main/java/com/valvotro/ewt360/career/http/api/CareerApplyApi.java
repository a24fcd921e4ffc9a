/*
 * Declares the Retrofit endpoints for the apply and admission query calls, all on paths without a
 * leading slash, so each resolves under the base URL's path. Every call returns a Flowable that
 * runs only on subscription and yields a BaseResponse typed to its model. Most POSTs take named
 * @Field values, but queryColleges and queryMajors accept a map built by the caller, and the
 * LuQuQuery and LuQuSelect calls each have a ZK twin that posts to its own path with identical
 * parameters.
 */
package com.valvotro.ewt360.career.http.api;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.career.model.ApplyBean;
import com.valvotro.ewt360.career.model.CollectListDetailBean;
import com.valvotro.ewt360.career.model.CollegesInfoBean;
import com.valvotro.ewt360.career.model.HistoryQuLuCollegeResponse;
import com.valvotro.ewt360.career.model.HistoryQuLuSelectConditionResponse;
import com.valvotro.ewt360.career.model.Isteshizk;
import com.valvotro.ewt360.career.model.ListKeMuBean;
import com.valvotro.ewt360.career.model.MajorDetailBean;
import com.valvotro.ewt360.career.model.NewCollegeMessageBean;
import com.valvotro.ewt360.career.model.QueryConditionCollegeResponse;
import com.valvotro.ewt360.career.model.QueryConditionProfessionalResponse;
import com.valvotro.ewt360.career.model.QueryConditionResponse;
import com.valvotro.ewt360.career.model.QueryTypesBean;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CareerApplyApi {

    @GET("GetCollectIndexList")
    Flowable<BaseResponse<NewCollegeMessageBean>> getCollectIndexList();

    /**
     * The Java name is provinceCode, but the value goes out as the form field type;
     * getLuQuQueryTypes does the same.
     */
    @FormUrlEncoded
    @POST("YearAndPici")
    Flowable<BaseResponse<QueryConditionResponse>> getYearAndPici(@Field("type") int provinceCode);

    @FormUrlEncoded
    @POST("GetCollectList")
    Flowable<BaseResponse<CollectListDetailBean>> getCollectList(@Field("schoolid") int schoolId, @Field("pici") int pici);

    /**
     * cancelApply and addApply share schoolid, pici and professionalid and both decode into
     * ApplyBean; addApply also sends year.
     */
    @FormUrlEncoded
    @POST("CancelApply")
    Flowable<BaseResponse<ApplyBean>> cancelApply(@Field("schoolid") int schoolId, @Field("pici") int pici, @Field("professionalid") int professionalid);

    @FormUrlEncoded
    @POST("AddApply")
    Flowable<BaseResponse<ApplyBean>> addApply(@Field("schoolid") int schoolId, @Field("pici") int pici, @Field("professionalid") int professionalid, @Field("year") int year);

    /**
     * All six filters are ints and therefore always in the query string; only keyword can be left
     * out, by passing null. The Java name type maps to the query name yuanxiaoleixing.
     */
    @GET("CollegeList")
    Flowable<BaseResponse<CollegesInfoBean>> getCollegeList(@Query("page") int page,
                                                                @Query("xuelicc") int xuelicc,
                                                                @Query("location") int location,
                                                                @Query("yuanxiaoleixing") int type,
                                                                @Query("banxuelx") int banxuelx,
                                                                @Query("tese") int tese,
                                                                @Query("keyword") String keyword);

    /**
     * volunteerYear, batchId, queryType and queryPici map to year, pici, querytype and querypici,
     * and all int values are always sent.
     */
    @FormUrlEncoded
    @POST("MajorDetail")
    Flowable<BaseResponse<MajorDetailBean>> getMajorDetail(@Field("year") int volunteerYear, @Field("pici") int batchId, @Field("schoolid") int schoolId,
                                                           @Field("querytype") int queryType, @Field("querycontent") String queryContent, @Field("professiontype") String professionType,
                                                           @Field("querypici") int queryPici, @Field("isdiff") int isdiff, @Field("page") int page);

    /**
     * schoolTypes, professionTypes and kemuLevels are single strings, so any multiple selection
     * has to be carried inside one value; queryLuQuCollegesZk takes the same arguments on
     * LuQuQueryZK.
     */
    @FormUrlEncoded
    @POST("LuQuQuery")
    Flowable<BaseResponse<HistoryQuLuCollegeResponse>> queryLuQuColleges(@Field("year") int year, @Field("pici") int batchId, @Field("querytype") int queryType,
                                                                    @Field("querycontent") String queryContent, @Field("collegeprovince") String collegeProvince,
                                                                    @Field("yuanxiaoleixing") String schoolTypes, @Field("professiontype") String professionTypes,
                                                                    @Field("kemulevel") String kemuLevels, @Field("isdiff") int isdiff, @Field("page") int page);

    @FormUrlEncoded
    @POST("GetKeMuLevel")
    Flowable<BaseResponse<ListKeMuBean>> getKeMuLevel(@Field("anull") String anull);

    /**
     * Unlike queryLuQuColleges, every field here is a String, so year, pici and isdiff are sent as
     * the caller's text and omitted when null.
     */
    @FormUrlEncoded
    @POST("LuQuSelect")
    Flowable<BaseResponse<HistoryQuLuSelectConditionResponse>> getLuQuSelectConditions(@Field("year") String year, @Field("pici") String pici, @Field("querytype") String queryType, @Field("querycontent") String queryContent, @Field("isdiff") String isdiff);

    /**
     * Each map entry becomes one form field named by its key, with the value turned into text;
     * Retrofit throws IllegalArgumentException on a null map, key or value, so absent filters must
     * be left out of the map.
     */
    @FormUrlEncoded
    @POST("CollegeQuery")
    Flowable<BaseResponse<QueryConditionCollegeResponse>> queryColleges(@FieldMap Map<String, Object> requestBody);

    @FormUrlEncoded
    @POST("getLuQuQueryTypes")
    Flowable<BaseResponse<QueryTypesBean>> getLuQuQueryTypes(@Field("type") int provinceCode);

    @FormUrlEncoded
    @POST("LuQuQueryZK")
    Flowable<BaseResponse<HistoryQuLuCollegeResponse>> queryLuQuCollegesZk(@Field("year") int year, @Field("pici") int batchId, @Field("querytype") int queryType,
                                                                      @Field("querycontent") String queryContent, @Field("collegeprovince") String collegeProvince,
                                                                      @Field("yuanxiaoleixing") String schoolTypes, @Field("professiontype") String professionTypes,
                                                                      @Field("kemulevel") String kemuLevels, @Field("isdiff") int isdiff, @Field("page") int page);

    @FormUrlEncoded
    @POST("GetIsTeShiZK")
    Flowable<BaseResponse<Isteshizk>> getIsTeShiZk(@Field("anull") String anull);

    @FormUrlEncoded
    @POST("LuQuSelectZK")
    Flowable<BaseResponse<HistoryQuLuSelectConditionResponse>> getLuQuSelectConditionsZk(@Field("year") String year, @Field("pici") String pici, @Field("querytype") String queryType, @Field("querycontent") String queryContent, @Field("isdiff") String isdiff);

    /**
     * Same map contract as queryColleges: one form field per entry, and no null keys or values.
     */
    @FormUrlEncoded
    @POST("MajorQuery")
    Flowable<BaseResponse<QueryConditionProfessionalResponse>> queryMajors(@FieldMap Map<String, Object> requestBody);

}
