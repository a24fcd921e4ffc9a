/*
 * MVP contract for course search. The presenter searches with a SearchParam from the result
 * activity, loads the search fields, and follows or unfollows teachers by id. The view shows the
 * results, the fields and the follow state.
 */
package com.valvotro.ewt360.eroom.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.eroom.model.SearchCourseResultBean;
import com.valvotro.ewt360.eroom.model.SearchFieldsBean;
import com.valvotro.ewt360.eroom.view.activity.MainSearchResultActivity;

public interface SearchContract {

    interface View2 extends BaseView {
        /**
         * open is a flag, so the same call reports success and failure. showFollowResult works the
         * same way.
         */
        void showFollowState(boolean open);

        void showSearchResult(SearchCourseResultBean data);

        void showSearchFields(SearchFieldsBean data);

        void showFollowResult(boolean isEmpty);
    }

    interface Presenter extends BasePresenter<View2> {
        void searchCourses(MainSearchResultActivity.SearchParam searchParam);


        void loadSearchFields();

        /**
         * Takes the same SearchParam type as searchCourses.
         */
        void search(MainSearchResultActivity.SearchParam param);

        void followTeacher(String teacherId);

        void unfollowTeacher(String teacherId);
    }
}
