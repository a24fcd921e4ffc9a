/*
 * Declares a view that shows an empty state, a list of Subject items, or a display value for one
 * position. A presenter is bound to that view.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.Subject;

import java.util.ArrayList;

public interface SubjectListContract {

    interface View2 extends BaseView {
        void showSubjectEmpty();

        void showSubjectItems(ArrayList<Subject> subjects);

        void showSubjectItemState(int position, String displayValue);
    }

    interface Presenter extends BasePresenter<View2> {

    }
}
