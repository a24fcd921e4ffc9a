/*
 * Pairs a view that shows one EvaluationTestDetail with a presenter that adds nothing to
 * BasePresenter typed to that view.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.EvaluationTestDetail;

public interface EvaluationTestContract {

    interface View2 extends BaseView {

        void showEvaluationDetail(EvaluationTestDetail testDetail);
    }

    interface Presenter extends BasePresenter<View2> {
    }
}
