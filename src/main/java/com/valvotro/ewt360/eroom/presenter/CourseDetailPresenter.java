/*
 * Each method signs the course id with SignUtils.signParams, sends one request through
 * StudyClient's service with the shared scheduler transformer, registers it with addSubscribe and
 * reports to the view. Two methods add or remove a collect entry for the id and report with fixed
 * error codes and messages. The other two fetch course data, unwrap the response and show the
 * entity, or show a network-error or empty state instead of the server's message.
 */
package com.valvotro.ewt360.eroom.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.BaseResponse;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.download.model.CourseItemEntity;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.eroom.api.StudyClient;
import com.valvotro.ewt360.eroom.contract.CourseDetailContract;
import com.valvotro.ewt360.eroom.model.CourseDetailEntity;

public class CourseDetailPresenter extends RxPresenter<CourseDetailContract.View2> implements CourseDetailContract.Presenter {

    /**
     * Sends addCollect and calls onFollowSuccess for any response that reaches onNext; the
     * response body is not read.
     */
    @Override
    public void loadDetail(String id) {
        String sign = SignUtils.signParams(id);
        addSubscribe(StudyClient.getInstance().getService().addCollect(id, sign)
                .compose(RxTransformers.applySchedulers())
                .subscribeWith((ErrorObserver<BaseResponse<String>>) new ErrorObserver<BaseResponse<String>>() {

                    @Override
                    public void onNext(BaseResponse<String> response) {
                        mView.onFollowSuccess();
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        // The server's code and message are dropped; the view always gets -1 with
                        // a fixed message.
                        mView.showError(-1, "关注失败！");
                    }
                }));
    }

    @Override
    public void loadCatalog(String id) {
        String sign = SignUtils.signParams(id);
        addSubscribe(StudyClient.getInstance().getService().deleteCollect(id, sign)
                .compose(RxTransformers.applySchedulers())
                .subscribeWith((ErrorObserver<BaseResponse<String>>) new ErrorObserver<BaseResponse<String>>() {

                    @Override
                    public void onNext(BaseResponse<String> response) {
                        mView.onUnfollowSuccess();
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        // Code -2 lets the view tell this failure from the -1 that loadDetail
                        // reports.
                        mView.showError(-2, "取消关注失败,请检查网络！");
                    }
                }));
    }

    @Override
    public void followCourse(String id) {
        final String sign = SignUtils.signParams(id);
        // unwrapResponse turns the response into a CourseItemEntity before onNext sees it.
        addSubscribe(StudyClient.getInstance().getService().getCourseInfos(id, sign)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<CourseItemEntity>unwrapResponse())
                .subscribeWith((ErrorObserver<CourseItemEntity>) new ErrorObserver<CourseItemEntity>() {
            @Override
            public void onNext(CourseItemEntity entity) {
                mView.showCourseItem(entity);
            }

            @Override
            public void onApiError(int code, String error) {
                // Every API error leads to showNetworkError, whatever its code.
                mView.showNetworkError();
            }
        }));
    }

    @Override
    public void shareCourse(String id) {
        final String sign = SignUtils.signParams(id);
        addSubscribe(StudyClient.getInstance().getService().getCourseDetails(id, sign)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<CourseDetailEntity>unwrapResponse())
                .subscribeWith((ErrorObserver<CourseDetailEntity>) new ErrorObserver<CourseDetailEntity>() {
                    @Override
                    public void onNext(CourseDetailEntity entity) {
                        mView.showCourseDetail(entity);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        // Failure shows the empty state and passes no code or message.
                        mView.showEmpty();
                    }
                }));
    }
}
