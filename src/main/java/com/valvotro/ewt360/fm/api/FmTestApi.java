/*
 * Declares three Retrofit form-POST endpoints under EvaluationApi. They fetch an evaluation's info
 * by school, class, homework and test ids, fetch its questions by id, and submit its answers. Each
 * takes a "sign" field and returns a Flowable of BaseResponse. FmTestApiFactory builds the
 * implementation.
 */
package com.valvotro.ewt360.fm.api;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.fm.model.FMTestInfoBean;
import com.valvotro.ewt360.fm.model.FmTestQuestionBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FmTestApi {

    @FormUrlEncoded
    @POST("EvaluationApi/AppGetEvaluationInfo")
    Flowable<BaseResponse<FMTestInfoBean>> getTestInfo(@Field("schoolId") int aSchoolId,
                                                @Field("classId") int aClassId,
                                                @Field("homeworkId") int aHomeworkId,
                                                @Field("testId") int aTestId,
                                                @Field("sign") String aSign);

    @FormUrlEncoded
    @POST("EvaluationApi/AppGetEvaluationQuestions")
    Flowable<BaseResponse<FmTestQuestionBean>> getTestQuestions(@Field("id") int aId, @Field("sign") String aSign);

    /**
     * All answers go in one "answerData" form field, so the caller must serialize them into a
     * String first. The reply is parsed as BaseResponse<String>.
     */
    @FormUrlEncoded
    @POST("EvaluationApi/AppSubmitEvaluation")
    Flowable<BaseResponse<String>> submitTest(@Field("id") int aId,
                                            @Field("answerData") String aAnswerData,
                                            @Field("sign") String aSign);

}
