/*
 * Loads live course data from the protocol service: a series detail by course id and the live
 * config. Each response is unwrapped through RxTransformers and handed to the view, and both
 * subscriptions go through addSubscribe.
 */
package com.valvotro.ewt360.eroom.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.eroom.api.ServiceFactory;
import com.valvotro.ewt360.eroom.api2.LiveApi;
import com.valvotro.ewt360.eroom.contract.LiveCourseContract;
import com.valvotro.ewt360.eroom.model.LiveConfig;
import com.valvotro.ewt360.eroom.model.LiveCourseDetailBean;

public class LiveCoursePresenter extends RxPresenter<LiveCourseContract.View2> implements LiveCourseContract.Presenter {

    /**
     * Created with the presenter and shared by both methods.
     */
    LiveApi liveService = ServiceFactory.getProtocolService();

    /**
     * Shows the unwrapped detail, or forwards the API error code and message.
     */
    public void getLiveCourseDetail(String courseId) {
        addSubscribe(liveService.getLiveSeriesDetail(courseId)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<LiveCourseDetailBean>unwrapResponse())
                .subscribeWith((ErrorObserver<LiveCourseDetailBean>) new ErrorObserver<LiveCourseDetailBean>() {
                    @Override
                    public void onNext(LiveCourseDetailBean bean) {
                        mView.showLiveDetail(bean);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        mView.showError(code,error);
                    }
                }));
    }

    public void getLiveConfig() {
        // Requests the config with argument 0; onApiError below is empty, so on an API error the
        // view gets no callback.
        addSubscribe(liveService.getLiveConfigPlayback(0)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<LiveConfig>unwrapResponse())
                .subscribeWith((ErrorObserver<LiveConfig>) new ErrorObserver<LiveConfig>() {
                    @Override
                    public void onNext(LiveConfig config) {
                        mView.showLiveConfig(config);
                    }

                    @Override
                    public void onApiError(int code, String error) {

                    }
                }));
    }
}
