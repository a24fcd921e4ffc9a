/*
 * Declares a view that shows a list of followed teachers, and a presenter that adds no methods to
 * BasePresenter.
 */
package com.valvotro.ewt360.personalcenter.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.personalcenter.model.FollowTeacher;

import java.util.ArrayList;

public interface FollowTeacherContract {
    interface FollowTeacherView extends BaseView {
        void showFollowTeachers(ArrayList<FollowTeacher> data);
    }

    interface FollowTeacherPresenter extends BasePresenter<FollowTeacherView> {
    }
}
