/*
 * Gives a major-choice view loading, failure, empty and saved states, and a callback that shows a
 * list of SelectSpicatioasMajor items. The presenter adds no methods.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.SelectSpicatioasMajor;

import java.util.ArrayList;

public interface SpecialtyMajorContract {
    interface View2 extends BaseView {

        void showChoiceLoading();

        void showChoiceFailure();

        void showChoiceEmpty();

        void showMajorChoices(ArrayList<SelectSpicatioasMajor> choices);

        void showChoiceSaved();
    }

    interface Presenter extends BasePresenter<View2> {
    }
}
