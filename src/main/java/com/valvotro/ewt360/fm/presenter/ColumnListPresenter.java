/*
 * Loads one page of columns through FmApi and hands the list to the view, or hands the status code
 * and message to the view's error method. The chain signs the page index and size, applies the
 * shared schedulers transformer, unwraps the response to its payload and registers the
 * subscription with addSubscribe.
 */
package com.valvotro.ewt360.fm.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.fm.api.FmApi;
import com.valvotro.ewt360.fm.api.FmApiProvider;
import com.valvotro.ewt360.fm.contract.ColumnListContract;
import com.valvotro.ewt360.fm.model.ColumnBean;

import java.util.ArrayList;

public class ColumnListPresenter extends RxPresenter<ColumnListContract.ColumnListView> implements ColumnListContract.ColumnListPresenter {
    /**
     * Taken from the FmApiProvider singleton when the presenter is constructed.
     */
    FmApi api = FmApiProvider.getInstance().getApi();

    @Override
    public void loadColumns(int pageIndex, int pageSize) {

        // Sign values are the two numbers as decimal strings in request order, e.g. page 2 with
        // size 20 signs "2" then "20".
        addSubscribe(
                api.getProgramList(pageIndex, pageSize, SignUtils.signParams(pageIndex + "", pageSize + ""))
                        .compose(RxTransformers.applySchedulers())
                        .compose(RxTransformers.unwrapResponse())
                        .subscribeWith(new ErrorObserver<ArrayList<ColumnBean>>() {
                            @Override
                            public void onNext(ArrayList<ColumnBean> resp) {
                                mView.showColumns(resp);
                            }

                            @Override
                            public void onApiError(int statusCode, String errMsg) {
                                mView.showError(statusCode, errMsg);
                            }
                        })
        );
    }
}
