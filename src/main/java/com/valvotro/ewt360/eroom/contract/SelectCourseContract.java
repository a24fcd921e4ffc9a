/*
 * MVP contract in which loadSelectCourses hands the view a list of selectable course entities.
 */
package com.valvotro.ewt360.eroom.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.eroom.model.SelectCourseEntity;

import java.util.List;

public interface SelectCourseContract {

    interface View2 extends BaseView {
        void showSelectCourses(List<SelectCourseEntity> data);
    }

    interface Presenter extends BasePresenter<View2> {
        void loadSelectCourses();
    }
}
