/*
 * Declares the question-bank HTTP endpoints for Retrofit. Each one is a form-encoded POST that
 * returns an RxJava2 Flowable wrapping a BaseResponse of a model type. QuestionBankClient binds
 * this interface against its base URL. Its HeaderProvider adds token, sid and appversion to every
 * call, so the methods here declare only the fields specific to each endpoint. Most of them also
 * take a sign string, which the caller must compute and pass in. Field names are sent exactly as
 * written, so "pagesize" and "pageSize" are different keys to the server.
 */
package com.valvotro.ewt360.questionbank.api;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.core.questionbank.model.StudyInfo;
import com.valvotro.ewt360.questionbank.model.AnswerRecordInfo;
import com.valvotro.ewt360.questionbank.model.ErrorReportItem;
import com.valvotro.ewt360.questionbank.model.ExamInfo;
import com.valvotro.ewt360.questionbank.model.ExamLibMainInfo;
import com.valvotro.ewt360.questionbank.model.ExamReportInfo;
import com.valvotro.ewt360.questionbank.model.FavoriteQuestionInfo;
import com.valvotro.ewt360.questionbank.model.KnowledgeTreeInfo;
import com.valvotro.ewt360.questionbank.model.RankListInfo;
import com.valvotro.ewt360.questionbank.model.StudyKnowledge;
import com.valvotro.ewt360.questionbank.model.UserLessonRecord;
import com.valvotro.ewt360.questionbank.model.WrongBookInfo;
import com.valvotro.ewt360.questionbank.model.WrongQuestionInfo;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface QuestionBankApi {

    @FormUrlEncoded
    @POST("/AppTiKuApi/GetTiKuQuestionList")
    Flowable<BaseResponse<ExamInfo>> fetchQuestionList(@Field("papertype") int paperType,
                                                  @Field("kemuid") int kemuId,
                                                  @Field("knowledgeid") int knowledgeId,
                                                  @Field("hardlevel") int hardLevel,
                                                  @Field("platform") int platform,
                                                  @Field("paperId") String paperId,
                                                  @Field("sign") String sign);

    /**
     * Pages through the user's knowledge points for one kemu. Page and page size go out as ints
     * here, while fetchPaperRecords sends them as strings.
     */
    @FormUrlEncoded
    @POST("/AppStudyApi/GetUserKnowledgeList")
    Flowable<BaseResponse<List<StudyKnowledge>>> fetchKnowledgeList(@Field("page") int page,
                                                               @Field("pagesize") int pageSize,
                                                               @Field("kemu") int kemuId,
                                                               @Field("sign") String sign);

    /**
     * Fetches the child nodes of one knowledge id as a list of KnowledgeTreeInfo. The same element
     * type is returned by fetchKnowledgeCatalog below.
     */
    @FormUrlEncoded
    @POST("/AppStudyApi/GetTikuChildKnowledgeCatalog")
    Flowable<BaseResponse<List<KnowledgeTreeInfo>>> fetchKnowledgeTree(@Field("type") int type,
                                                                  @Field("knowledgeId") int knowledgeId,
                                                                  @Field("sign") String sign);

    /**
     * Returns the error categories a user can pick when reporting a question. It is declared as
     * ArrayList rather than List, so Gson builds that concrete type.
     */
    @FormUrlEncoded
    @POST("/AppTiKuApi/GetTikuQuestionErrorList")
    Flowable<BaseResponse<ArrayList<ErrorReportItem>>> fetchErrorList(@Field("platform") int platform,
                                                                  @Field("sign") String sign);

    /**
     * Reports a problem with one question in one paper. Along with the chosen error ids and free
     * text, it sends ip, phone model, os, network mode and os version as separate fields. Any of
     * these passed as null is left out of the form.
     */
    @FormUrlEncoded
    @POST("/AppTiKuApi/SetTikuQuestionError")
    Flowable<BaseResponse<String>> submitQuestionError(@Field("platform") int platform,
                                                   @Field("errorids") String errorId,
                                                   @Field("errorcontent") String errorContent,
                                                   @Field("qid") String qid,
                                                   @Field("paperid") String paperId,
                                                   @Field("sign") String sign,
                                                   @Field("ip") String ip,
                                                   @Field("phonemodel") String phoneModel,
                                                   @Field("os") String os,
                                                   @Field("networkmode") String networkMode,
                                                   @Field("osversion") String version);

    /**
     * Takes only sign. The result carries gradeId, the wrong and report counts, and the category
     * list with its subject items.
     */
    @FormUrlEncoded
    @POST("/AppStudyApi/GetKemuCatalogNew")
    Flowable<BaseResponse<ExamLibMainInfo>> fetchSubjectCatalog(@Field("sign") String sign);

    /**
     * Returns the same ExamReportInfo model that submitAnswers produces, so one screen can show
     * either a stored paper or a freshly graded one.
     */
    @FormUrlEncoded
    @POST("/AppTiKuApi/GetPaperInfoById")
    Flowable<BaseResponse<ExamReportInfo>> fetchPaperInfo(@Field("paperid") String id,
                                                      @Field("platform") int platform,
                                                      @Field("sign") String sign);

    /**
     * Removes one question id from the user's wrong-question list and returns a plain string
     * payload.
     */
    @FormUrlEncoded
    @POST("/AppTiKuApi/DeleteQuestionWrongId")
    Flowable<BaseResponse<String>> deleteWrongQuestion(@Field("questionid") String questionId,
                                                  @Field("sign") String sign);

    /**
     * Lists the user's answered papers one page at a time. Each AnswerRecordInfo's paperId can
     * then be passed to fetchPaperInfo.
     */
    @FormUrlEncoded
    @POST("/AppTiKuApi/GetPaperListByUserId")
    Flowable<BaseResponse<List<AnswerRecordInfo>>> fetchPaperRecords(@Field("page") String page,
                                                                @Field("pagesize") String pagesize,
                                                                @Field("sign") String sign);

    /**
     * The whole answer set travels as one string field, and the caller supplies the elapsed time
     * as a string in totalsecond. The graded result comes back as ExamReportInfo.
     */
    @FormUrlEncoded
    @POST("/AppTiKuApi/AnswerPaper")
    Flowable<BaseResponse<ExamReportInfo>> submitAnswers(@Field("paperid") String paperId,
                                                     @Field("answer") String answer,
                                                     @Field("totalsecond") String time,
                                                     @Field("platform") int platform,
                                                     @Field("sign") String sign);

    /**
     * The page argument is sent under the key "index", not "page".
     */
    @FormUrlEncoded
    @POST("/AppTiKuApi/GetKemuQuestionWrongIdsList")
    Flowable<BaseResponse<WrongQuestionInfo>> fetchWrongQuestionIds(@Field("kemuid") int kemuId,
                                                               @Field("index") int page,
                                                               @Field("pagesize") int pageSize,
                                                               @Field("sign") String sign);

    /**
     * Returns StudyInfo from the core question-bank model package rather than from this module's
     * models.
     */
    @FormUrlEncoded
    @POST("/AppStudyApi/GetUserTimeRanking")
    Flowable<BaseResponse<StudyInfo>> fetchTimeRanking(@Field("sign") String sign);

    //    POST /AppStudyApi/GetTikuCatalogList
    @FormUrlEncoded
    @POST("/AppStudyApi/GetTikuCatalogList")
    Flowable<BaseResponse<List<KnowledgeTreeInfo>>> fetchKnowledgeCatalog(@Field("type") String type,
                                                                      @Field("kemu") String kemu,
                                                                      @Field("sign") String sign);

    //    POST /AppTiKuApi/GetKemuQuestionWrongStaticList
    @FormUrlEncoded
    @POST("/AppTiKuApi/GetKemuQuestionWrongStaticList")
    Flowable<BaseResponse<List<WrongBookInfo>>> fetchWrongBookStats(@Field("anull") String anull);

    //    POST /AppStudyApi/GetUserLessonRecord
    @FormUrlEncoded
    @POST("/AppStudyApi/GetUserLessonRecord")
    Flowable<BaseResponse<UserLessonRecord>> fetchLessonRecord(@Field("page") String page,
                                                          @Field("pageSize") String pageSize,
                                                          @Field("sign") String sign);

    @FormUrlEncoded
    @POST("")
    Flowable<BaseResponse<List<FavoriteQuestionInfo>>> fetchFavoriteQuestions(@Field("anull") String anull);

    /**
     * Pages through school ranking entries. As in fetchLessonRecord, page and pageSize are
     * strings.
     */
    @FormUrlEncoded
    @POST("/AppStudyApi/GetUserSchoolRank")
    Flowable<BaseResponse<List<RankListInfo>>> fetchSchoolRank(@Field("page") String page,
                                                          @Field("pageSize") String pageSize,
                                                          @Field("sign") String sign);

}
