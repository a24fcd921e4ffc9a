/*
 * Presenter for the audit status screen. It sends a verification code, checks a sheet with its
 * type, and asks whether an audit was already submitted, all through ChangeMobileApi. Each call is
 * scheduled and unwrapped through RxTransformers, registered with addSubscribe, and mapped to one
 * view method for success and one for an API error. The payload string from each response is
 * ignored.
 */
package com.valvotro.ewt360.personalcenter.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.personalcenter.api.SignedApiClient;
import com.valvotro.ewt360.personalcenter.client.api.ChangeMobileApi;
import com.valvotro.ewt360.personalcenter.contract.AuditStatusContract;

public class AccountVerifyPresenter extends RxPresenter<AuditStatusContract.AuditStatusView>
        implements AuditStatusContract.AuditStatusPresenter{

    /**
     * Obtained once from the SignedApiClient singleton when the presenter is created.
     */
    private ChangeMobileApi api = SignedApiClient.getInstance().getApi();

    @Override
    public void submitStatus(int type, int userID, String verifyCode) {
        // On success the view starts the code countdown. On an API error it gets showCodeError with
        // the server's message.
        addSubscribe(api.sendVerifyCode(type, userID, verifyCode).compose(RxTransformers
                .applySchedulers()).compose(RxTransformers.unwrapResponse()).subscribeWith(new
                ErrorObserver <String>() {
                    @Override
                    public void onNext(String s) {
                        mView.startCountdown();
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        mView.showCodeError(message);
                    }
                }));
    }

    /**
     * Checks the verification code by sheet id and type. Success only hides the loading indicator,
     * and an API error shows a warning.
     */
    @Override
    public void submitStatusByCode(String sheetId, int type) {
        addSubscribe(api.checkVerifyCode(sheetId, type).compose(RxTransformers
                .applySchedulers()).compose(RxTransformers.unwrapResponse()).subscribeWith(new
            ErrorObserver <String>() {
                @Override
                public void onNext(String s) {
                    mView.hideLoading();
                }

                @Override
                public void onApiError(int code, String message) {
                    mView.showWarning(message);
                }
            }));
    }

    /**
     * Asks whether an audit has been submitted. Any successful response shows the pending state,
     * while an API error shows the rejected state with the server's message.
     */
    @Override
    public void loadAuditStatus() {
        addSubscribe(api.checkIsSubmitted()
                .compose(RxTransformers
                        .applySchedulers()).compose(RxTransformers.unwrapResponse()).subscribeWith(
                new ErrorObserver <String>() {
                    @Override
                    public void onNext(String s) {
                        mView.showPending();
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        mView.showRejected(message);
                    }
                }));
    }
}
