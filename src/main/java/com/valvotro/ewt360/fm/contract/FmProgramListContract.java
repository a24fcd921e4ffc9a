/*
 * Pairs a view that receives one FMProgramListBean with a presenter that loads a station's program
 * list, given a station id, an int isasc value and a page number.
 */
package com.valvotro.ewt360.fm.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.fm.model.FMProgramListBean;

public interface FmProgramListContract {
    interface FmProgramListView extends BaseView {
        void showProgramList(FMProgramListBean listBean);
    }

    interface FmProgramListPresenter extends BasePresenter<FmProgramListView> {
        void loadProgramList(int stationId, int isasc, int pageno);
    }
}
