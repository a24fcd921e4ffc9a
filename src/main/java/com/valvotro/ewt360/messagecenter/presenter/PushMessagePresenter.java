/*
 * Pages through pushed-message comments for a PushCommentListView. The service is looked up once
 * in the constructor and reused by both load methods. Each sends the same signed getPostPageList
 * request for a page index, and they differ only in the view method that gets the result:
 * showCommentList or appendComments. Results pass through the shared scheduler and unwrap
 * transformers, API errors go to showError, and each subscription is passed to addSubscribe.
 */
package com.valvotro.ewt360.messagecenter.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.messagecenter.api.MessageApiClient;
import com.valvotro.ewt360.messagecenter.api.service.PushMessageService;
import com.valvotro.ewt360.messagecenter.model.PushMessageCommentBean;
import com.valvotro.ewt360.messagecenter.mvp.contract.PushCommentListContract;

import io.reactivex.disposables.Disposable;

public class PushMessagePresenter extends RxPresenter<PushCommentListContract.PushCommentListView> implements
        PushCommentListContract.PushCommentListPresenter {

    /**
     * Set once in the constructor and shared by both load methods; it has package access, so code
     * in the same package could replace it.
     */
    PushMessageService service;

    public PushMessagePresenter() {
        service = MessageApiClient.getPushMessageService();
    }

    @Override
    public void loadPushMessageComment(int pageIndex) {
        // The page index is sent as a string and signed as that same string; for example index 2
        // sends "2" and signs ("2").
        Disposable disposable = service.getPostPageList(String.valueOf(pageIndex), SignUtils.signParams(String.valueOf
                (pageIndex)))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<PushMessageCommentBean>unwrapResponse())
                .subscribeWith(new ErrorObserver<PushMessageCommentBean>() {
                    @Override
                    public void onNext(PushMessageCommentBean value) {
                        showCommentList(value);
                    }

                    public void showCommentList(PushMessageCommentBean bean) {
                        mView.showCommentList(bean);
                    }

                    @Override
                    public void onApiError(int apiErrorCode, String apiErrorMsg) {
                        mView.showError(apiErrorCode, apiErrorMsg);
                    }

                });

        addSubscribe(disposable);
    }

    @Override
    public void loadPushMessageReply(int pageIndex) {
        Disposable disposable = service.getPostPageList(String.valueOf(pageIndex), SignUtils.signParams(String.valueOf
                (pageIndex)))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<PushMessageCommentBean>unwrapResponse())
                .subscribeWith(new ErrorObserver<PushMessageCommentBean>() {
                    @Override
                    public void onNext(PushMessageCommentBean value) {
                        appendComments(value);
                    }

                    public void appendComments(PushMessageCommentBean bean) {
                        mView.appendComments(bean);
                    }

                    @Override
                    public void onApiError(int apiErrorCode, String apiErrorMsg) {
                        mView.showError(apiErrorCode, apiErrorMsg);
                    }
                });

        addSubscribe(disposable);
    }
}
