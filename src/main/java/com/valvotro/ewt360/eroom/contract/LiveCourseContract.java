/*
 * MVP contract for a live course: the view shows the live detail bean and the live configuration,
 * and the presenter adds no methods.
 */
package com.valvotro.ewt360.eroom.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.eroom.model.LiveConfig;
import com.valvotro.ewt360.eroom.model.LiveCourseDetailBean;

public interface LiveCourseContract {
    interface View2 extends BaseView {
        void showLiveDetail(LiveCourseDetailBean liveDetail);

        void showLiveConfig(LiveConfig config);
    }

    interface Presenter extends BasePresenter<View2> {

    }
}
