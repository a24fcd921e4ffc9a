/*
 * Fetches one page of school rankings per call. Each call signs the page index with the fixed page
 * size, requests that page from the shared question bank API, and unwraps the response. It then
 * passes either the ranking list or the API error code and message to the attached view.
 */
package com.valvotro.ewt360.questionbank.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.questionbank.api.QuestionBankApi;
import com.valvotro.ewt360.questionbank.api.QuestionBankClient;
import com.valvotro.ewt360.questionbank.contract.RankListContract;
import com.valvotro.ewt360.questionbank.model.RankListInfo;

import java.util.List;

public class RankListPresenter extends RxPresenter<RankListContract.View2> implements RankListContract.Presenter {

    private QuestionBankApi api;
    /**
     * Every request asks for 20 rows. The value is turned into a string both for signing and for
     * the request, so the two always match.
     */
    private final int pageSize = 20;

    public RankListPresenter() {
        api = QuestionBankClient.getInstance().getApi();
    }

    @Override
    public void loadRankList(int pageIndex) {
        // The signature is computed over the same strings, in the same order, that are sent with
        // the request. For example, page 3 signs "3" and "20".
        String sign = SignUtils.signParams(pageIndex + "", pageSize + "");
        // The subscription is registered through addSubscribe on the base presenter rather than
        // held here.
        addSubscribe(api
                .fetchSchoolRank(pageIndex + "", pageSize + "", sign)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<List<RankListInfo>>() {
                    @Override
                    public void onApiError(int code, String message) {
                        mView.showError(code, message);
                    }

                    @Override
                    public void onNext(List<RankListInfo> rankListInfoList) {
                        mView.showRankList(rankListInfoList);
                    }
                }));
    }

}
