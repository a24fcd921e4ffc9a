/*
 * Declares the presenter before its view, which Java allows for nested interfaces. The view's list
 * callback and detail callback take the same HistoryQuLuCollegeResponse type, and the presenter
 * adds no methods.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.HistoryQuLuCollegeResponse;

public interface HistoryAdmissionContract {

    interface Presenter extends BasePresenter<View2> {
    }

    interface View2 extends BaseView {
        void showHistoryCollegeList(HistoryQuLuCollegeResponse response);

        void showHistoryCollegeDetail(HistoryQuLuCollegeResponse historyQuLuCollegeResponse);
    }
}
