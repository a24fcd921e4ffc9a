/*
 * Loads a teacher's series live list through TeacherApiFactory and shows it, forwarding API errors
 * with their code and message.
 */
package com.valvotro.ewt360.eroom.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.eroom.api.TeacherApiFactory;
import com.valvotro.ewt360.eroom.contract.SeriesLiveContract;
import com.valvotro.ewt360.eroom.model.SeriesLiveListBean;

public class SeriesLiveListPresenter extends RxPresenter<SeriesLiveContract.View2>  implements SeriesLiveContract.Presenter {
    /**
     * Sent as the String "20"; being protected, a subclass can set another value before loading.
     */
    protected String pageSize = "20";
    public void loadSeriesLiveList(String teacherId) {
        addSubscribe(TeacherApiFactory.getService().getSeriesLiveList(teacherId,pageSize)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<SeriesLiveListBean>unwrapResponse())
                .subscribeWith((ErrorObserver<SeriesLiveListBean>) new ErrorObserver<SeriesLiveListBean>() {
                    @Override
                    public void onNext(SeriesLiveListBean bean) {
                        mView.showSeriesLive(bean);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        mView.showError(code,error);
                    }
                }));
    }
}
