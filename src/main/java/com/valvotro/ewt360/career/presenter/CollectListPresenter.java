/*
 * Loads one page of collected items from the test service and passes the decoded
 * CollectListDetailBean to the view as a whole, or the API error code and message to showError.
 */
package com.valvotro.ewt360.career.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.career.contract.CollectDetailContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.model.CollectListDetailBean;

/**
 * 描述：收藏列表
 */

public class CollectListPresenter extends RxPresenter<CollectDetailContract.View2> implements CollectDetailContract.Presenter {

    @Override
    public void loadCollectList(int page, int qtype) {
        // page and qtype go to getCollectList unchanged, so any paging or type filtering happens
        // on the server; the presenter keeps no list of its own.
        addSubscribe(ServiceFactory.getTestService()
                .getCollectList(page,qtype)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<CollectListDetailBean>unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object t) {
                        handleBean((CollectListDetailBean) t);
                    }

                    public void handleBean(CollectListDetailBean bean) {
                        mView.showCollectDetail(bean);
                    }

                    @Override
                    public void onApiError(int code, String errorMessage) {
                        mView.showError(code, errorMessage);
                    }
                }));
    }


}
