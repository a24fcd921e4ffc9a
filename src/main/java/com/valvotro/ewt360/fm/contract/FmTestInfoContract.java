/*
 * Pairs a view that receives one FMTestInfoBean with a presenter that loads it by test id, plate
 * id, subject id and page index.
 */
package com.valvotro.ewt360.fm.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.fm.model.FMTestInfoBean;

public interface FmTestInfoContract {
    interface FmTestInfoView extends BaseView {
        void showTestInfo(FMTestInfoBean fmTestInfoBean);
    }

    interface FmTestInfoPresenter extends BasePresenter<FmTestInfoView> {
        void loadTestInfo(int testId, int plateId, int subjectId, int pageIndex);
    }
}
