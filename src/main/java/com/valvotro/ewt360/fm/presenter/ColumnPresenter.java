/*
 * Fetches one column's detail through FmApi's getProgramDetail and passes the unwrapped ColumnBean
 * to showColumn, or passes the status code and message to showError. It uses the same sign,
 * schedule, unwrap and addSubscribe chain as the column list presenter.
 */
package com.valvotro.ewt360.fm.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.fm.api.FmApi;
import com.valvotro.ewt360.fm.api.FmApiProvider;
import com.valvotro.ewt360.fm.contract.ColumnDetailContract;
import com.valvotro.ewt360.fm.model.ColumnBean;

public class ColumnPresenter extends RxPresenter<ColumnDetailContract.ColumnDetailView> implements ColumnDetailContract.ColumnDetailPresenter {

    FmApi api = FmApiProvider.getInstance().getApi();

    @Override
    public void loadColumn(int pageIndex, int pageSize) {
        // pageIndex and pageSize are both sent and signed as decimal strings, in that order.
        addSubscribe(api.getProgramDetail(pageIndex, pageSize, SignUtils.signParams(pageIndex + "", pageSize + ""))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<ColumnBean>() {
                    @Override
                    public void onNext(ColumnBean resp) {
                        mView.showColumn(resp);
                    }

                    @Override
                    public void onApiError(int statusCode, String errMsg) {
                        mView.showError(statusCode, errMsg);
                    }
                })
        );
    }
}
