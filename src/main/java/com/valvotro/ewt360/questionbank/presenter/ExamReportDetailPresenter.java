/*
 * Fetches the report of one submitted paper. loadReport shows a loading indicator, signs the paper
 * id and requests the report with the download flag, then passes the view either the
 * ExamReportInfo or the server's error.
 */
package com.valvotro.ewt360.questionbank.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.questionbank.api.QuestionBankClient;
import com.valvotro.ewt360.questionbank.contract.ExamReportDetailContract;
import com.valvotro.ewt360.questionbank.model.ExamReportInfo;

public class ExamReportDetailPresenter extends RxPresenter<ExamReportDetailContract.View2> implements ExamReportDetailContract.Presenter {
    @Override
    public void loadReport(String paperId, int isDownload) {
        mView.showLoading("");
        // Only the paper id is signed; isDownload is sent but is not part of the sign. A null
        // paper id becomes the string "null" here.
        String sign = SignUtils.signParams(paperId + "");
        addSubscribe(QuestionBankClient.getInstance().getApi().fetchPaperInfo(paperId, isDownload, sign).compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The unwrapped payload is cast to ExamReportInfo and given to the view
                        // unchanged.
                        ExamReportInfo reportInfo = (ExamReportInfo) o;
                        handleReport(reportInfo);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }

                    public void handleReport(ExamReportInfo reportInfo) {
                        mView.showReportDetail(reportInfo);

                    }
                }));

    }
}
