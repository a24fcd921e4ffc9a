/*
 * Submits a finished paper and shows the resulting report. submitAnswers wraps each stored Answer
 * in an HttpAnswer, serialises the list to JSON, signs it together with the paper id and duration,
 * and posts it. A loading dialog stays up for the whole request and is dismissed before either the
 * report or the error reaches the view.
 */
package com.valvotro.ewt360.questionbank.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.questionbank.api.QuestionBankClient;
import com.valvotro.ewt360.questionbank.contract.ExamSubmitContract;
import com.valvotro.ewt360.questionbank.model.Answer;
import com.valvotro.ewt360.questionbank.model.ExamReportInfo;
import com.valvotro.ewt360.questionbank.model.HttpAnswer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExamReportPresenter extends RxPresenter<ExamSubmitContract.View2> implements ExamSubmitContract.Presenter {
    @Override
    public void submitAnswers(String paperId, HashMap<Integer, Answer> answers, long duration, int examType) {
        mView.showLoadingDialog("屏住呼吸，答案即将揭晓~");
        List<HttpAnswer> httpAnswers = new ArrayList<>();
        // Answers are added in the HashMap's iteration order of its values, and the position keys
        // themselves are not sent.
        for (Answer answer : answers.values()) {
            httpAnswers.add(new HttpAnswer(answer));
        }
        String data = JsonUtils.toJson2(httpAnswers);
        // The sign covers the JSON string, the paper id and the duration as text; for example, a
        // duration of 95000 becomes "95000". examType is sent but not signed.
        String sign = SignUtils.signParams(data, paperId + "", duration + "");
        addSubscribe(QuestionBankClient.getInstance().getApi().submitAnswers(paperId, data, duration + "", examType, sign)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        ExamReportInfo info = (ExamReportInfo) o;
                        handleReport(info);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.dismissLoadingDialog();
                        mView.showError(code, msg);
                    }

                    public void handleReport(ExamReportInfo analayInfo) {
                        mView.dismissLoadingDialog();
                        mView.showReport(analayInfo);
                    }
                }));

    }
}
