/*
 * Declares a view that shows a QueryGaokaoVolunteer both as a query and as a result, and that
 * shows a message made of a title and content. A presenter is typed to that view.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.QueryGaokaoVolunteer;

public interface GaokaoVolunteerContract {

    interface View2 extends BaseView {

        void showVolunteerQuery(QueryGaokaoVolunteer data);

        void showVolunteerMessage(String title, String content);

        void showVolunteerResult(QueryGaokaoVolunteer data);

    }

    interface Presenter extends BasePresenter<View2> {
    }
}
