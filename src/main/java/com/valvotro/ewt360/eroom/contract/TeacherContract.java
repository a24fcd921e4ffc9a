/*
 * MVP contract for a teacher page: the view shows the teacher, plus the follow state and follow
 * result as boxed Booleans.
 */
package com.valvotro.ewt360.eroom.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.eroom.model.Teacher;

public interface TeacherContract {

    interface View2 extends BaseView {
        void showTeacher(Teacher teacher);

        void showFollowState(Boolean isFollow);

        void showFollowResult(Boolean success);
    }

    interface Presenter extends BasePresenter<View2> {

    }
}
