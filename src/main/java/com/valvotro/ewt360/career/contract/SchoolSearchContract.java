/*
 * Couples a view that shows fuzzy school matches and a MapsCollege detail with a presenter. The
 * presenter requests a search by pId and a school page by sId and an int choiceType.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.MapsCollege;
import com.valvotro.ewt360.career.model.SchoolSearchFuzzyMatchBean;

public interface SchoolSearchContract {

    interface View2 extends BaseView {
        void showFuzzyMatches(SchoolSearchFuzzyMatchBean bean);

        void showCollegeDetail(MapsCollege collegeDetail);
    }

    interface Presenter extends BasePresenter<View2> {
        void requestSchoolSearch(String pId);

        void requestSchoolPage(String sId, int choiceType);
    }
}
