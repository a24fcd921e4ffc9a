package com.valvotro.ewt360.eroom.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.eroom.model.SearchCourseResultBean;
import com.valvotro.ewt360.eroom.model.SearchFieldsBean;
import com.valvotro.ewt360.eroom.view.activity.MainSearchResultActivity;

public interface SearchContract {

    interface View2 extends BaseView {
        /**
         * open is a flag, so the same call both shows and hides loading. showSearchEmpty works the
         * same way.
         */
        void showSearchLoading(boolean open);

        void showSearchResult(SearchCourseResultBean data);

        void showSearchFields(SearchFieldsBean data);

        void showSearchEmpty(boolean isEmpty);
    }

    interface Presenter extends BasePresenter<View2> {

        void loadSearchFields();

        /**
         * Two overloads: a full SearchParam from the result screen, or a bare word.
         */
        void search(MainSearchResultActivity.SearchParam param);

        void search(String word);

        void loadSuggestions(String word);

    }
}
