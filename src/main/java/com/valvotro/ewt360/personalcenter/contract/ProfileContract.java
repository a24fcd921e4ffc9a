/*
 * Declares a profile view that shows teacher info from LivePayPresenter's LivePayResult or a
 * no-data state, and a presenter with no methods of its own.
 */
package com.valvotro.ewt360.personalcenter.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.personalcenter.presenter.LivePayPresenter;

public interface ProfileContract {

    interface ProfileView extends BaseView {
        void showTeacherInfo(LivePayPresenter.LivePayResult data);

        void showNoData();
    }

    interface ProfilePresenter extends BasePresenter<ProfileView> {
    }
}
