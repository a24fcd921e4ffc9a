/*
 * Fetches two kinds of title lists from the career service and hands them to the attached view.
 * Both load methods build the same Rx chain: schedulers are applied, the response envelope is
 * unwrapped to a CareerNewsTitle, and the subscription is registered through addSubscribe so the
 * base presenter holds it. Results and API errors both go to mView.
 */
package com.valvotro.ewt360.career.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.career.contract.CareerNewsTitleContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.model.CareerNewsTitle;

public class CareerNewsPresenter extends RxPresenter<CareerNewsTitleContract.View2> implements CareerNewsTitleContract.Presenter {

    public CareerNewsPresenter() {
    }

    public void loadNewsTitles() {
        addSubscribe(ServiceFactory.getCareerService().getCareerNewsTitle()
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<CareerNewsTitle>unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object t) {
                        // The cast relies on unwrapResponse having produced a CareerNewsTitle; the
                        // type argument there only guides the compiler and does not check the
                        // object.
                        handleTitles((CareerNewsTitle) t);
                    }

                    @Override
                    public void onApiError(int code, String errorMessage) {
                        mView.showError(code, errorMessage);
                    }

                    public void handleTitles(CareerNewsTitle title) {
                        mView.showNewsTitles(title.list);
                    }
                }));
    }

    /**
     * Calls the course-title endpoint but decodes into the same CareerNewsTitle type and delivers
     * through showNewsTitles, so the view cannot tell which of the two loads produced a list.
     */
    public void loadCareerTitles() {
        addSubscribe(ServiceFactory.getCareerService().getCareerCourseTitle()
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<CareerNewsTitle>unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object t) {
                        handleTitles((CareerNewsTitle) t);
                    }
                    @Override
                    public void onApiError(int code, String errorMessage) {
                        mView.showError(code, errorMessage);
                    }
                    public void handleTitles(CareerNewsTitle title) {
                        mView.showNewsTitles(title.list);
                    }
                }));
    }
}
