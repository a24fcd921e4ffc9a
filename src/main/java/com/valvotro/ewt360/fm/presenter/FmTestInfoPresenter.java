/*
 * Loads test info for a test, plate, subject and page through FmTestApi and passes the unwrapped
 * FMTestInfoBean to showTestInfo, or passes the status code and message to showError.
 */
package com.valvotro.ewt360.fm.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.fm.api.FmTestApi;
import com.valvotro.ewt360.fm.api.FmTestApiFactory;
import com.valvotro.ewt360.fm.contract.FmTestInfoContract;
import com.valvotro.ewt360.fm.model.FMTestInfoBean;

public class FmTestInfoPresenter extends RxPresenter<FmTestInfoContract.FmTestInfoView> implements FmTestInfoContract.FmTestInfoPresenter {

    /**
     * Obtained once per presenter from the FmTestApiFactory singleton.
     */
    FmTestApi api = FmTestApiFactory.getInstance().createApi();

    @Override
    public void loadTestInfo(int testId, int plateId, int subjectId, int pageIndex) {
        // All four ints are signed as decimal strings in request order; e.g. test 3, plate 1,
        // subject 2, page 1 sign as "3", "1", "2", "1".
        addSubscribe(api.getTestInfo(testId, plateId, subjectId, pageIndex, SignUtils.signParams(testId + "", plateId + "", subjectId + "", pageIndex + ""))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<FMTestInfoBean>() {
                    @Override
                    public void onNext(FMTestInfoBean resp) {
                        mView.showTestInfo(resp);
                    }

                    @Override
                    public void onApiError(int statusCode, String errMsg) {
                        mView.showError(statusCode, errMsg);
                    }
                })
        );
    }
}
