package com.valvotro.ewt360.messagecenter.mvp.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;

/**
 * Presenter that reports read state of push messages to the server.
 */
public interface PushPresenter extends BasePresenter<BaseView> {
    /**
     * Marks every message read on the server.
     */
    void syncStatus();

    /**
     * Marks message token of channel pushId read on the server.
     */
    void reportStatus(int pushId, String token);
}
