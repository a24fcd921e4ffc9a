/*
 * Loads one page of answer records. loadAnswerRecords signs the page number with a fixed page size
 * of 30, requests that page, and passes the view either the returned list or the server's error
 * code and message.
 */
package com.valvotro.ewt360.questionbank.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.questionbank.api.QuestionBankClient;
import com.valvotro.ewt360.questionbank.contract.AnswerRecordContract;
import com.valvotro.ewt360.questionbank.model.AnswerRecordInfo;

import java.util.List;

public class AnswerRecordPresenter extends RxPresenter<AnswerRecordContract.View2> implements AnswerRecordContract.Presenter {
    @Override
    public void loadAnswerRecords(int page) {
        // The sign is built from the same page and size strings that go into the request.
        String sign = SignUtils.signParams(page + "", "30");
        addSubscribe(QuestionBankClient.getInstance().getApi().fetchPaperRecords(page + "", "30", sign)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The unwrapped payload is cast, without a check, to a list of records. It
                        // goes to the view as received, with no merging of earlier pages.
                        List<AnswerRecordInfo> list = (List<AnswerRecordInfo>) o;
                        handleRecords(list);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }

                    public void handleRecords(List<AnswerRecordInfo> list) {
                        mView.showAnswerRecords(list);
                    }
                }));
    }
}
