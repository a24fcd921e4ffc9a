/*
 * Backs the personal-center screen with five independent requests, each forwarding its unwrapped
 * payload to one view method and any API error to showError. Advice comes from the web API, and
 * homework from the simple API with the stored token and an Md5Utils signature. The class checks
 * and the class list come from the teacher API, signed over the token. No state is kept between
 * calls, so they may be issued in any order, and each reads the token afresh.
 */
package com.valvotro.ewt360.personalcenter.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.personalcenter.api.SimpleApiClient;
import com.valvotro.ewt360.personalcenter.api.TeacherApiClient;
import com.valvotro.ewt360.personalcenter.api.WebApiClient;
import com.valvotro.ewt360.personalcenter.contract.MyDataContract;
import com.valvotro.ewt360.personalcenter.model.HomeworkBean;
import com.valvotro.ewt360.personalcenter.model.MyClassBean;
import com.valvotro.ewt360.personalcenter.model.PersonalAdviceBean;
import com.valvotro.ewt360.personalcenter.utils.Md5Utils;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterPresenter extends RxPresenter<MyDataContract.MyDataView> implements MyDataContract.MyDataPresenter {

    /**
     * Calls getAdviceList with a null argument and shows the resulting list of PersonalAdviceBean
     * through showAdvice.
     */
    public void loadPersonalAdvice() {
        addSubscribe(
            WebApiClient.getInstance().getWebApi().getAdviceList(null)
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.<List<PersonalAdviceBean>>unwrapResponse())
                    .subscribeWith(new ErrorObserver<List<PersonalAdviceBean>>() {
                        @Override
                        public void onNext(List<PersonalAdviceBean> response) {
                            handleAdvice(response);
                        }

                        public void handleAdvice(List<PersonalAdviceBean> data) {
                            mView.showAdvice(data);
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            // Errors from all five requests share showError, so the view cannot
                            // tell from the call alone which request failed.
                            mView.showError(code, msg);
                        }
                    })
        );
    }

    /**
     * Here the token itself is sent along with a separate signature from Md5Utils.md5Signature(),
     * which takes no inputs, unlike the SignUtils-signed calls below.
     */
    public void loadHomework() {
        addSubscribe(
            SimpleApiClient.getInstance().getApi()
                    .getHomework(AccountPrefs.getToken(MstApplication.getInstance()), Md5Utils.md5Signature())
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.<HomeworkBean>unwrapResponse())
                    .subscribeWith(new ErrorObserver<HomeworkBean>() {
                        @Override
                        public void onNext(HomeworkBean response) {
                            handleHomework(response);
                        }

                        public void handleHomework(HomeworkBean data) {
                            mView.showHomework(data);
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            mView.showError(code, msg);
                        }
                    })
        );
    }

    public void checkClassJoined() {
        // The token is read at call time from AccountPrefs, so a change of account shows on the
        // next call; only the signature derived from it is sent.
        String token = AccountPrefs.getToken(MstApplication.getInstance());
        String signature = SignUtils.signParams(token);
        addSubscribe(
            TeacherApiClient.getInstance().getApi().getJoinedStatus(signature)
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.<Boolean>unwrapResponse())
                    .subscribeWith(new ErrorObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean response) {
                            handleJoined(response);
                        }

                        // The joined flag is passed straight to showProgress, and the presenter
                        // does not interpret it.
                        public void handleJoined(Boolean hasJoined) {
                            mView.showProgress(hasJoined);
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            mView.showError(code, msg);
                        }
                    })
        );
    }

    /**
     * Uses the same token signing as checkClassJoined, but queries getClassStatus and passes its
     * Boolean to showEmpty.
     */
    public void checkClassStatus() {
        String token = AccountPrefs.getToken(MstApplication.getInstance());
        String signature = SignUtils.signParams(token);
        addSubscribe(
            TeacherApiClient.getInstance().getApi().getClassStatus(signature)
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.<Boolean>unwrapResponse())
                    .subscribeWith(new ErrorObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean response) {
                            handleEmpty(response);
                        }

                        public void handleEmpty(Boolean empty) {
                            mView.showEmpty(empty);
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            mView.showError(code, msg);
                        }
                    })
        );
    }

    /**
     * Uses the same signing as the two checks above; the resulting ArrayList<MyClassBean> goes
     * unchanged to showClasses.
     */
    public void loadMyClasses() {
        String token = AccountPrefs.getToken(MstApplication.getInstance());
        String signature = SignUtils.signParams(token);
        addSubscribe(
            TeacherApiClient.getInstance().getApi().getMyClasses(signature)
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.<ArrayList<MyClassBean>>unwrapResponse())
                    .subscribeWith(new ErrorObserver<ArrayList<MyClassBean>>() {
                        @Override
                        public void onNext(ArrayList<MyClassBean> response) {
                            handleClasses(response);
                        }

                        public void handleClasses(ArrayList<MyClassBean> myClassBeen) {
                            mView.showClasses(myClassBeen);
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            mView.showError(code, msg);
                        }
                    })
        );
    }
}
