/*
 * Tells the server that push messages have been read: syncStatus marks all of them, and
 * reportStatus marks one push id for a token. Both calls are signed with SignUtils and run through
 * the shared scheduler and unwrap transformers. They subscribe with an ErrorObserver whose success
 * and API error handlers do nothing, so neither the returned string nor a server error reaches any
 * view. Each subscription goes to addSubscribe.
 */
package com.valvotro.ewt360.messagecenter.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.BaseView;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.messagecenter.api.MessageApiClient;
import com.valvotro.ewt360.messagecenter.mvp.contract.PushPresenter;

import io.reactivex.disposables.Disposable;

/**
 * The view type is the plain BaseView because this presenter only reports read state to the server and never
 * calls back into a view.
 */
public class MessageReportPresenter extends RxPresenter<BaseView> implements PushPresenter {

    @Override
    public void syncStatus() {
        // signParams is called with no arguments because markAllRead sends no parameters of its
        // own.
        Disposable disposable = MessageApiClient.getPushMessageService().markAllRead(SignUtils.signParams())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<String>unwrapResponse())
                .subscribeWith(new ErrorObserver<String>() {
                    @Override
                    public void onNext(String value) {
                        onStatusSynced(value);
                    }

                    // The unwrapped string body arrives here and is discarded.
                    public void onStatusSynced(String value) {
                    }

                    @Override
                    public void onApiError(int apiErrorCode, String apiErrorMsg) {

                    }
                });

        addSubscribe(disposable);
    }

    @Override
    public void reportStatus(int pushId, String token) {
        // The push id is turned into a string and signed before the token; for example push 9 with
        // token t signs ("9", t).
        Disposable disposable = MessageApiClient.getPushMessageService().markRead(pushId, token, SignUtils.signParams(String.valueOf
                (pushId), token))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<String>unwrapResponse())
                .subscribeWith(new ErrorObserver<String>() {

                    @Override
                    public void onNext(String value) {
                        onStatusReported(value);
                    }

                    public void onStatusReported(String value) {
                    }

                    @Override
                    public void onApiError(int apiErrorCode, String apiErrorMsg) {

                    }
                });

        addSubscribe(disposable);
    }
}
