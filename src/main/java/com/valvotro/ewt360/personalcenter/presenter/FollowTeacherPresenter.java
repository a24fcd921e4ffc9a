/*
 * Requests the followed-teacher list with a signature built from no values, and hands the
 * unwrapped ArrayList<FollowTeacher> to showFollowTeachers, or the code and message to showError.
 */
package com.valvotro.ewt360.personalcenter.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.personalcenter.api.CollectionApiClient;
import com.valvotro.ewt360.personalcenter.client.api.CollectionApi;
import com.valvotro.ewt360.personalcenter.contract.FollowTeacherContract;
import com.valvotro.ewt360.personalcenter.model.FollowTeacher;

import java.util.ArrayList;

public class FollowTeacherPresenter extends RxPresenter<FollowTeacherContract.FollowTeacherView> implements FollowTeacherContract.FollowTeacherPresenter {

    /**
     * Package-private, obtained once from CollectionApiClient.
     */
    CollectionApi teacherService = CollectionApiClient.getApi();

    public void loadFollowTeachers() {
        // buildParams() is called with no arguments, so the only thing sent is SignUtils'
        // signature over an empty value list.
        addSubscribe(
            teacherService.getFollowTeachers(buildParams())
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.<ArrayList<FollowTeacher>>unwrapResponse())
                    .subscribeWith(new ErrorObserver<ArrayList<FollowTeacher>>() {
                        @Override
                        public void onNext(ArrayList<FollowTeacher> response) {
                            handleTeachers(response);
                        }

                        public void handleTeachers(ArrayList<FollowTeacher> teachers) {
                            mView.showFollowTeachers(teachers);
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            mView.showError(code, msg);
                        }
                    })
        );
    }

    /**
     * Forwards its varargs to SignUtils.signParams; with no arguments it receives an empty array,
     * not null.
     */
    private String buildParams(String... values) {
        return SignUtils.signParams(values);
    }
}
