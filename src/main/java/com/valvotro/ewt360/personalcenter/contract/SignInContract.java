/*
 * Declares the sign-in screen: the presenter signs in or loads the sign-in status, and the view
 * shows a success message, result totals, the sign-in list with its title and labels, or an error.
 */
package com.valvotro.ewt360.personalcenter.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.personalcenter.model.SignInBussiness;

import java.util.List;

public interface SignInContract {

    interface SignInView extends BaseView {

        void showSignInSuccess(String pushMsg);

        /**
         * The totals arrive as ready-made strings; only the continue count is passed as a number.
         */
        void showSignInResult(String totalString, String addString, String mustString, int countOfContinue);

        void showSignInList(List<SignInBussiness> list, String signinTitle, String doneString, String leaveString);

        void showSignInError(String errorMsg);
    }

    /**
     * Bound to SignInView.
     */
    interface SignInPresenter extends BasePresenter<SignInView> {

        void signIn();

        void loadSignInStatus();
    }
}
