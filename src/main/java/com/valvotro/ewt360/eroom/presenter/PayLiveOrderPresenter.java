/*
 * Creates a live course order and submits a phone number, reporting each result to the view. The
 * order comes from the protocol service and the phone number goes to the auth service's
 * modifyUserMobile; both subscriptions are registered with addSubscribe.
 */
package com.valvotro.ewt360.eroom.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.eroom.api.ServiceFactory;
import com.valvotro.ewt360.eroom.contract.LiveOrderContract;
import com.valvotro.ewt360.eroom.model.PayLiveOrderInfoEntity;

public class PayLiveOrderPresenter extends RxPresenter<LiveOrderContract.View2> implements LiveOrderContract.Presenter {
    /**
     * courseId and type pass straight to createLiveOrder, and the unwrapped entity goes to
     * showOrderInfo.
     */
    public void loadPayLiveOrder(String courseId, int type) {
        addSubscribe(ServiceFactory.getProtocolService().createLiveOrder(courseId, type)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<PayLiveOrderInfoEntity>unwrapResponse())
                .subscribeWith((ErrorObserver<PayLiveOrderInfoEntity>) new ErrorObserver<PayLiveOrderInfoEntity>() {
                    @Override
                    public void onNext(PayLiveOrderInfoEntity entity) {
                        mView.showOrderInfo(entity);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        mView.showError(code, error);
                    }
                }));
    }

    public void submitPhoneNumber(String phone) {
        // unwrapResponseToString is used here because the payload is a String.
        addSubscribe(ServiceFactory.getAuthService().modifyUserMobile(phone)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<String>unwrapResponseToString())
                .subscribeWith((ErrorObserver<String>) new ErrorObserver<String>() {
                    @Override
                    public void onNext(String result) {
                        // Success is reported through showOrderError with true and an empty
                        // message; the result string is not used.
                        mView.showOrderError(true, "");
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        // Only code 502 passes the server's message on; for example code 500 shows
                        // the fixed network message.
                        if (code == 502) {
                            mView.showOrderError(false, error);
                        } else {
                            mView.showOrderError(false, "手机号提交失败，请检查网络");
                        }
                    }
                }));
    }
}
