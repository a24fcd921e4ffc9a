/*
 * Declares a view that shows one SeriesLiveListBean, and a presenter with no methods beyond
 * BasePresenter.
 */
package com.valvotro.ewt360.personalcenter.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.personalcenter.model.SeriesLiveListBean;

public interface SeriesLiveContract {
    interface SeriesLiveView extends BaseView {
        void showSeriesLives(SeriesLiveListBean data);
    }

    interface SeriesLivePresenter extends BasePresenter<SeriesLiveView> {
    }
}
