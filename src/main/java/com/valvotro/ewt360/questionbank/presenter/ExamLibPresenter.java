/*
 * Loads the subject catalog for the exam library. loadExamLib shows a loading indicator, signs an
 * empty parameter list and requests the catalog, then hands the view either the result or the
 * server's error.
 */
package com.valvotro.ewt360.questionbank.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.questionbank.api.QuestionBankClient;
import com.valvotro.ewt360.questionbank.contract.ExamLibContract;
import com.valvotro.ewt360.questionbank.model.ExamLibMainInfo;

public class ExamLibPresenter extends RxPresenter<ExamLibContract.View2> implements ExamLibContract.Presenter {
    @Override
    public void loadExamLib() {
        mView.showLoading("");
        // No parameters are signed, because the catalog request carries only the sign.
        String sign = SignUtils.signParams();
        addSubscribe(QuestionBankClient.getInstance().getApi()
                .fetchSubjectCatalog(sign)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The payload is cast to ExamLibMainInfo. The presenter keeps no copy, so
                        // each call of loadExamLib fetches again.
                        ExamLibMainInfo mainInfo = (ExamLibMainInfo) o;
                        handleMain(mainInfo);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }

                    public void handleMain(ExamLibMainInfo mainInfo) {
                        mView.showExamLibMain(mainInfo);
                    }
                }));

    }
}
