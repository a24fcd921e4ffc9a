/*
 * Requests one page of the live list with the page number and a fixed int page size of 20, and
 * passes the unwrapped LiveListEntity to showLiveList or the error to showError.
 */
package com.valvotro.ewt360.personalcenter.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.personalcenter.api.LiveApiClient;
import com.valvotro.ewt360.personalcenter.contract.LiveListContract;
import com.valvotro.ewt360.personalcenter.model.LiveListEntity;

public class LivePresenter extends RxPresenter<LiveListContract.LiveListView> implements LiveListContract.LiveListPresenter {

    protected String pageSizeText = "20";
    /**
     * This int value goes into getLiveList as the page size, so each request asks for 20 items.
     */
    protected int pageSize = 20;

    public void loadLiveList(int page) {
        // The page number is passed through as given, and the presenter keeps no record of which
        // page was last loaded.
        addSubscribe(
                LiveApiClient.getLiveApi().getLiveList(page, pageSize)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<LiveListEntity>unwrapResponse())
                .subscribeWith(new ErrorObserver<LiveListEntity>() {
                    @Override
                    public void onNext(LiveListEntity response) {
                        handleLiveList(response);
                    }

                    public void handleLiveList(LiveListEntity entity) {
                        mView.showLiveList(entity);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }
                })
        );
    }
}
