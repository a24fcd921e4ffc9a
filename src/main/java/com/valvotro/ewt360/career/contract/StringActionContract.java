/*
 * Declares string-based callbacks: an empty state, a message and an error. It also passes a pair
 * of counts as strings in a success form and an error form, and hides a loading state.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;

public interface StringActionContract {

    interface View2 extends BaseView {
        void showStringEmpty();

        void showStringMessage(String content);

        void showStringError(String message);

        void showStringPair(String subCount, String groupCount);

        void showStringPairError(String subCount, String groupCount);

        void hideStringLoading();

    }

    interface Presenter extends BasePresenter<View2> {
    }
}
