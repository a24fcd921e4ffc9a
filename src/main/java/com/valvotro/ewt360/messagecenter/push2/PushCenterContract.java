package com.valvotro.ewt360.messagecenter.push2;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.messagecenter.model.PushCenterEntity;

/**
 * The message center's channel list: the presenter loads the index, the view shows its channels.
 */
public interface PushCenterContract {

    interface PushCenterView extends BaseView {
        void showPushCenter(PushCenterEntity entity);
    }

    interface PushCenterPresenter extends BasePresenter<PushCenterView> {
        void loadPushCenter();
    }
}
