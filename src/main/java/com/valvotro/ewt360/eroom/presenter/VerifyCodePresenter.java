/*
 * Submits a code with a course id through submitLiveFeedback and reports the outcome to the view
 * as a status code and message.
 */
package com.valvotro.ewt360.eroom.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.eroom.api.ServiceFactory;
import com.valvotro.ewt360.eroom.contract.OrderContract;

public class VerifyCodePresenter extends RxPresenter<OrderContract.View2> implements OrderContract.Presenter {
    public void verifyCode(String code, String courseId) {
        // courseId goes first and code second, the reverse of this method's own parameter order.
        addSubscribe(ServiceFactory.getProtocolService().submitLiveFeedback(courseId, code)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<String>unwrapResponse())
                .subscribeWith((ErrorObserver<String>) new ErrorObserver<String>() {
                    @Override
                    public void onNext(String result) {
                        // Success is reported as 200 with an empty message, in the same shape as
                        // the error path; the result string is not used.
                        mView.onEvaluationResult(200, "");
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        mView.onEvaluationResult(code, error);
                    }
                }));
    }
}
