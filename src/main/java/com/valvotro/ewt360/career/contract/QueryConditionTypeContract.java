/*
 * Splits query condition display into two callbacks, one taking a college response and one taking
 * a professional response. This gives each condition type its own model. The presenter adds no
 * methods.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.QueryConditionCollegeResponse;
import com.valvotro.ewt360.career.model.QueryConditionProfessionalResponse;

public interface QueryConditionTypeContract {

    interface View2 extends BaseView {

        void showCollegeConditions(QueryConditionCollegeResponse info);

        void showProfessionalConditions(QueryConditionProfessionalResponse info);
    }

    interface Presenter extends BasePresenter<View2> {
    }

}
