/*
 * Loads the current user's classes and passes them to the view. The token comes from the account
 * preferences rather than from the caller, and the request carries only a signature built from it.
 * A successful list goes straight to showClasses, and API errors go to showError with their code.
 */
package com.valvotro.ewt360.homework.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.homework.contract.ClassListContract;
import com.valvotro.ewt360.homework.http.HomeworkHttpClient;
import com.valvotro.ewt360.homework.http.HomeworkService;
import com.valvotro.ewt360.homework.model.MyClassBean;

import java.util.ArrayList;

public class ClassListPresenter extends RxPresenter<ClassListContract.ClassListView> implements ClassListContract.ClassListPresenter {

    /**
     * Package-private and set once in the constructor from the shared HomeworkHttpClient.
     */
    HomeworkService httpService;

    public ClassListPresenter() {
        this.httpService = HomeworkHttpClient.getInstance().getService();
    }

    public void loadClasses() {
        String token = AccountPrefs.getToken(MstApplication.getInstance());
        // The signature is built from the token alone, and that is all the request sends.
        String sign = SignUtils.signParams(token);
        addSubscribe(httpService.getMyClass(sign)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<ArrayList<MyClassBean>>() {
                    @Override
                    public void onNext(ArrayList<MyClassBean> classBeen) {
                        onClassesLoaded(classBeen);
                    }

                    public void onClassesLoaded(ArrayList<MyClassBean> classBeen) {
                        mView.showClasses(classBeen);
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        // All API error codes are treated alike here.
                        mView.showError(code, message);
                    }
                }));
    }
}
