/*
 * MVP contract for balance recharge. The view shows a recharge URL, a list of records with their
 * total count as a String, an empty state, or a start signal.
 */
package com.valvotro.ewt360.eroom.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.eroom.model.EBalanceRechargeBussiness;

import java.util.List;

public interface RechargeContract {


    interface View2 extends BaseView {

        void showRechargeUrl(String url);

        void showRechargeRecords(String totalCount, List<EBalanceRechargeBussiness> data);

        void showRechargeEmpty();

        void showRechargeStart();
    }

    interface Presenter extends BasePresenter<View2> {

    }
}
