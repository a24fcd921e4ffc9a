/*
 * Defines the phone-login screen's view and presenter; setPhoneAndType must be called before
 * sendVerifyCode or loginByCode, since the presenter reads the stored phone in both.
 */
package com.valvotro.ewt360.user.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;

public interface PhoneLoginContract {
    interface PhoneLoginViewContract extends BaseView {
        void showError(String errorMsg);
        void onLoginSuccess();
        void startCountdown(int remain);
        void showPhoneError(String error);
    }
    interface PhoneLoginPresenterContract extends BasePresenter<PhoneLoginViewContract> {
        void sendVerifyCode();
        void loginByCode(String code);
        void setPhoneAndType(String mobile, int type);
    }
}
