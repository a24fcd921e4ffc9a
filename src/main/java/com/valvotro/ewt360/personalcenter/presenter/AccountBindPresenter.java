/*
 * Presenter that sends the three steps of the account audit flow to ChangeMobileApi and reports
 * outcomes to the AuditContract view. Each method builds one Rx call, applies the shared scheduler
 * transformer, unwraps the response envelope, and hands the subscription to addSubscribe. The
 * emitted string is never read: success only triggers a view method, and API errors pass the
 * server message to the view.
 */
package com.valvotro.ewt360.personalcenter.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.personalcenter.api.SignedApiClient;
import com.valvotro.ewt360.personalcenter.client.api.ChangeMobileApi;
import com.valvotro.ewt360.personalcenter.contract.AuditContract;
import com.valvotro.ewt360.personalcenter.model.SubmitAuditParam;

public class AccountBindPresenter extends RxPresenter<AuditContract.AuditView> implements AuditContract.AuditPresenter {

    /**
     * Fetched once per presenter instance from the SignedApiClient singleton and reused by every
     * call.
     */
    private ChangeMobileApi api = SignedApiClient.getInstance().getApi();

    /**
     * Requests a verification code for the given type and user. Success calls showSubmitLoading,
     * and an API error shows the server message.
     */
    @Override
    public void submitAuditById(int type, int userId, String verifyCode) {
        addSubscribe(api.sendVerifyCode(type, userId, verifyCode)
                .compose(RxTransformers.applySchedulers()).compose(RxTransformers.unwrapResponse
                        ()).subscribeWith(new ErrorObserver <String>() {
                    @Override
                    public void onNext(String s) {
                        mView.showSubmitLoading();
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        mView.showSubmitError(message);
                    }
                }));
    }

    /**
     * Success hides the submit loading, and an API error shows the server message through
     * showSubmitError.
     */
    @Override
    public void submitAuditByCode(String sheetId, int userId, String realName) {
        // the API takes the two strings in reverse order
        addSubscribe(api.changeMobile(realName, userId, sheetId)
                .compose(RxTransformers.applySchedulers()).compose(RxTransformers.unwrapResponse
                                ()
                ).subscribeWith(new ErrorObserver <String>() {
                    @Override
                    public void onNext(String s) {
                        mView.hideSubmitLoading();
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        mView.showSubmitError(message);
                    }
                }));
    }

    /**
     * Passes eight SubmitAuditParam fields by position, so their order must match submitAudit's
     * parameters. Success shows the passed state, and an API error calls showAuditFailed with the
     * message.
     */
    @Override
    public void submitAudit(SubmitAuditParam param) {
        addSubscribe(api.submitAudit(param.mobile, param.messageType, param.code, param
                .originalMobile, param.name, param.commonLoginArea, param.mySchoolName,
                param.commonMobileModel).compose(RxTransformers.applySchedulers()).compose
                (RxTransformers
                .unwrapResponse()).subscribeWith(new ErrorObserver <String>() {
                    @Override
                    public void onNext(String s) {
                        mView.showAuditPassed();
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        mView.showAuditFailed(message);
                    }
                }));
    }
}
