/*
 * Fetches the signup situation of one series as a PriceReminder and shows it, forwarding API
 * errors with their code and message.
 */
package com.valvotro.ewt360.eroom.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.eroom.api.ServiceFactory;
import com.valvotro.ewt360.eroom.api2.LiveApi;
import com.valvotro.ewt360.eroom.contract.PriceReminderContract;
import com.valvotro.ewt360.eroom.model.PriceReminder;

public class PriceReminderPresenter extends RxPresenter<PriceReminderContract.View2> implements PriceReminderContract.Presenter {

    /**
     * Created with the presenter from ServiceFactory.getProtocolService.
     */
    LiveApi liveService = ServiceFactory.getProtocolService();

    public void loadPriceReminder(String courseId) {
        addSubscribe(liveService.getSeriesSignupSituation(courseId)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<PriceReminder>unwrapResponse())
                .subscribeWith((ErrorObserver<PriceReminder>) new ErrorObserver<PriceReminder>() {
                    @Override
                    public void onNext(PriceReminder reminder) {
                        mView.showPriceReminder(reminder);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        mView.showError(code,error);
                    }
                }));
    }
}
