/*
 * MVP contract for replays: the view gets either parsed series video info or a raw InputStream,
 * and the presenter adds no methods.
 */
package com.valvotro.ewt360.eroom.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.eroom.model.RePlaySeriesVideoInfoBean;

import java.io.InputStream;

public interface ReplayContract {
    interface View2 extends BaseView {

        void showReplayInfo(RePlaySeriesVideoInfoBean json);

        void showReplayStream(InputStream is);

    }

    interface Presenter extends BasePresenter<View2> {

    }
}
