/*
 * Defines a view that shows a MapsCollege, an empty state, or a saved MapsCollege, and a presenter
 * typed to that view.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.MapsCollege;

public interface MapsCollegeContract {

    interface View2 extends BaseView {
        void showCollege(MapsCollege data);

        void showCollegeEmpty();

        void showCollegeSaved(MapsCollege data);
    }

    interface Presenter extends BasePresenter<View2> {
    }
}
