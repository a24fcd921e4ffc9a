/*
 * Declares the Retrofit endpoints for the career module, each returning a Flowable that performs
 * its HTTP call only when subscribed and emits the decoded BaseResponse or BaseResponseCode body.
 * GET methods put their arguments in the query string, while every POST method is @FormUrlEncoded
 * and sends its arguments as form fields. Paths with a leading slash replace the base URL's path,
 * and paths without one are appended to it, so the two groups reach different path prefixes on the
 * same host. The interface keeps no state, and callers pass values such as sign on each call.
 */
package com.valvotro.ewt360.career.http.api;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.commom.base.BaseResponseCode;
import com.valvotro.ewt360.career.model.AllCategoryEntity;
import com.valvotro.ewt360.career.model.ApplyCourseRsp;
import com.valvotro.ewt360.career.model.Banner;
import com.valvotro.ewt360.career.model.CareerNews;
import com.valvotro.ewt360.career.model.CareerNewsTitle;
import com.valvotro.ewt360.career.model.CaseInfoEntity;
import com.valvotro.ewt360.career.model.Checksubject;
import com.valvotro.ewt360.career.model.CourseEntity;
import com.valvotro.ewt360.career.model.CreateGroup;
import com.valvotro.ewt360.career.model.EvaluationElectiveDepartment;
import com.valvotro.ewt360.career.model.EvaluationTestDetail;
import com.valvotro.ewt360.career.model.HomeCareerNew;
import com.valvotro.ewt360.career.model.IntentionCountAndListBean;
import com.valvotro.ewt360.career.model.MajorDetail;
import com.valvotro.ewt360.career.model.MapsCollege;
import com.valvotro.ewt360.career.model.MyFavorite;
import com.valvotro.ewt360.career.model.Opertemajor;
import com.valvotro.ewt360.career.model.PersonalPreference;
import com.valvotro.ewt360.career.model.PopupMessage;
import com.valvotro.ewt360.career.model.PortfolioInfoResult;
import com.valvotro.ewt360.career.model.ProfessionInfoEntity;
import com.valvotro.ewt360.career.model.ProvinceListEntity;
import com.valvotro.ewt360.career.model.QueryGaokaoVolunteer;
import com.valvotro.ewt360.career.model.SchoolMajor;
import com.valvotro.ewt360.career.model.SchoolSearchFuzzyMatchBean;
import com.valvotro.ewt360.career.model.SelectSpicaltiesVolunteer;
import com.valvotro.ewt360.career.model.SelectSubjectPreference;
import com.valvotro.ewt360.career.model.SubjectIndex;
import com.valvotro.ewt360.career.model.Subjectgroupdata;
import com.valvotro.ewt360.career.model.SuccessCase;
import com.valvotro.ewt360.career.model.VolunteerCount;
import com.valvotro.ewt360.career.model.WeiciEntity;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CareerApi {

    /**
     * For a base URL whose path is /api/, this leading-slash path resolves to
     * /apiapply/CareerNewsTitle, while the relative ApiCareer/GetInfo below resolves to
     * /api/ApiCareer/GetInfo.
     */
    @GET("/apiapply/CareerNewsTitle")
    Flowable<BaseResponse<CareerNewsTitle>> getCareerNewsTitle();

    /**
     * The int id is sent as its decimal text, so 0 goes out as id=0 rather than being left off.
     */
    @GET("ApiCareer/GetInfo")
    Flowable<BaseResponse<ProfessionInfoEntity>> getProfessionInfo(@Query("id") int id);

    /**
     * Both ids are primitive ints, so they are always present in the query string and can never be
     * omitted.
     */
    @GET("ApiCareer/GetCaseInfo")
    Flowable<BaseResponse<CaseInfoEntity>> getCaseInfo(@Query("id") int id, @Query("caseid") int caseid);

    /**
     * The Java parameter majorId is sent under the form name luquid.
     */
    @FormUrlEncoded
    @POST("ApiApplyZJNewExam/LuQuMajor")
    Flowable<BaseResponse<MajorDetail>> getLuQuMajor(@Field("luquid") String majorId);

    /**
     * A null keyword or sign is dropped from the query string by Retrofit, while page is always
     * present.
     */
    @GET("/apiapply/Maps3DCollege")
    Flowable<BaseResponse<MapsCollege>> searchMaps3DColleges(@Query("keyword") String searchStr, @Query("page") int page, @Query("sign") String sign);

    @FormUrlEncoded
    @POST("ApiApplyZJNewExam/AddChoose")
    Flowable<BaseResponse<String>> addChoose(@Field("groupcodes") String groupCodes, @Field("weici") String weici);

    /**
     * Declared with a raw BaseResponse, so this signature fixes no type for the payload and
     * callers get whatever the converter produces for it.
     */
    @FormUrlEncoded
    @POST("ApiCaeerOptimizate/GetStrategyUrl")
    Flowable<BaseResponse> getStrategyUrl(@Field("token") String token, @Field("sign") String sign, @Field("platForm") int platForm);

    /**
     * The Java name majorId maps to the form field id; type is passed through as a plain string.
     */
    @FormUrlEncoded
    @POST("/apisubjectsystem/operatemajor")
    Flowable<BaseResponse<Opertemajor>> operateMajor(@Field("sign") String sign, @Field("type") String type, @Field("id") String majorId);

    /**
     * queryMajor and getGroupMatchList share one response type and the same first four fields;
     * getGroupMatchList only adds groupid and posts to a different path.
     */
    @FormUrlEncoded
    @POST("/apisubjectsystem/querymajor")
    Flowable<BaseResponse<SelectSpicaltiesVolunteer>> queryMajor(@Field("sign") String sign, @Field("collegeid") String collegeId, @Field("majorname") String majorname, @Field("pageindex") int
            pageindex);

    @FormUrlEncoded
    @POST("/apisubjectsystem/getgroupmatchlist")
    Flowable<BaseResponse<SelectSpicaltiesVolunteer>> getGroupMatchList(@Field("sign") String sign, @Field("collegeid") String collegeId, @Field("majorname") String majorname, @Field
            ("pageindex") int pageindex, @Field("groupid") String groupid);

    /**
     * Sends the same token and sign pair as getStrategyUrl, getWeiciResult, getYears and
     * getProvinceList, with year and province added as strings.
     */
    @FormUrlEncoded
    @POST("ApiCaeerOptimizate/GetWl")
    Flowable<BaseResponse<CourseEntity>> getWl(@Field("token") String token, @Field("sign") String sign, @Field("year") String year, @Field("province") String province);

    /**
     * weiciValue, upWeiciValue and downWeiciValue go out as weici, upweici and downweici; the
     * result is a BaseResponseCode, the same type returned by dragSort, addCollectVolunteer,
     * cancelCollectVolunteer and editChooseWeici.
     */
    @FormUrlEncoded
    @POST("ApiApplyZJNewExam/SavePersonalPreference")
    Flowable<BaseResponseCode> savePersonalPreference(@Field("weici") String weiciValue, @Field("upweici") String upWeiciValue, @Field("downweici") String downWeiciValue, @Field
            ("cengci") String cengci, @Field("applycity") String applycity);

    /**
     * score is a String, not a number, so its text is form-encoded exactly as the caller formats
     * it.
     */
    @FormUrlEncoded
    @POST("ApiCaeerOptimizate/GetWeiciResult")
    Flowable<BaseResponse<WeiciEntity>> getWeiciResult(@Field("token") String token, @Field("sign") String sign, @Field("year") String year, @Field("province") String province,
                                                  @Field("score") String score, @Field("kl") String kl);

    /**
     * pageindex is a String here, unlike the int pageindex of queryMajor, so a null value simply
     * leaves that field out of the form.
     */
    @FormUrlEncoded
    @POST("ApiApplyZJNewExam/QueryGaokaoVolunteer")
    Flowable<BaseResponse<QueryGaokaoVolunteer>> queryGaokaoVolunteer(@Field("cengci") String cengci, @Field("area") String area, @Field("upweici") String upweici, @Field("downweici") String
            downweici, @Field("schoolname") String schoolname, @Field("majorname") String majorname, @Field("pageindex") String pageindex);

    @GET("/apiapply/CareerCourseTitle")
    Flowable<BaseResponse<CareerNewsTitle>> getCareerCourseTitle();

    @FormUrlEncoded
    @POST("ApiApplyZJNewExam/PopupMessage")
    Flowable<BaseResponse<PopupMessage>> getPopupMessage(@Field("platformid") String platformid);

    /**
     * Sends exactly the same GET as searchMaps3DColleges: same path and the same three query names
     * and types.
     */
    @GET("/apiapply/Maps3DCollege")
    Flowable<BaseResponse<MapsCollege>> searchMaps3DCollegesPaged(@Query("keyword") String searchStr, @Query("page") int page, @Query("sign") String sign);

    @FormUrlEncoded
    @POST("ApiApplyZJNewExam/QueryMoreMajor")
    Flowable<BaseResponse<SchoolMajor>> queryMoreMajors(@Field("schoolname") String schoolname, @Field("pageindex") String pageindex);

    @FormUrlEncoded
    @POST("/apisubjectsystem/operatefavorite")
    Flowable<BaseResponse<PortfolioInfoResult>> operateFavorite(@Field("sign") String sign, @Field("type") String type, @Field("groupid") String groupid);

    /**
     * The payload is an ArrayList<Banner>; moduletype is an int and always sent, while null String
     * fields are omitted.
     */
    @FormUrlEncoded
    @POST("ApiEwt/getadbannerlist")
    Flowable<BaseResponse<ArrayList<Banner>>> getAdBannerList(@Field("sign") String sign, @Field("devicetype") String devicetype,
                                                         @Field("version") String version, @Field("moduletype") int moduletype);

    /**
     * All five parameters are Strings, so any of them may be null, in which case Retrofit leaves
     * that query name out of the URL.
     */
    @GET("/apiapply/CareerNews")
    Flowable<BaseResponse<CareerNews>> getCareerNews(@Query("province") String province, @Query("childnum") String childnum, @Query("page") String page,
                                                @Query("typeid") String typeid, @Query("sign") String sign);

    @GET("ApiCareer/GetAllCategory")
    Flowable<BaseResponse<AllCategoryEntity>> getAllCategories();

    @FormUrlEncoded
    @POST("ApiApplyZJNewExam/MyCollectVolunteer")
    Flowable<BaseResponse<IntentionCountAndListBean>> getMyCollectVolunteer(@Field("anull") String anull);

    @GET("/apiapply/homecareernews")
    Flowable<BaseResponse<HomeCareerNew>> getHomeCareerNews(@Query("provincecode") String provincecode, @Query("sign") String sign);

    /**
     * This path has no leading slash, unlike most apisubjectsystem calls here, so it is appended
     * to the base URL's path instead of replacing it; getEnjoy is declared the same way.
     */
    @FormUrlEncoded
    @POST("apisubjectsystem/setenjoy")
    Flowable<BaseResponse<String>> setEnjoy(@Field("cengci") String cengci, @Field("province") String province, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("ApiApplyZJNewExam/GetPersonalPreference")
    Flowable<BaseResponse<PersonalPreference>> getPersonalPreference(@Field("anull") String anull);

    @GET("/apiapply/Maps3DCollegeSearch")
    Flowable<BaseResponse<SchoolSearchFuzzyMatchBean>> searchMaps3DCollegeFuzzy(@Query("keyword") String searchStr, @Query("sign") String sign);

    /**
     * The path /ApiApply/ starts with a capital A, and URL paths are compared with case, so
     * Retrofit treats it as a different prefix from /apiapply/.
     */
    @FormUrlEncoded
    @POST("/ApiApply/VideoList")
    Flowable<BaseResponse<ApplyCourseRsp>> getVideoList(@Field("sign") String sign, @Field("provincecode") String provincecode, @Field("expireyear") String expireyear);

    /**
     * ids is a single string field, so any list of ids has to be carried inside that one value by
     * the caller.
     */
    @FormUrlEncoded
    @POST("ApiApplyZJNewExam/DragSort")
    Flowable<BaseResponseCode> dragSort(@Field("ids") String ids);

    @FormUrlEncoded
    @POST("/apisubjectsystem/index")
    Flowable<BaseResponse<SubjectIndex>> getSubjectIndex(@Field("sign") String sign, @Field("platformid") String platformid);

    @FormUrlEncoded
    @POST("ApiApplyZJNewExam/AddCollectVolunteer")
    Flowable<BaseResponseCode> addCollectVolunteer(@Field("id") String id);

    @FormUrlEncoded
    @POST("/apisubjectsystem/mymajor")
    Flowable<BaseResponse<SelectSpicaltiesVolunteer>> getMyMajor(@Field("sign") String sign, @Field("pageindex") String pageindex);

    @FormUrlEncoded
    @POST("ApiApplyZJNewExam/CancelCollectVolunteer")
    Flowable<BaseResponseCode> cancelCollectVolunteer(@Field("id") String id);

    /**
     * createGroup and querySubject both decode into CreateGroup, though they post to different
     * paths with different fields.
     */
    @FormUrlEncoded
    @POST("/apisubjectsystem/creategroup")
    Flowable<BaseResponse<CreateGroup>> createGroup(@Field("sign") String sign, @Field("code") String code);

    @FormUrlEncoded
    @POST("ApiApplyZJNewExam/EditChooseWeici")
    Flowable<BaseResponseCode> editChooseWeici(@Field("weici") String weiciValue);

    /**
     * A null groupId drops the groupid field from the form rather than sending an empty value.
     */
    @FormUrlEncoded
    @POST("/apisubjectsystem/deletegroup")
    Flowable<BaseResponse<String>> deleteGroup(@Field("sign") String sign, @Field("groupid") String groupId);

    @FormUrlEncoded
    @POST("ApiApplyZJNewExam/GetMyCollectVolunteerCount")
    Flowable<BaseResponse<VolunteerCount>> getMyCollectVolunteerCount(@Field("anull") String anull);

    @FormUrlEncoded
    @POST("/apisubjectsystem/checksubject")
    Flowable<BaseResponse<Checksubject>> checkSubject(@Field("sign") String sign, @Field("code") String code);

    @GET("/apiapply/successcase")
    Flowable<BaseResponse<SuccessCase>> getSuccessCases(@Query("sign") String sign);

    @FormUrlEncoded
    @POST("ApiApplyZJNewExam/PopupMessageByType")
    Flowable<BaseResponse<PopupMessage>> getPopupMessageByType(@Field("platformid") String platformid, @Field("typeid") String typeid);

    @FormUrlEncoded
    @POST("/apisubjectsystem/myfavorite")
    Flowable<BaseResponse<MyFavorite>> getMyFavorite(@Field("sign") String sign);

    @GET("ApiOptionalTest/TestDetail")
    Flowable<BaseResponse<EvaluationTestDetail>> getTestDetail(@Query("sign") String sign, @Query("testtype") String testtype);

    @FormUrlEncoded
    @POST("/apisubjectsystem/subjectgroupdata")
    Flowable<BaseResponse<Subjectgroupdata>> getSubjectGroupData(@Field("sign") String sign);

    /**
     * Like getStrategyUrl, this uses a raw BaseResponse, so no payload type is given here.
     */
    @FormUrlEncoded
    @POST("ApiCaeerOptimizate/GetYears")
    Flowable<BaseResponse> getYears(@Field("token") String token, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("/apisubjectsystem/querysubject")
    Flowable<BaseResponse<CreateGroup>> querySubject(@Field("sign") String sign);

    @FormUrlEncoded
    @POST("ApiCaeerOptimizate/GetProvinceList")
    Flowable<BaseResponse<ProvinceListEntity>> getProvinceList(@Field("token") String token, @Field("sign") String sign);

    /**
     * Returns the same Checksubject type as checkSubject but sends only sign, with no code field.
     */
    @FormUrlEncoded
    @POST("/apisubjectsystem/checksubjectresult")
    Flowable<BaseResponse<Checksubject>> getCheckSubjectResult(@Field("sign") String sign);

    @FormUrlEncoded
    @POST("apisubjectsystem/getenjoy")
    Flowable<BaseResponse<SelectSubjectPreference>> getEnjoy(@Field("sign") String sign);

    /**
     * The list elements are the nested EvaluationElectiveDepartment.Department type, not the outer
     * class.
     */
    @GET("ApiOptionalTest/TestList")
    Flowable<BaseResponse<ArrayList<EvaluationElectiveDepartment.Department>>> getTestList(@Query("sign") String sign);

}
