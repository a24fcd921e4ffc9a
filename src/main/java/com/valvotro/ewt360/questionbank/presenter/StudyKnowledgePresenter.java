/*
 * Loads one page of knowledge points for a subject. loadStudyKnowledge signs the page index, a
 * fixed page size of 20 and the subject id, requests that page, and hands the view either the
 * StudyKnowledge list or the server's error.
 */
package com.valvotro.ewt360.questionbank.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.questionbank.api.QuestionBankApi;
import com.valvotro.ewt360.questionbank.api.QuestionBankClient;
import com.valvotro.ewt360.questionbank.contract.StudyKnowledgeContract;
import com.valvotro.ewt360.questionbank.model.StudyKnowledge;

import java.util.List;

public class StudyKnowledgePresenter extends RxPresenter<StudyKnowledgeContract.View2> implements StudyKnowledgeContract.Presenter {
    /**
     * Obtained once in the constructor and reused by every request made by this presenter.
     */
    QuestionBankApi api;

    public StudyKnowledgePresenter() {
        api = QuestionBankClient.getInstance().getApi();
    }

    public void loadStudyKnowledge(int kemuId, int pageIndex) {
        // The presenter keeps no pages, so each result is passed on alone. The same page index,
        // size and subject id go into both the sign and the request.
        String sign = SignUtils.signParams(pageIndex + "", "20", kemuId + "");
        addSubscribe(api.fetchKnowledgeList(pageIndex, 20, kemuId, sign)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        List<StudyKnowledge> list = (List<StudyKnowledge>) o;
                        handleKnowledge(list);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }

                    public void handleKnowledge(List<StudyKnowledge> list) {
                        mView.showStudyKnowledge(list);
                    }
                }));
    }
}
