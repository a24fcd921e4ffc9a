package com.valvotro.ewt360.fm.api;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.fm.model.FMTestInfoBean;
import com.valvotro.ewt360.fm.model.FmTestQuestionBean;

import io.reactivex.f_2;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FmTestApi {

    @FormUrlEncoded
    @POST("EvaluationApi/AppGetEvaluationInfo")
    f_2<BaseResponse<FMTestInfoBean>> getTestInfo(@Field("schoolId") int aSchoolId,
                                                @Field("classId") int aClassId,
                                                @Field("homeworkId") int aHomeworkId,
                                                @Field("testId") int aTestId,
                                                @Field("sign") String aSign);

    @FormUrlEncoded
    @POST("EvaluationApi/AppGetEvaluationQuestions")
    f_2<BaseResponse<FmTestQuestionBean>> getTestQuestions(@Field("id") int aId, @Field("sign") String aSign);

    @FormUrlEncoded
    @POST("EvaluationApi/AppSubmitEvaluation")
    f_2<BaseResponse<String>> submitTest(@Field("id") int aId,
                                            @Field("answerData") String aAnswerData,
                                            @Field("sign") String aSign);

}
