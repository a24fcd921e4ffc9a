/*
 * Defines a view for SelectSpicaltiesVolunteer data and a presenter typed to it. The view also
 * shows a selected count, save success and failure, error and empty states, and three levels of
 * option names.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.SelectSpicaltiesVolunteer;

import java.util.ArrayList;

public interface SpecialVolunteerContract {
    interface View2 extends BaseView {

        void showSelectedCount(int count);

        void showSaveFailure();

        void showSaveSuccess();

        void showSpecialtyError();

        void showSpecialtyEmpty();

        /**
         * Takes three levels of names; the second and third levels are nested lists rather than
         * flat ones.
         */
        void showSpecialtyOptions(ArrayList<String> firstNames, ArrayList<ArrayList<String>> secondNames, ArrayList<ArrayList<String>> thirdNames);

        void showSpecialtyVolunteer(SelectSpicaltiesVolunteer selectSpicaltiesVolunteer);
    }

    interface Presenter extends BasePresenter<View2> {

    }
}
