/*
 * Loads one page of a station's program list, ordered by the isasc flag, and passes the result to
 * showProgramList or the API error to showError. Pages are fixed at 20 items, and the caller
 * supplies the station, the order and the page number.
 */
package com.valvotro.ewt360.fm.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.fm.api.FmApi;
import com.valvotro.ewt360.fm.api.FmApiProvider;
import com.valvotro.ewt360.fm.contract.FmProgramListContract;
import com.valvotro.ewt360.fm.model.FMProgramListBean;

public class ProgramListPresenter extends RxPresenter<FmProgramListContract.FmProgramListView> implements FmProgramListContract.FmProgramListPresenter {

    FmApi api = FmApiProvider.getInstance().getApi();

    @Override
    public void loadProgramList(int stationId, int isasc, int pageno) {

        int pagesize = 20;
        // getFmList takes isasc before stationId, but the signature lists stationId first. The two
        // orders differ, so changing either one changes what is sent.
        addSubscribe(api.getFmList(isasc, stationId, pageno, pagesize, SignUtils.signParams(stationId + "", isasc + "", pageno + "", pagesize + ""))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<FMProgramListBean>unwrapResponse())
                .subscribeWith(new ErrorObserver<FMProgramListBean>() {
                    @Override
                    public void onNext(FMProgramListBean fmProgramListBean) {
                        onSuccess(fmProgramListBean);
                    }

                    public void onSuccess(FMProgramListBean data) {
                        mView.showProgramList(data);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        mView.showError(code, error);
                    }
                }));
    }
}
