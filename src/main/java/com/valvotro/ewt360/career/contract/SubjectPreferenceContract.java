/*
 * Defines a view that shows a SelectSubjectPreference, updates one position with an item value,
 * and resets preferences. A presenter is typed to that view.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.SelectSubjectPreference;

public interface SubjectPreferenceContract {
    interface View2 extends BaseView {

        void showSubjectPreference(SelectSubjectPreference selectSubjectPreference);

        void showPreferenceItem(int position, String itemVal);

        void showPreferenceReset();
    }

    interface Presenter extends BasePresenter<View2> {
    }
}
