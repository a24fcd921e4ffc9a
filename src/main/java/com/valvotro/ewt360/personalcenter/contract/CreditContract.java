/*
 * Pairs a credit view that shows a CreditRecordResponse with a presenter that loads credit records
 * by page number and page size.
 */
package com.valvotro.ewt360.personalcenter.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.personalcenter.model.CreditRecordResponse;

public interface CreditContract {

    interface CreditView extends BaseView {

        void showCreditRecords(CreditRecordResponse response);
    }

    interface CreditPresenter extends BasePresenter<CreditView> {

        void loadCreditRecords(int page, int pageSize);
    }
}
