/*
 * Declares a view and a presenter typed to it. The view shows three tiers of volunteer option
 * strings and a chosen SelectSpicaltiesVolunteer. It also shows empty, error, saved and
 * save-failure states.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.SelectSpicaltiesVolunteer;

import java.util.ArrayList;

public interface SpecialVolunteerSelectContract {

    interface View2 extends BaseView {
        /**
         * options holds flat strings, while options2 and options3 are lists of lists.
         */
        void showVolunteerOptions(ArrayList<String> options, ArrayList<ArrayList<String>> options2, ArrayList<ArrayList<String>> options3);

        void showSelectedVolunteer(SelectSpicaltiesVolunteer selectedVolunteer);

        void showVolunteerEmpty();

        void showVolunteerError();

        void showVolunteerSaved();

        void showVolunteerSaveFailure();
    }

    interface Presenter extends BasePresenter<View2> {
    }
}
