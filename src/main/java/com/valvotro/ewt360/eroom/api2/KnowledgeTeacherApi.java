/*
 * Declares Retrofit endpoints for knowledge catalogs and filters, course lists, teacher info and
 * pages, comment threads, teacher follows and followed subjects. GET methods put their arguments
 * in the query string, POST methods form-encode them in the body, and every method sends a sign
 * value. Most calls return a Flowable of BaseResponse. The teacher introduction, teacher course
 * list and subject-save calls instead return an Observable of ForumBaseResponse, and the reply
 * call returns a plain BaseResponseCode, so callers deal with three response shapes.
 */
package com.valvotro.ewt360.eroom.api2;

import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.commom.base.BaseResponse;
import com.valvotro.commom.base.BaseResponseCode;
import com.valvotro.ewt360.eroom.model.AllCourserBean;
import com.valvotro.ewt360.eroom.model.CourseCommentBean;
import com.valvotro.ewt360.eroom.model.KnowledgeCatalogChildren;
import com.valvotro.ewt360.eroom.model.KnowledgeCatalogTypeBean;
import com.valvotro.ewt360.eroom.model.KnowledgeFilters;
import com.valvotro.ewt360.eroom.model.MainCourseBean;
import com.valvotro.ewt360.eroom.model.SelectCourseEntity;
import com.valvotro.ewt360.eroom.model.Teacher;
import com.valvotro.ewt360.eroom.model.TeacherCoursesEntity;
import com.valvotro.ewt360.eroom.model.TeacherDetailEntity;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface KnowledgeTeacherApi {


    /**
     * The int k is always rendered as decimal text in the query, so a k of 3 goes out as k=3.
     */
    @GET("KnowledgeCatalogChildren")
    Flowable<BaseResponse<ArrayList<KnowledgeCatalogChildren>>> getKnowledgeCatalogChildren(@Query("sign") String sign,@Query("k") int k);

    /**
     * Sends the same k as the children call plus km; both are primitives, so neither can be null
     * or dropped from the query.
     */
    @GET("KnowledgeTeacherFilters")
    Flowable<BaseResponse<ArrayList<KnowledgeFilters>>> getKnowledgeTeacherFilters(@Query("sign") String sign,@Query("k") int k,@Query("km") int km);



    /**
     * The Java parameter tid is sent as the query name t and sortBy as sort, so renaming Java
     * parameters changes nothing on the wire. tid is the only String here, so only it is left out
     * of the URL when null.
     */
    @GET("KnowledgeCourse")
    Flowable<BaseResponse<AllCourserBean>> getKnowledgeCourses(@Query("sign") String sign,@Query("k") int k, @Query("g") int g, @Query("hl") int hl,
                                                                 @Query("t") String tid, @Query("s") int s, @Query("sort") int sortBy, @Query("page") int page,@Query("km") int km,@Query("type") int type);

    /**
     * Sends the teacher id and user id as body fields next to the sign; Retrofit leaves out any
     * field whose String value is null.
     */
    @FormUrlEncoded
    @POST("GetTeacherInfoByTeacherId")
    Flowable<BaseResponse<Teacher>> getTeacherInfo(@Field("sign") String signature, @Field("teacherId") String teacherId,@Field("userid") String userid);

    /**
     * All five query values are Strings, timeStamp included, so the caller formats each one
     * itself; a null value is omitted from the URL.
     */
    @GET("GetHomePageData")
    Flowable<BaseResponse<MainCourseBean>> getHomePageData(@Query("sign") String sign,@Query("qdid") String qdid,@Query("expireyear") String expireyear,
                                                              @Query("timeStamp") String timeStamp,@Query("kemuID") String kemuID);

    /**
     * The paging values travel as Strings in the page and pagesize fields, for example "1" and
     * "20", with no conversion or checking here.
     */
    @FormUrlEncoded
    @POST("GetCommentListByRepId")
    Flowable<BaseResponse<CourseCommentBean>> getCommentListByRepId(@Field("sign") String signature,
                                                                      @Field("commentId") String commentId,
                                                                      @Field("page") String pageIndex,
                                                                      @Field("pagesize") String pageSize);

    /**
     * 老师主页介绍信息
     */
    @FormUrlEncoded
    @POST("GetTeacherIntroduce")
    Observable<ForumBaseResponse<ArrayList<TeacherDetailEntity>>> getTeacherIntroduce(@Field("teacherid") String teacherId, @Field("sign") String signature);


    /**
     * 老师主页面课程列表
     *
     * @param teacherId 老师Id
     * @param page      哪一页
     * @param pageSize  每页数量
     * @param signature 签名
     * @return 课程列表
     */
    @GET("GetTeacherCourseListNew")
    Observable<ForumBaseResponse<TeacherCoursesEntity>> getTeacherCourseList(@Query("teacherId") String teacherId, @Query("page") String page,
                                                                           @Query("pageSize") String pageSize, @Query("sign") String signature);

    /**
     * 获取所有学科
     */
    @GET("KnowledgeSortFields")
    Flowable<BaseResponse<ArrayList<KnowledgeCatalogTypeBean>>> getKnowledgeSortFields(@Query("sign") String sign);

    /**
     * 获取所有学科下面的所有老师
     */
    @GET("KnowledgeCatalog")
    Flowable<BaseResponse<ArrayList<KnowledgeCatalogTypeBean>>> getKnowledgeCatalog(@Query("sign") String sign, @Query("km") int km);

    /**
     * 添加关注老师
     */
    @FormUrlEncoded
    @POST("AddTeacherRelationShip")
    Flowable<BaseResponse<String>> addTeacherRelationship(@Field("sign") String sign, @Field("teacherId") String teacherId,
                                                            @Field("realname") String realName, @Field("provinceName") String province);

    /**
     * 删除关注老师
     */
    @FormUrlEncoded
    @POST("DelTeacherRelationShip")
    Flowable<BaseResponse<String>> deleteTeacherRelationship(@Field("sign") String sign, @Field("teacherId") String teacherId);

    /**
     * Returns BaseResponseCode rather than a generic BaseResponse, so there is no typed payload.
     * The Java replyId is sent as parid and nickName as realname.
     */
    @FormUrlEncoded
    @POST("PostReply")
    Flowable<BaseResponseCode> postReply(@Field("parid") String replyId, @Field("realname") String nickName,
                                                      @Field("contents") String content, @Field("sign") String signature);

    /**
     * 获取关注科目
     */
    @FormUrlEncoded
    @POST("GetFollowKemuListByUserId")
    Flowable<BaseResponse<ArrayList<SelectCourseEntity>>> getFollowedSubjects(@Field("sign") String sign);

    /**
     * 选择保存科目
     */
    @FormUrlEncoded
    @POST("SaveFollowKemuByUserId")
    Observable<ForumBaseResponse<String>> saveFollowedSubjects(@Field("kemuIds") String modifySubjectIds, @Field("sign") String sign);

}
