/*
 * Sends one follow request for an id and reports the outcome: on success the server's string is
 * shown as a toast, and on an API error the code and message go to showLoadError. The request goes
 * to the praisePost endpoint, with the id as both the argument and the only signed value.
 */
package com.valvotro.ewt360.fm.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.fm.api.FmApi;
import com.valvotro.ewt360.fm.api.FmApiProvider;
import com.valvotro.ewt360.fm.contract.FmSimpleActionContract;

public class FollowPresenter extends RxPresenter<FmSimpleActionContract.FmSimpleActionView> implements FmSimpleActionContract.FmSimpleActionPresenter {

    FmApi api = FmApiProvider.getInstance().getApi();

    @Override
    public void follow(int aId) {

        addSubscribe(api.praisePost(aId, SignUtils.signParams(aId + ""))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<String>unwrapResponse())
                .subscribeWith(new ErrorObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        onSuccess(s);
                    }

                    public void onSuccess(String data) {
                        mView.showToast(data);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        mView.showLoadError(code, error);
                    }
                }));
    }
}
