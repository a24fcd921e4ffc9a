/*
 * Gives the view three outcomes for SchoolMajor data: a failure, an empty list or a loaded bean.
 * It binds a presenter typed to that view.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.SchoolMajor;

public interface SchoolMajorContract {

    interface View2 extends BaseView {
        void showMajorFailure();

        void showEmptyMajors();

        void showSchoolMajor(SchoolMajor bean);
    }

    interface Presenter extends BasePresenter<View2> {
    }
}
