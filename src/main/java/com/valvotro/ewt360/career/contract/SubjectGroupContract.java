/*
 * Defines a view that shows Subjectgroupdata or an empty or error state. The presenter adds
 * nothing to BasePresenter typed to that view.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.Subjectgroupdata;

/**
 * @desc： 科目组合详情
 */

public interface SubjectGroupContract {

    interface View2 extends BaseView {

        void showGroupEmpty();

        void showGroupError();

        void showSubjectGroupData(Subjectgroupdata subjectgroupdata);
    }

    interface Presenter extends BasePresenter<View2> {
    }
}
