/*
 * MVP contract whose view shows one series live list; the presenter adds no methods.
 */
package com.valvotro.ewt360.eroom.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.eroom.model.SeriesLiveListBean;

public interface SeriesLiveContract {
    interface View2 extends BaseView {

        void showSeriesLive(SeriesLiveListBean data);
    }

    interface Presenter extends BasePresenter<View2> {

    }
}
