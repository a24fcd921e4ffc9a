/*
 * MVP contract whose view shows one price reminder; the presenter adds no methods.
 */
package com.valvotro.ewt360.eroom.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.eroom.model.PriceReminder;

public interface PriceReminderContract {
    interface View2 extends BaseView {
        void showPriceReminder(PriceReminder data);
    }

    interface Presenter extends BasePresenter<View2> {

    }
}
