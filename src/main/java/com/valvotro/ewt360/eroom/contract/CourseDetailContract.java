/*
 * MVP contract for a course's detail screen. The presenter loads the detail and the catalog, and
 * follows or shares a course by its id. The view shows the entity, the catalog item, follow
 * changes, and empty or network error states.
 */
package com.valvotro.ewt360.eroom.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.commom.download.model.CourseItemEntity;
import com.valvotro.ewt360.eroom.model.CourseDetailEntity;

public interface CourseDetailContract {
    interface View2 extends BaseView {
        void showCourseDetail(CourseDetailEntity courseDetail);

        void showCourseItem(CourseItemEntity data);

        void onFollowSuccess();

        void onUnfollowSuccess();

        void showEmpty();

        void showNetworkError();
    }

    interface Presenter extends BasePresenter<View2> {
        void loadDetail(String courseId);

        void loadCatalog(String courseId);

        void followCourse(String courseId);

        void shareCourse(String courseId);
    }
}
