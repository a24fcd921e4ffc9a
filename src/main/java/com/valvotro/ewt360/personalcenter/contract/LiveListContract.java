/*
 * Declares a view that shows one LiveListEntity, and a presenter with no methods beyond
 * BasePresenter.
 */
package com.valvotro.ewt360.personalcenter.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.personalcenter.model.LiveListEntity;

public interface LiveListContract {
    interface LiveListView extends BaseView {
        void showLiveList(LiveListEntity data);
    }

    interface LiveListPresenter extends BasePresenter<LiveListView> {
    }
}
