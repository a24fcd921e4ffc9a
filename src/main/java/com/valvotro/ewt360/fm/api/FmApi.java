/*
 * Declares the Retrofit endpoints for FM radio content, comments and votes. Each is a form-encoded
 * POST to a path under AppXinLiApi, and each returns an RxJava Flowable of BaseResponse wrapping
 * the parsed model. FmApiProvider builds the implementation. Its interceptor adds token, sid and
 * device fields to every request, so callers pass only the listed fields plus a "sign" value.
 * Paged lists take page and pageSize, and child comments are fetched per parent comment through
 * the parid field.
 */
package com.valvotro.ewt360.fm.api;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.fm.model.ColumnBean;
import com.valvotro.ewt360.fm.model.FMChildCommentBean;
import com.valvotro.ewt360.fm.model.FMCommentBean;
import com.valvotro.ewt360.fm.model.FMPariseOrdownBean;
import com.valvotro.ewt360.fm.model.FMPlayDetailBean;
import com.valvotro.ewt360.fm.model.FMProgramListBean;
import com.valvotro.ewt360.fm.model.FMTypebean;
import com.valvotro.ewt360.fm.model.FmTagBean;
import com.valvotro.ewt360.fm.model.RadioStationBean;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FmApi {

    /**
     * 获取fm广播电台搜索列表
     *
     * @param sign     参数签名
     */
    @FormUrlEncoded
    @POST("AppXinLiApi/GetFmList")
    Flowable<BaseResponse<FMProgramListBean>> getFmList(@Field("typeid") int typeid,
                                                     @Field("tagid") int tagid,
                                                     @Field("page") int page,
                                                     @Field("pageSize") int pageSize,
                                                     @Field("sign") String sign);

    /**
     * fm评论列表
     *
     * @param sign     参数签名
     */
    @FormUrlEncoded
    @POST("AppXinLiApi/GetNewFmPostList")
    Flowable<BaseResponse<FMCommentBean>> getFmPostList(@Field(value = "fmid") int fmid,
                                                     @Field(value = "page") int page,
                                                     @Field(value = "pageSize") int pageSize,
                                                     @Field(value = "sign") String sign);

    /**
     * 获取栏目列表
     */
    @FormUrlEncoded
    @POST("AppXinLiApi/GetFmProgramaList")
    Flowable<BaseResponse<ArrayList<ColumnBean>>> getProgramList(@Field(value = "tagid") int tagid,
                                                              @Field(value = "typeid") int typeid,
                                                              @Field(value = "sign") String sign);

    /**
     * 增加FM评论的回复评论
     *
     * @param fmId         要评论的fm id
     * @param parentId     父评论id
     * @param realName     用户名
     * @param content      评论内容
     * @param repUserName  回复的父评论的用户名
     * @param repUserId    回复的父评论的用户Id
     * @param sign         参数签名
     */
    @FormUrlEncoded
    @POST("AppXinLiApi/AddNewFmChildPost")
    Flowable<BaseResponse<String>> addChildPost(@Field("fmid") int fmId,
                                             @Field("parid") int parentId,
                                             @Field("realName") String realName,
                                             @Field("contents") String content,
                                             @Field("reprealname") String repUserName,
                                             @Field("repuserid") int repUserId,
                                             @Field("sign") String sign);

    /**
     * 获取fm栏目标签列表
     */
    @FormUrlEncoded
    @POST("AppXinLiApi/GetAllTag")
    Flowable<BaseResponse<ArrayList<FmTagBean>>> getAllTags(@Field("tpid") int typeId, @Field("sign") String sign);

    /**
     * 发表评论
     *
     * @param fmId     评论的fm的id
     * @param realName 用户的真实名字
     * @param noName   是否匿名
     * @param content  评论内容
     * @param sign     参数签名
     */
    @FormUrlEncoded
    @POST("AppXinLiApi/AddNewFmPost")
    Flowable<BaseResponse<String>> addPost(@Field("fmid") int fmId,
                                        @Field("realName") String realName,
                                        @Field("noname") int noName,
                                        @Field("contents") String content,
                                        @Field("sign") String sign);

    /**
     * 获取最新推荐的fm列表
     */
    @FormUrlEncoded
    @POST("AppXinLiApi/GetLatestFmList")
    Flowable<BaseResponse<ArrayList<RadioStationBean>>> getLatestFmList(@Field("anull") String anull,
                                                                     @Field("sign") String sign);

    /**
     * Posts fmid, prepage, rid and type to GetNewFmInfo and parses the reply as FMPlayDetailBean.
     * Here rid and type are two separate fields, unlike hitFm, whose rid argument travels under
     * the name "type".
     */
    @FormUrlEncoded
    @POST("AppXinLiApi/GetNewFmInfo")
    Flowable<BaseResponse<FMPlayDetailBean>> getFmInfo(@Field("fmid") int fmid, @Field("prepage") int prepage,
                                                    @Field("rid") int rid, @Field("type") int type, @Field("sign") String sign);

    /**
     * 获取栏目详情
     *
     * @param id   栏目id
     * @param type fm类型
     * @param sign 参数签名
     */
    @FormUrlEncoded
    @POST("AppXinLiApi/GetFmProgramaDetail")
    Flowable<BaseResponse<ColumnBean>> getProgramDetail(@Field("pid") int id,
                                                                         @Field("ptype") int type,
                                                                         @Field("sign") String sign);

    /**
     * fm点赞
     */
    @FormUrlEncoded
    @POST("AppXinLiApi/SetNewFmUp")
    Flowable<BaseResponse<FMPariseOrdownBean>> praiseFm(@Field("fmid") int fmid,
                                                     @Field("sign") String sign);

    /**
     * 获取Fm频道列表
     */
    @FormUrlEncoded
    @POST("AppXinLiApi/GetFmTypeList")
    Flowable<BaseResponse<ArrayList<FMTypebean>>> getFmTypeList(@Field("anull") String anull,
                                                             @Field("sign") String sign);

    /**
     * 获取FM子评论
     *
     * @param sign     参数签名
     */
    @FormUrlEncoded
    @POST("AppXinLiApi/GetNewFmPostChildList")
    Flowable<BaseResponse<FMChildCommentBean>> getChildPostList(@Field(value = "fmid") int fmid,
                                                             @Field(value = "parid") int parid,
                                                             @Field(value = "page") int page,
                                                             @Field(value = "pageSize") int pageSize,
                                                             @Field(value = "sign") String sign);

    /**
     * 增加点击数
     */
    @FormUrlEncoded
    @POST("AppXinLiApi/HitFm")
    Flowable<BaseResponse<String>> hitFm(@Field("fmid") int fmid, @Field("type") int rid, @Field("sign") String sign);

    /**
     * fm点踩
     */
    @FormUrlEncoded
    @POST("AppXinLiApi/SetNewFmDown")
    Flowable<BaseResponse<FMPariseOrdownBean>> dislikeFm(@Field("fmid") int fmid, @Field("sign") String sign);

    /**
     * 获取fm推荐
     */
    @FormUrlEncoded
    @POST("AppXinLiApi/GetPromoteHotFmList")
    Flowable<BaseResponse<ArrayList<RadioStationBean>>> getPromoteHotFmList(@Field("anull") String anull,
                                                                         @Field("sign") String sign);

    /**
     * 评论点赞
     */
    @FormUrlEncoded
    @POST("AppXinLiApi/SetNewPostUp")
    Flowable<BaseResponse<String>> praisePost(@Field("pid") int pid,
                                           @Field("sign") String sign);

    /**
     * 获取专辑推荐
     */
    @FormUrlEncoded
    @POST("AppXinLiApi/GetPromoteSpecialFmList")
    Flowable<BaseResponse<ArrayList<ColumnBean>>> getPromoteSpecialFmList(@Field("anull") String anull,
                                                                       @Field("sign") String sign);

}
