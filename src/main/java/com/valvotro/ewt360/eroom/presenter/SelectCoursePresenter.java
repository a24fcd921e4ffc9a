/*
 * Loads the user's followed subjects for a SelectCourseContract.View2, using the same signed
 * request as RecommentPresenter.loadFollowCourses. A non-null list goes to showSelectCourses and
 * API errors go to showError.
 */
package com.valvotro.ewt360.eroom.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.eroom.api.ServiceFactory;
import com.valvotro.ewt360.eroom.contract.SelectCourseContract;
import com.valvotro.ewt360.eroom.model.SelectCourseEntity;

import java.util.ArrayList;

public class SelectCoursePresenter extends RxPresenter<SelectCourseContract.View2> implements SelectCourseContract.Presenter {

    @Override
    public void loadSelectCourses() {
        // The request passes through the shared schedulers and unwrap transformers and is
        // registered with addSubscribe, like the other presenters.
        addSubscribe(ServiceFactory.getInstance().getCommonService().getFollowedSubjects(SignUtils.joinAndEncode("YOUR_SIGN_KEY", "YOUR_SIGN_KEY"))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<ArrayList<SelectCourseEntity>>() {
                    @Override
                    public void onApiError(int code, String error) {
                        // The server's code and message reach the view unchanged.
                        mView.showError(code, error);
                    }

                    @Override
                    public void onNext(ArrayList<SelectCourseEntity> selectCourseEntity) {
                        onSubjects(selectCourseEntity);
                    }

                    public void onSubjects(ArrayList<SelectCourseEntity> respData) {
                        // A null list produces no view call, so the view keeps its current state.
                        if (respData != null) {
                            mView.showSelectCourses(respData);
                        }
                    }
                }));
    }
}
