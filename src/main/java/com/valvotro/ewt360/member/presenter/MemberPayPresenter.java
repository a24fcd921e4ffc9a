/*
 * Drives the payment step: fetching the allowed pay methods, paying an existing order, and
 * querying the order result afterwards, with each outcome reported to PaymentContract.View. Every
 * call signs the current user id, calls MemberApi, applies schedulers, unwraps the BaseResponse
 * and registers an ErrorObserver through addSubscribe. The three calls do not depend on each other
 * here, so the caller must supply the order number for both payment and query.
 */
package com.valvotro.ewt360.member.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseResponse;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.payhelper.MemberPayModel;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.member.api.MemberApi;
import com.valvotro.ewt360.member.api.MemberApiClient;
import com.valvotro.ewt360.member.contract.PaymentContract;
import com.valvotro.ewt360.member.model.UserInfoEntity;

import java.util.List;

public class MemberPayPresenter extends RxPresenter<PaymentContract.View> implements PaymentContract.Presenter {

    private MemberApi api = MemberApiClient.getInstance().getApi();

    @Override
    public void requestPayment(int deviceType, String version) {
        String userId = AccountPrefs.getUserId(MstApplication.getInstance());
        String sign = SignUtils.signParams(userId);
        // Device type and version come from the caller here, whereas submitPayment fills them in
        // itself.
        addSubscribe(api.getPayMethods(deviceType, version, sign)
                .compose(RxTransformers.<BaseResponse<List<Integer>>>applySchedulers())
                .compose(RxTransformers.<List<Integer>>unwrapResponse())
                .subscribeWith(new ErrorObserver<List<Integer>>(){

                    @Override
                    public void onNext(List<Integer> t) {
                        deliverPayMethods(t);
                    }

                    public void deliverPayMethods(List<Integer> data){
                        // The integer pay-method codes go to showPriceOptions as received.
                        mView.showPriceOptions(data);
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        // Pay-method failures report both the code and the message.
                        mView.showError(code, message);
                    }
                })
        );
    }

    /**
     * 提交支付
     *
     * @param provinceCode
     * @param paymethod
     * @param orderno
     */
    @Override
    public void submitPayment(String provinceCode, int paymethod, String orderno) {
        String userId = AccountPrefs.getUserId(MstApplication.getInstance());
        // The version name is read from the app at call time and sent with the payment.
        String version = AppInfoUtils.getVersionName(MstApplication.getInstance());
        // Device type is fixed to 1 for every payment request.
        int deviceType = 1;
        String sign = SignUtils.signParams(userId);
        // The argument order must match payVipOrder: province code, pay method, order number,
        // device type, version and sign, all sent as form fields.
        addSubscribe(api.payVipOrder(provinceCode, paymethod, orderno, deviceType, version, sign)
                .compose(RxTransformers.<BaseResponse<MemberPayModel>>applySchedulers())
                .compose(RxTransformers.<MemberPayModel>unwrapResponse())
                .subscribeWith(new ErrorObserver<MemberPayModel>(){

                    @Override
                    public void onNext(MemberPayModel t) {
                        deliverPaymentResult(t);
                    }

                    public void deliverPaymentResult(MemberPayModel data){
                        // The returned MemberPayModel goes straight to showPaymentResult.
                        mView.showPaymentResult(data);
                    }

                    // Only the message reaches showError, and the error code is dropped.
                    @Override
                    public void onApiError(int code, String message) {
                        mView.showError(message);
                    }
                })
        );
    }

    @Override
    public void queryUserInfo(String orderno) {
        String userId = AccountPrefs.getUserId(MstApplication.getInstance());
        String sign = SignUtils.signParams(userId);
        // Same order-result endpoint as MemberOrderPresenter, so both presenters read the outcome
        // the same way.
        addSubscribe(api.queryVipOrderResult(orderno, sign)
                .compose(RxTransformers.<BaseResponse<UserInfoEntity>>applySchedulers())
                .compose(RxTransformers.<UserInfoEntity>unwrapResponse())
                .subscribeWith(new ErrorObserver<UserInfoEntity>(){

                    @Override
                    public void onNext(UserInfoEntity t) {
                        deliverUserInfo(t);
                    }

                    public void deliverUserInfo(UserInfoEntity data){
                        mView.showUserInfo(data);
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        // Failures here surface through showMessage with the message only, not as
                        // an error with a code.
                        mView.showMessage(message);
                    }
                })
        );
    }
}
