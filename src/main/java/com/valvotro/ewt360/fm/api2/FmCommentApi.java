/*
 * Declares Retrofit form-POST endpoints for news comments and FM posts. Each method sends
 * URL-encoded fields and ends with a sign field that callers compute from the other values. Each
 * returns a Flowable that presenters compose and subscribe to. GetNewsCommentListByPartID,
 * GetFmPostHotList, GetFmPostList and GetFmPostChildList return BaseResponse with a list entity,
 * while SetFmUp, SetFmDown, AddFmPost and SetPostUp return only BaseResponseCode, so callers
 * unwrap the two kinds differently. The first three calls take ints; every FM call takes all
 * fields, page numbers included, as strings.
 */
package com.valvotro.ewt360.fm.api2;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.commom.base.BaseResponseCode;
import com.valvotro.ewt360.fm.model.FMCommentDetailListEntity;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FmCommentApi {

    /**
     * The pageSize field is filled from the parameter named count; the reply shares its entity
     * type with the FM post lists.
     */
    @FormUrlEncoded
    @POST("GetNewsCommentListByPartID")
    Flowable<BaseResponse<FMCommentDetailListEntity>> getCommentList(@Field("commentId") int commentId,
                                                                          @Field("page") int page,
                                                                          @Field("pageSize") int count,
                                                                          @Field("sign") String sign);

    /**
     * type is sent as given; the only caller shown passes 0.
     */
    @FormUrlEncoded
    @POST("NewsPraise")
    Flowable<BaseResponse<String>> praiseComment(@Field("commentId") int commentId,
                                                         @Field("type") int type,
                                                         @Field("sign") String sign);

    /**
     * pid is sent beside newsId with the new comment, and contents carries the comment text.
     */
    @FormUrlEncoded
    @POST("AddNewsComment")
    Flowable<BaseResponse<String>> addComment(@Field("newsId") int newsId,
                                                      @Field("contents") String contents,
                                                      @Field("pid") int pid,
                                                      @Field("sign") String sign);

    /*****************************  FM   *********************/
    @POST("SetFmUp")
    @FormUrlEncoded
    Flowable<BaseResponseCode> praiseFm(@Field("fmid") String fmid, @Field("sign") String sign);

    /**
     * Page and size are strings, so callers format the numbers themselves; the reply type matches
     * GetFmPostList.
     */
    @POST("GetFmPostHotList")
    @FormUrlEncoded
    Flowable<BaseResponse<FMCommentDetailListEntity>> getHotPostList(@Field("fmid") String fmid, @Field("page") String page, @Field("pageSize") String pageSize, @Field("sign") String sign);

    /**
     * Returns only a status code, so callers pair it with unwrapCodeToString, matching the
     * BaseResponseCode result; noname is sent as given beside realName.
     */
    @POST("AddFmPost")
    @FormUrlEncoded
    Flowable<BaseResponseCode> addPost(@Field("fmid") String fmid, @Field("realName") String realName, @Field("noname") String noname, @Field("contents") String contents, @Field("sign") String sign);

    /**
     * Unlike AddFmPost this returns BaseResponse<String>, so callers unwrap it with unwrapResponse
     * and receive a message string.
     */
    @POST("AddFmChildPost")
    @FormUrlEncoded
    Flowable<BaseResponse<String>> addChildPost(@Field("fmid") String fmid, @Field("parid") String parid, @Field("realName") String realName, @Field("reprealname") String reprealname, @Field("contents") String contents, @Field("repuserid") String repuserid, @Field("sign") String sign);

    /**
     * Takes the same fields as SetFmUp and likewise returns only a status code.
     */
    @POST("SetFmDown")
    @FormUrlEncoded
    Flowable<BaseResponseCode> dislikeFm(@Field("fmid") String fmid, @Field("sign") String sign);

    /**
     * Same fields and reply type as the hot list, aimed at the regular post list.
     */
    @POST("GetFmPostList")
    @FormUrlEncoded
    Flowable<BaseResponse<FMCommentDetailListEntity>> getPostList(@Field("fmid") String fmid, @Field("page") String page, @Field("pageSize") String pageSize, @Field("sign") String sign);

    /**
     * parid selects the parent post whose replies are paged; in this signature it comes after
     * pageSize, not beside fmid.
     */
    @POST("GetFmPostChildList")
    @FormUrlEncoded
    Flowable<BaseResponse<FMCommentDetailListEntity>> getChildPostList(@Field("fmid") String fmid, @Field("page") String page, @Field("pageSize") String pageSize, @Field("parid") String parid, @Field("sign") String sign);

    /**
     * pid is a string here, unlike the int pid of AddNewsComment.
     */
    @POST("SetPostUp")
    @FormUrlEncoded
    Flowable<BaseResponseCode> praisePost(@Field("pid") String pid, @Field("sign") String sign);
}
