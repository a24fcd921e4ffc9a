/*
 * Exposes the question bank's study info to other modules as an ARouter provider at
 * /questionbank/defaultProvider. getStudyInfo fetches the time ranking with signed parameters and
 * passes it through the shared scheduler and response-unwrapping transformers. The outcome goes to
 * the caller's ResultCallback, either as a StudyInfo or as the API error's message and code.
 */
package com.valvotro.ewt360.questionbank;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.core.questionbank.IQuestionBankProvider;
import com.valvotro.ewt360.core.questionbank.model.StudyInfo;
import com.valvotro.ewt360.core.router.ExecuteResult;
import com.valvotro.ewt360.core.router.annotation.ParamCallback;
import com.valvotro.ewt360.core.router.annotation.RouteMethod;
import com.valvotro.ewt360.core.router.ResultCallback;
import com.valvotro.ewt360.questionbank.api.QuestionBankClient;

@Route(path = "/questionbank/defaultProvider")
public class QuestionBankProvider implements IQuestionBankProvider {
    /**
     * Nothing is prepared here, so getStudyInfo needs no earlier setup call.
     */
    @Override
    public void init(Context context) {

    }

    @RouteMethod("getStudyInfo")
    @Override
    public void getStudyInfo(final @ParamCallback ResultCallback resultCallback) {
        QuestionBankClient.getInstance().getApi()
                .fetchTimeRanking(SignUtils.signParams())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The unwrapped value is cast to StudyInfo before being wrapped as a
                        // success result.
                        onSuccess((StudyInfo) o);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        resultCallback.onResult(new ExecuteResult<>(msg, code));
                    }

                    public void onSuccess(StudyInfo info) {
                        resultCallback.onResult(new ExecuteResult<>(info));
                    }
                });
    }
}
