/*
 * Defines the view and presenter sides of the phone-binding screen: setType fixes the code type
 * that sendVerifyCode uses, and a successful code request leads to startCountdown.
 */
package com.valvotro.ewt360.user.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;

public interface BindPhoneContract {
    public interface BindPhoneViewContract extends BaseView {
        void showError(String errorMsg);
        void onBindSuccess();
        void startCountdown(int remain);
        void showBindError(String message);
    }
    public interface BindPhonePresenterContract extends BasePresenter<BindPhoneViewContract> {
        void setType(int type);
        void sendVerifyCode(String phone);
        void bindPhone(String phone,String code);
    }
}
