/*
 * Fetches a question set by edition id and submits an answer, both through FmTestApi with
 * SignUtils.signParams, the shared schedulers transformer and unwrapResponse. Loaded questions go
 * to showQuestion, and the submit's message string goes to showToast. Each call has its own error
 * method.
 */
package com.valvotro.ewt360.fm.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.fm.api.FmTestApi;
import com.valvotro.ewt360.fm.api.FmTestApiFactory;
import com.valvotro.ewt360.fm.contract.FmTestQuestionContract;
import com.valvotro.ewt360.fm.model.FmTestQuestionBean;

public class FmTestQuestionPresenter extends RxPresenter<FmTestQuestionContract.FmTestQuestionView> implements FmTestQuestionContract.FmTestQuestionPresenter {

    FmTestApi api = FmTestApiFactory.getInstance().createApi();

    @Override
    public void loadTestQuestion(int editionId) {
        // Only the edition id is sent and signed, as a decimal string.
        addSubscribe(api.getTestQuestions(editionId, SignUtils.signParams(editionId + ""))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<FmTestQuestionBean>() {
                    @Override
                    public void onNext(FmTestQuestionBean resp) {
                        mView.showQuestion(resp);
                    }

                    @Override
                    public void onApiError(int statusCode, String errMsg) {
                        mView.showError(statusCode, errMsg);
                    }
                }));
    }

    @Override
    public void submitTestAnswer(int answerId, String answer) {

        // Only answerId is signed; the answer text is sent but is not part of the sign value.
        addSubscribe(api.submitTest(answerId, answer, SignUtils.signParams(answerId + ""))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<String>() {
                    @Override
                    public void onNext(String resp) {
                        mView.showToast(resp);
                    }

                    @Override
                    public void onApiError(int statusCode, String errMsg) {
                        // Submit failures use showLoadError, separate from the showError used when
                        // loading questions.
                        mView.showLoadError(statusCode, errMsg);
                    }
                }));
    }
}
