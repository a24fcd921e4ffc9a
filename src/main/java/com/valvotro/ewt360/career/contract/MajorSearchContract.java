/*
 * Gives the view one callback that takes a search result as a type string and a result string.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;

public interface MajorSearchContract {

    interface View2 extends BaseView {
        void showSearchResult(String type, String result);
    }

    interface Presenter extends BasePresenter<View2> {
    }
}
