/*
 * MVP contract for live course orders: the view shows order info, or an error flagged by whether
 * it hit the first page.
 */
package com.valvotro.ewt360.eroom.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.eroom.model.PayLiveOrderInfoEntity;

public interface LiveOrderContract {
    interface View2 extends BaseView {
        void showOrderInfo(PayLiveOrderInfoEntity data);

        void showOrderError(boolean isFirstPage, String errorMessage);
    }

    interface Presenter extends BasePresenter<View2> {

    }
}
