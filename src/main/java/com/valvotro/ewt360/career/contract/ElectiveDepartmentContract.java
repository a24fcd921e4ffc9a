/*
 * Links a view that shows a list of the nested Department type from EvaluationElectiveDepartment
 * with a presenter. The presenter is typed to that view and adds no methods.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.EvaluationElectiveDepartment;

import java.util.ArrayList;

public interface ElectiveDepartmentContract {

    interface View2 extends BaseView {

        void showElectiveDepartments(ArrayList<EvaluationElectiveDepartment.Department> departments);
    }

    interface Presenter extends BasePresenter<View2> {
    }
}
