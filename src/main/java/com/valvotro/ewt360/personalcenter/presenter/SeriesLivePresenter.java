/*
 * Requests one page of series lives, sending page and size as strings, and passes the unwrapped
 * SeriesLiveListBean to showSeriesLives or the error to showError.
 */
package com.valvotro.ewt360.personalcenter.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.personalcenter.api.LiveApiClient;
import com.valvotro.ewt360.personalcenter.contract.SeriesLiveContract;
import com.valvotro.ewt360.personalcenter.model.SeriesLiveListBean;

public class SeriesLivePresenter extends RxPresenter<SeriesLiveContract.SeriesLiveView> implements SeriesLiveContract.SeriesLivePresenter {

    /**
     * Kept as a String because getSeriesLiveList takes text, unlike the int size used by
     * LivePresenter.
     */
    protected String pageSize = "20";

    public void loadSeriesLive(String page) {
        // The page string is passed through without checks, so the caller decides its format, for
        // example "1" for the first page.
        addSubscribe(
                LiveApiClient.getLiveApi().getSeriesLiveList(page, pageSize)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<SeriesLiveListBean>unwrapResponse())
                .subscribeWith(new ErrorObserver<SeriesLiveListBean>() {
                    @Override
                    public void onNext(SeriesLiveListBean response) {
                        handleSeriesLives(response);
                    }

                    public void handleSeriesLives(SeriesLiveListBean data) {
                        mView.showSeriesLives(data);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }
                })
        );
    }
}
