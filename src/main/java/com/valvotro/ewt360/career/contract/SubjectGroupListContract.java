/*
 * Declares a view that shows Subject lists, SubjectGroup lists and selected groups. It also takes
 * a selection update made of three choice strings and two flags.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.Subject;
import com.valvotro.ewt360.career.model.SubjectGroup;

import java.util.ArrayList;

/**
 * @desc： 科目组合列表
 */

public interface SubjectGroupListContract {

    interface View2 extends BaseView {

        /**
         * Both booleans travel in one call with the three choice strings, so an implementation
         * receives them together.
         */
        void showSubjectSelection(boolean flag, String impChoose, String secondChoose, String thirdChoose, boolean lastSelect);

        void showSubjects(ArrayList<Subject> subject);

        void showSubjectGroups(ArrayList<SubjectGroup> subjectGroup);

        void showSelectedGroups(ArrayList<SubjectGroup> selectedGroups);
    }

    interface Presenter extends BasePresenter<View2> {
    }
}
