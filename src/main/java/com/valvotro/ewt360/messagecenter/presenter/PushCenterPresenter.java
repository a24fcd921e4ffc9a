/*
 * Loads the push center index and shows it in the PushCenterView. The getIndex request carries
 * only an argument-less signature and passes through the scheduler and unwrap transformers. It
 * then delivers either the PushCenterEntity to showPushCenter or the API error code and message to
 * showError, and the subscription is handed to addSubscribe.
 */
package com.valvotro.ewt360.messagecenter.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.messagecenter.api.MessageApiClient;
import com.valvotro.ewt360.messagecenter.push2.PushCenterContract;
import com.valvotro.ewt360.messagecenter.model.PushCenterEntity;

import io.reactivex.disposables.Disposable;

public class PushCenterPresenter extends RxPresenter<PushCenterContract.PushCenterView> implements PushCenterContract.PushCenterPresenter {

    public void loadPushCenter() {
        Disposable disposable = MessageApiClient.getPushMessageService().getIndex(SignUtils.signParams())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<PushCenterEntity>unwrapResponse())
                .subscribeWith(new ErrorObserver<PushCenterEntity>() {
                    @Override
                    public void onNext(PushCenterEntity value) {
                        showPushCenter(value);
                    }

                    @Override
                    public void onApiError(int apiErrorCode, String apiErrorMsg) {
                        mView.showError(apiErrorCode, apiErrorMsg);
                    }

                    public void showPushCenter(PushCenterEntity entity) {
                        mView.showPushCenter(entity);
                    }
                });

        addSubscribe(disposable);
    }
}
