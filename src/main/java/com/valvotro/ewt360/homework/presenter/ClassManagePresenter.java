/*
 * Handles a select-class screen with two signed calls that read the token from the account
 * preferences. loadClasses fetches the class list and splits its errors: code 300 goes to
 * showLoadError and any other code to showError. updateHomeworkStatus joins a class by code and
 * student id and shows the empty view when the call succeeds.
 */
package com.valvotro.ewt360.homework.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.homework.contract.SelectClassContract;
import com.valvotro.ewt360.homework.http.HomeworkHttpClient;
import com.valvotro.ewt360.homework.http.HomeworkService;
import com.valvotro.ewt360.homework.model.MyClassBean;

import java.util.ArrayList;

public class ClassManagePresenter extends RxPresenter<SelectClassContract.SelectClassView> implements SelectClassContract.SelectClassPresenter {

    HomeworkService httpService;

    public ClassManagePresenter() {
        this.httpService = HomeworkHttpClient.getInstance().getService();
    }

    public void loadClasses() {
        String token = AccountPrefs.getToken(MstApplication.getInstance());
        String sign = SignUtils.signParams(token);
        addSubscribe(httpService.getClassList(sign)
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
                        // Code 300 gets its own view path, which is separate from the general
                        // error display.
                        if (code == 300) {
                            mView.showLoadError(code, message);
                        } else {
                            mView.showError(code, message);
                        }
                    }
                }));
    }

    public void updateHomeworkStatus(String code, String studentId) {
        String token = AccountPrefs.getToken(MstApplication.getInstance());
        // The signature covers the code, the student id and the token in this order, which is the
        // same order as the joinClass arguments.
        String sign = SignUtils.signParams(code, studentId, token);

        addSubscribe(httpService.joinClass(code, studentId, sign)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean joinResult) {
                        onJoinResult(joinResult);
                    }

                    public void onJoinResult(Boolean joinResult) {
                        // The Boolean result is not inspected, so any successful response,
                        // including false, shows the empty view.
                        mView.showEmptyView();
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        // Join errors use their own view method, separate from the list errors
                        // above.
                        mView.showJoinError(code, message);
                    }
                }));
    }
}
