/*
 * MVP contract for the eroom home screen. The presenter loads banners, main, followed and live
 * courses, and study info. The view has one show call for each of these sections, plus a loading
 * state.
 */
package com.valvotro.ewt360.eroom.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.core.questionbank.model.StudyInfo;
import com.valvotro.ewt360.eroom.model.Banner;
import com.valvotro.ewt360.eroom.model.CourseBean;
import com.valvotro.ewt360.eroom.model.LiveInfoEntity;
import com.valvotro.ewt360.eroom.model.SelectCourseEntity;

import java.util.ArrayList;

public interface HomeContract {

    interface View2 extends BaseView {
        void showHomeLoading();

        void showBanners(ArrayList<Banner> banners);

        /**
         * Courses come in one call as two lists, enrolled and not enrolled.
         */
        void showSelectCourses(ArrayList<SelectCourseEntity> enrolledCourses, ArrayList<SelectCourseEntity> notEnrolledCourses);

        void showLiveInfos(ArrayList<LiveInfoEntity> liveInfos);

        void showCourses(ArrayList<CourseBean> courseBeans);

        void showStudyInfo(StudyInfo studyInfo);
    }

    interface Presenter extends BasePresenter<View2> {
        void loadBanners(String cardType);

        /**
         * All four query arguments are Strings, including the year and the time stamp.
         */
        void loadMainCourses(String docType, String expireYear, String timeStamp, String subId);

        void loadFollowCourses();

        void loadLiveCourses();

        void loadStudyInfo();
    }
}
