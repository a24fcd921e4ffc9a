/*
 * MVP contract whose view shows a live playback entry entity; the presenter adds no methods.
 */
package com.valvotro.ewt360.eroom.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.eroom.model.LiveEntryPlaybackEntity;

public interface LivePlaybackContract {
    interface View2 extends BaseView {
        void showPlaybackEntry(LiveEntryPlaybackEntity data);
    }

    interface Presenter extends BasePresenter<View2> {

    }
}
