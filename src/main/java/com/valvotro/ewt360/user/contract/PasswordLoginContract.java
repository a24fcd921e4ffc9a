/*
 * Pairs the password-login view with its presenter, whose login call ends in either onLoginSuccess
 * or showError.
 */
package com.valvotro.ewt360.user.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;

public interface PasswordLoginContract {
    interface PasswordLoginViewContract extends BaseView {
        void showError(String errorMsg);
        void onLoginSuccess();
    }
    interface PasswordLoginPresenterContract extends BasePresenter<PasswordLoginViewContract> {
        void login(String accountName,String pwdEncoded);
    }
}
