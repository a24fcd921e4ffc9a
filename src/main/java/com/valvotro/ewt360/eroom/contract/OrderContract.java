/*
 * MVP contract whose view gets an evaluation result as a code and message; the presenter adds
 * nothing.
 */
package com.valvotro.ewt360.eroom.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;

public interface OrderContract {
    interface View2 extends BaseView{

        void onEvaluationResult(int resultcode, String errorMessage);

    }



    interface Presenter extends BasePresenter<View2> {

    }
}
