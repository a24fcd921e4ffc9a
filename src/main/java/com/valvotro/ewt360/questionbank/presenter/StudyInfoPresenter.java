/*
 * Loads two kinds of study data for one view from the shared question bank API. The time-ranking
 * summary is requested with a signature over no parameters. The lesson record is requested page by
 * page, with the page index and a page size of 20 signed. Both calls unwrap the response and
 * either pass the result to the view or report the API error code and message through the same
 * showError method.
 */
package com.valvotro.ewt360.questionbank.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.core.questionbank.model.StudyInfo;
import com.valvotro.ewt360.questionbank.api.QuestionBankApi;
import com.valvotro.ewt360.questionbank.api.QuestionBankClient;
import com.valvotro.ewt360.questionbank.contract.StudyInfoContract;
import com.valvotro.ewt360.questionbank.model.UserLessonRecord;

public class StudyInfoPresenter extends RxPresenter<StudyInfoContract.View2> implements StudyInfoContract.Presenter {

    private QuestionBankApi api;

    public StudyInfoPresenter() {
        api = QuestionBankClient.getInstance().getApi();
    }

    @Override
    public void loadStudyInfo() {
        // signParams is called with no arguments because this request carries no parameters other
        // than the signature.
        addSubscribe(api
                .fetchTimeRanking(SignUtils.signParams())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<StudyInfo>() {

                    @Override
                    public void onApiError(int code, String message) {
                        mView.showError(code, message);
                    }

                    @Override
                    public void onNext(StudyInfo studyInfo) {
                        mView.showStudyInfo(studyInfo);
                    }
                }));
    }

    @Override
    public void loadLessonRecord(int pageIndex) {
        // The page size is a string literal here, so the signed value and the sent value are the
        // same string "20".
        String pageSize = "20";
        // The signature order matches the request's argument order: page index first, then page
        // size.
        String sign = SignUtils.signParams(pageIndex + "", pageSize);
        addSubscribe(api.fetchLessonRecord(pageIndex + "", pageSize, sign)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<UserLessonRecord>() {
                    @Override
                    public void onApiError(int code, String message) {
                        mView.showError(code, message);
                    }

                    @Override
                    public void onNext(UserLessonRecord userLessonRecord) {
                        // Only the list inside the lesson record is handed to the view, so any
                        // other fields of the record are not shown.
                        mView.showStudyRecords(userLessonRecord.getList());
                    }
                }));
    }
}
