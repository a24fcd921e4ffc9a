/*
 * Drives the phone-binding screen: it requests an SMS code for the current type, then submits
 * phone and code to bindMobile. On success it stores the returned member's credentials before
 * telling the view. Both calls use the shared PassportApi, are scheduled and unwrapped by
 * RxTransformers, and are registered with addSubscribe.
 */
package com.valvotro.ewt360.user.presenter;

import android.text.TextUtils;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.user.AccountStorage;
import com.valvotro.ewt360.user.contract.BindPhoneContract;
import com.valvotro.ewt360.user.api.PassportApi;
import com.valvotro.ewt360.user.api.PassportClient;
import com.valvotro.ewt360.user.model.LoginBean;
import com.valvotro.ewt360.user.model.VerifyCodeBean;

public class BindPhonePresenter extends RxPresenter<BindPhoneContract.BindPhoneViewContract> implements BindPhoneContract.BindPhonePresenterContract {
    /**
     * Code type sent with getVerifyCode; stays 0 until setType is called.
     */
    int type;
    PassportApi api = PassportClient.getInstance().getApi();
    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void sendVerifyCode(String phone) {
        addSubscribe(api.getVerifyCode(phone,type)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        onCodeSent((VerifyCodeBean) o);
                    }

                    public void onCodeSent(VerifyCodeBean bean){
                        // The countdown always starts at 60 seconds; the bean's contents are not
                        // read.
                        mView.startCountdown(60);
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        mView.showError(message);
                    }
                }));
    }

    @Override
    public void bindPhone(String phone, String code) {
        // If either field is empty, the method stops here with an empty error message and sends no
        // request.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
            mView.showBindError("");
            return;
        } else {
            // Integer.valueOf throws NumberFormatException for text that isn't a decimal int, and
            // nothing here catches it; leading zeros are lost, so 0042 is sent as 42.
            int verifyCode = Integer.valueOf(code);
            addSubscribe(api.bindMobile(phone,verifyCode)
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.unwrapResponse())
                    .subscribeWith(new ErrorObserver() {
                        @Override
                        public void onNext(Object o) {
                            onBindResult((LoginBean) o);
                        }

                        public void onBindResult(LoginBean bean) {
                            // The view is told of success even when the response has no member, in
                            // which case nothing is saved.
                            if (bean != null && bean.member != null) {
                                saveLoginInfo(bean);
                            }
                            mView.onBindSuccess();
                        }

                        @Override
                        public void onApiError(int code, String message) {
                            mView.showBindError(message);
                        }
                    }));
        }
    }

    /**
     * Copies the member's id, token and account fields into AccountStorage and AccountPrefs; the
     * token lands in AccountPrefs, where CommonHeaders reads it for later requests. The same
     * method exists in both login presenters, so a change to the stored keys must be made in all
     * three.
     */
    private void saveLoginInfo(LoginBean bean){
        AccountStorage.saveUserId(MstApplication.getInstance(), String.valueOf(bean.member.userId));
        AccountPrefs.setCardType(MstApplication.getInstance(),  bean.member.accessType);
        AccountPrefs.setToken(MstApplication.getInstance(),  bean.member.token);
        AccountPrefs.setHistoricalType(MstApplication.getInstance(), String.valueOf(bean.member.historicalType));
        AccountPrefs.setAccount(MstApplication.getInstance(), String.valueOf(bean.member.cardType));
        AccountPrefs.setProvinceId(MstApplication.getInstance(), String.valueOf(bean.member.provinceCode));
    }
}
