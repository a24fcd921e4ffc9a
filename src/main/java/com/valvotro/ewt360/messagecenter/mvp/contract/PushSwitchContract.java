/*
 * Defines the view and presenter pair for push switches. The presenter loads every switch into
 * showSwitch, and after a change by type and status it reports the result through updateSwitch.
 */
package com.valvotro.ewt360.messagecenter.mvp.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.messagecenter.model.PushSwitchEntity;

/**
 * Description:消息开关的contract
 */
public interface PushSwitchContract  {
    interface PushSwitchView extends BaseView {
        /**
         * 显示消息发送开关
         */
        void showSwitch(PushSwitchEntity pushSwitchEntity);
        /**
         * 修改开关状态成功
         */
        void updateSwitch(PushSwitchEntity type);
    }

    interface PushSwitchPresenter extends BasePresenter<PushSwitchView> {
        void loadPushSwitch();

        /**
         * status is passed as a string, while type is an int. A successful change comes back
         * through updateSwitch.
         */
        void updatePushSwitch(int type, String status);
    }
}
