/*
 * Reads and changes push notification switches. loadPushSwitch fetches the current state with an
 * argument-less signature and gives it to showSwitch. updatePushSwitch sends one switch type and
 * its new status, then gives the returned entity, with that type written into it, to updateSwitch.
 * Both run through the scheduler and unwrap transformers, send API errors to showError, and
 * register the subscription through addSubscribe.
 */
package com.valvotro.ewt360.messagecenter.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.messagecenter.api.MessageApiClient;
import com.valvotro.ewt360.messagecenter.model.PushSwitchEntity;
import com.valvotro.ewt360.messagecenter.mvp.contract.PushSwitchContract;

import io.reactivex.disposables.Disposable;

public class PushSwitchPresenter extends RxPresenter<PushSwitchContract.PushSwitchView> implements
        PushSwitchContract.PushSwitchPresenter {

    @Override
    public void loadPushSwitch() {
        Disposable disposable = MessageApiClient.getPushMessageService().getPushState(SignUtils.signParams())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<PushSwitchEntity>unwrapResponse())
                .subscribeWith(new ErrorObserver<PushSwitchEntity>() {

                    @Override
                    public void onNext(PushSwitchEntity value) {
                        showSwitch(value);
                    }

                    @Override
                    public void onApiError(int apiErrorCode, String apiErrorMsg) {
                        mView.showError(apiErrorCode, apiErrorMsg);
                    }

                    public void showSwitch(PushSwitchEntity entity) {
                        mView.showSwitch(entity);
                    }
                });

        addSubscribe(disposable);
    }

    @Override
    public void updatePushSwitch(final int type, String status) {
        Disposable disposable = MessageApiClient.getPushMessageService().changeSwitch(type, status, SignUtils
                .signParams(status, type + ""))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<PushSwitchEntity>unwrapResponse())
                .subscribeWith(new ErrorObserver<PushSwitchEntity>() {

                    @Override
                    public void onNext(PushSwitchEntity value) {
                        updateSwitch(value);
                    }

                    @Override
                    public void onApiError(int apiErrorCode, String apiErrorMsg) {
                        mView.showError(apiErrorCode, apiErrorMsg);
                    }

                    public void updateSwitch(PushSwitchEntity data) {
                        // tag the response with the switch that was changed
                        data.type = type;
                        mView.updateSwitch(data);
                    }
                });

        addSubscribe(disposable);
    }
}
