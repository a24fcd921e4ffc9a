/*
 * Sends a like for an FM post or for a news comment, using an FmCommentApi that the factory
 * creates on each call. The post like hits a code-only endpoint, so it unwraps with
 * unwrapCodeToString and on success only calls showEmpty. The comment like returns a message
 * string that goes to showMessage. Both route failures to showError with the status code and
 * message.
 */
package com.valvotro.ewt360.fm.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.fm.api.FmCommentApiFactory;
import com.valvotro.ewt360.fm.contract.SimpleStatusContract;

public class FmPraisePresenter extends RxPresenter<SimpleStatusContract.SimpleStatusView> implements SimpleStatusContract.SimpleStatusPresenter {
    @Override
    public void praisePost(String pid) {
        String signKey = "SIGN_KEY_PLACEHOLDER";
        // pid is signed between two copies of the key, e.g. pid "9" signs as key, 9, key.
        addSubscribe(
                FmCommentApiFactory
                        .create()
                        .praisePost(pid, SignUtils.joinAndEncode(signKey, pid, signKey))
                        .compose(RxTransformers.applySchedulers())
                        .compose(RxTransformers.unwrapCodeToString())
                        .subscribeWith(new ErrorObserver<String>() {
                            @Override
                            public void onNext(String resp) {
                                mView.showEmpty();
                            }

                            @Override
                            public void onApiError(int statusCode, String errMsg) {
                                mView.showError(statusCode, errMsg);
                            }
                        })
        );
    }

    @Override
    public void praiseComment(int id) {
        // The type field is fixed at 0, and that same 0 is signed as the string "0" after the id,
        // so changing one means changing the other.
        addSubscribe(
                FmCommentApiFactory
                        .create()
                        .praiseComment(id, 0, SignUtils.signParams(id + "", "0"))
                        .compose(RxTransformers.applySchedulers())
                        .compose(RxTransformers.unwrapResponse())
                        .subscribeWith(new ErrorObserver<String>() {
                            @Override
                            public void onNext(String resp) {
                                mView.showMessage(resp);
                            }

                            @Override
                            public void onApiError(int statusCode, String errMsg) {
                                mView.showError(statusCode, errMsg);
                            }
                        })
        );
    }
}
