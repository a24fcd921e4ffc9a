/*
 * Lets a presenter switch its view between a content state and a retry state, with no data passed.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;

public interface PageActionContract {

    interface View2 extends BaseView {
        void showContentState();

        void showRetryState();
    }

    interface Presenter extends BasePresenter<View2> {
    }
}
