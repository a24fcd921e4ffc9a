/*
 * Declares the homework endpoints as Retrofit methods, each returning a Flowable of BaseResponse
 * so callers consume results through RxJava. The three POST calls under /api/mobi send JSON bodies
 * built from BaseRequestModel subclasses. The GET calls and joinClass instead pass a sign value
 * explicitly as a query or form field. No method takes a token, because HomeworkHttpClient adds
 * one to requests through its interceptor.
 */
package com.valvotro.ewt360.homework.http;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.homework.http.request.BaseRequestModel;
import com.valvotro.ewt360.homework.http.request.QuestionCardRequest;
import com.valvotro.ewt360.homework.http.request.SubmitAnswerRequest;
import com.valvotro.ewt360.homework.model.AnswerCardTopicBean;
import com.valvotro.ewt360.homework.model.HomeworkTagBean;
import com.valvotro.ewt360.homework.model.MyClassBean;
import com.valvotro.ewt360.homework.model.MyHomeworkDetailBean;
import com.valvotro.ewt360.homework.model.MyHomeworkListResponseBean;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomeworkService {
    /**
     * The body is serialized by the Gson converter under the SerializedName keys of
     * BaseRequestModel.
     */
    @POST("/api/mobi/homework/getsearchoptions")
    Flowable<BaseResponse<List<HomeworkTagBean>>> getSearchOptions(@Body BaseRequestModel model);

    @POST("/api/mobi/homework/getsbrpaperquestioncard")
    Flowable<BaseResponse<AnswerCardTopicBean>> getSbrPaperQuestionCard(@Body QuestionCardRequest model);

    /**
     * Returns the same AnswerCardTopicBean shape as the card fetch, so one model serves both
     * before and after submission.
     */
    @POST("/api/mobi/homework/SubmitSbrPaperAnswer")
    Flowable<BaseResponse<AnswerCardTopicBean>> submitSbrPaperAnswer(@Body SubmitAnswerRequest model);

    @GET("/app/v1/class/myclass")
    Flowable<BaseResponse<ArrayList<MyClassBean>>> getMyClass(@Query("sign") String sign);

    @GET("/app/v1/homework/info")
    Flowable<BaseResponse<MyHomeworkDetailBean>> getHomeworkInfo(@Query("hid") String hid, @Query("cid") String cid, @Query("sign") String sign);

    /**
     * All paging and filter values are passed as strings and are sent as given, so callers format
     * numbers themselves.
     */
    @GET("/app/v1/homework/myhomework")
    Flowable<BaseResponse<MyHomeworkListResponseBean>> getMyHomework(@Query("sid") String sid, @Query("tid") String tid, @Query("status") String status
            , @Query("pagesize") String pagesize, @Query("page") String page, @Query("sign") String sign);

    @GET("/app/v1/class/list")
    Flowable<BaseResponse<ArrayList<MyClassBean>>> getClassList(@Query("sign") String sign);

    /**
     * FormUrlEncoded is required for the Field parameters, which are sent in the body as cid, msg
     * and sign.
     */
    @FormUrlEncoded
    @POST("/app/v1/class/join")
    Flowable<BaseResponse<Boolean>> joinClass(@Field("cid") String classid, @Field("msg") String content, @Field("sign") String sign);
}
