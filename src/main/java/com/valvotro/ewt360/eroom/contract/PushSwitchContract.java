/*
 * MVP contract whose view shows the push switch settings; the presenter adds no methods.
 */
package com.valvotro.ewt360.eroom.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.eroom.model.PushSwitchEntity;

public interface PushSwitchContract {
    interface View2 extends BaseView {
        void showPushSwitch(PushSwitchEntity switches);
    }

    interface Presenter extends BasePresenter<View2> {

    }
}
