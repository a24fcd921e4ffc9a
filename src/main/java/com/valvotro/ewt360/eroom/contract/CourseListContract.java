/*
 * MVP contract for a filtered course list. The presenter loads filters, catalog types and courses.
 * The view renders each of them, with separate error calls for filters and courses.
 */
package com.valvotro.ewt360.eroom.contract;

import com.valvotro.ewt360.eroom.model.KnowledgeCourseParamsTypeBean;
import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.eroom.model.CourseBean;
import com.valvotro.ewt360.eroom.model.KnowledgeCatalogTypeBean;
import com.valvotro.ewt360.eroom.model.KnowledgeFilters;

import java.util.ArrayList;

public interface CourseListContract {

    interface View2 extends BaseView {

        void showFilters(ArrayList<KnowledgeFilters> filters);

        void showFilterError(int resultcode, String errorMessage);

        void showCatalogTypes(ArrayList<KnowledgeCatalogTypeBean> knowledgeCatalogTypeData);

        /**
         * Both list calls pass canFetchMore as a boxed Boolean, so a null can reach the view
         * wherever it unboxes that value.
         */
        void showCourses(ArrayList<CourseBean> courses, Boolean canFetchMore);

        void showCourseError(int resultcode, String errorMessage);

        void showMoreCourses(ArrayList<CourseBean> courses, Boolean canFetchMore);

    }

    interface Presenter extends BasePresenter<View2> {
        void loadCourses(KnowledgeCourseParamsTypeBean knowledgeCourseParamsTypeBean);

        void loadMoreCourses(KnowledgeCourseParamsTypeBean knowledgeCourseParamsTypeBean);

        void loadFilters(int keId, int r);

        void loadCatalog();
    }
}
