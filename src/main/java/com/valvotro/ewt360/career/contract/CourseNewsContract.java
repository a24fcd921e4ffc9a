/*
 * Joins a view that shows CareerNews data and BaoKaoCourseBean course details to a presenter. The
 * presenter inherits everything from BasePresenter typed to that view.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.BaoKaoCourseBean;
import com.valvotro.ewt360.career.model.CareerNews;

public interface CourseNewsContract {

    interface View2 extends BaseView {
        void showCareerNews(CareerNews data);

        void showCourseDetail(BaoKaoCourseBean data);
    }

    interface Presenter extends BasePresenter<View2> {
    }
}
