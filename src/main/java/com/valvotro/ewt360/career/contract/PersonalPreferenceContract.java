/*
 * Defines a view that shows PersonalPreference data or an empty state. It updates one position
 * with either preference text or an int progress value.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.PersonalPreference;

public interface PersonalPreferenceContract {

    interface View2 extends BaseView {
        void showPersonalPreference(PersonalPreference data);

        void showPreferenceEmpty();

        void showPreferenceText(int position, String preferenceText);

        void showPreferenceRange(int position, int progress);

    }

    interface Presenter extends BasePresenter<View2> {
    }
}
