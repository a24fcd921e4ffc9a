/*
 * Provides personal-center services under an ARouter path: a local sign-in flag kept in
 * FlagHolder, a sign-in request, and calls that add or subtract credit. init must run before
 * addCredit or subCredit, because it supplies the context and account action they use; until then
 * gradeAction is null. sign sends signIn(2) through the Retrofit service and applies the shared
 * scheduler and response-unwrapping transformers. It then reports either the SignInBean's
 * signInValue or the API error code and message to the caller's callback, and returns the
 * Disposable so the caller can cancel the request.
 */
package com.valvotro.ewt360.personalcenter;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.action.impl.AccountActionImpl;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.core.personalcenter.ActionCallback;
import com.valvotro.ewt360.core.personalcenter.CreditCallback;
import com.valvotro.ewt360.core.personalcenter.IPersonalCenterManager;
import com.valvotro.ewt360.core.personalcenter.SignCallback;
import com.valvotro.ewt360.personalcenter.api.RetrofitClient;
import com.valvotro.ewt360.personalcenter.utils.FlagHolder;
import com.valvotro.ewt360.personalcenter.model.SignInBean;

import io.reactivex.disposables.Disposable;

@Route(path = "/personalcneter/defaultProvider")
public class MstPersonalCenterManager implements IPersonalCenterManager {
    private Context context;
    private AccountActionImpl gradeAction;

    @Override
    public boolean hasSign() {
        // Reads only the flag held in FlagHolder; nothing is queried from the server here.
        return FlagHolder.getFlag();
    }

    @Override
    public void setSignRecord(boolean signed) {
        // Only records the flag locally; sign does not call this itself, so the caller must record
        // a successful sign-in.
        FlagHolder.setFlag(signed);
    }

    @Override
    public Disposable sign(final SignCallback callback) {
        return RetrofitClient.getInstance().getService()
                .signIn(2)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The unwrapped stream emits Object, so each item is cast to SignInBean;
                        // an item of any other type throws ClassCastException here.
                        onSignInBean((SignInBean) o);
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        callback.onFailure(code, message);
                    }

                    public void onSignInBean(SignInBean bean) {
                        // A null bean reports nothing, so the callback gets neither onSuccess nor
                        // onFailure.
                        if (bean != null)
                            callback.onSuccess(bean.signInValue);
                    }
                });
    }


    @Override
    public void addCredit(int startGrade, int endGrade, String url, final CreditCallback callback) {
        // Passes the grade range and url to the account action; the ApiCallback's boolean picks
        // onSuccess, otherwise onFailure gets the code and message.
        gradeAction.queryRange(startGrade, endGrade, url, new ApiCallback(context, "data") {

            @Override
            public void onResult(boolean b, int i, String s, String... strings) {
                if (b) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(i, s);
                }
            }
        });
    }

    @Override
    public void subCredit(int startGrade, int endGrade, String url, final ActionCallback callback) {
        // Same flow as addCredit, but it goes through updateRange and reports to an
        // ActionCallback.
        gradeAction.updateRange(startGrade, endGrade, url, new ApiCallback(context, "data") {

            @Override
            public void onResult(boolean b, int i, String s, String... strings) {
                if (b) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(i, s);
                }
            }
        });
    }

    @Override
    public void init(Context context) {

        this.context = context;
        // Taken from the application singleton, so init depends on MstApplication already
        // existing.
        this.gradeAction = MstApplication.getInstance().getAccountAction();
    }
}
