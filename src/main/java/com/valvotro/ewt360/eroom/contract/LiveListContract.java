/*
 * MVP contract whose view shows one live list entity; its presenter adds nothing to BasePresenter.
 */
package com.valvotro.ewt360.eroom.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.eroom.model.LiveListEntity;

public interface LiveListContract {
    interface View2 extends BaseView {
        void showLiveList(LiveListEntity liveList);
    }

    interface Presenter extends BasePresenter<View2> {

    }
}
