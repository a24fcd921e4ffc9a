/*
 * Fetches all tags for an id with a request signed over that id, and hands the list to showTags on
 * success. Unlike the other presenters here, its error handler calls nothing on the view, so a
 * failed load leaves the view as it was.
 */
package com.valvotro.ewt360.fm.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.fm.api.FmApi;
import com.valvotro.ewt360.fm.api.FmApiProvider;
import com.valvotro.ewt360.fm.contract.FmTagContract;
import com.valvotro.ewt360.fm.model.FmTagBean;

import java.util.ArrayList;

public class TagPresenter extends RxPresenter<FmTagContract.FmTagView> implements FmTagContract.FmTagPresenter {

    FmApi api = FmApiProvider.getInstance().getApi();

    @Override
    public void loadTags(int rId) {

        addSubscribe(api.getAllTags(rId, SignUtils.signParams(rId+""))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<ArrayList<FmTagBean>>unwrapResponse())
                .subscribeWith(new ErrorObserver<ArrayList<FmTagBean>>() {
                    @Override
                    public void onNext(ArrayList<FmTagBean> fmTagBeen) {
                        onSuccess(fmTagBeen);
                    }

                    // Plain helper called from onNext, not an ErrorObserver override.
                    public void onSuccess(ArrayList<FmTagBean> data) {
                        mView.showTags(data);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        // tag loading errors are ignored
                    }
                }));
    }
}
