/*
 * Queries historical admission data with the filters carried by a HistoryQuLuCollegeEntity and
 * hands each decoded page to the view. The four load methods share one shape: they turn kemulevel
 * into a string, pass every filter field plus entity.page to the API, unwrap the response and
 * subscribe through addSubscribe. They differ only in the endpoint (queryLuQuColleges or
 * queryLuQuCollegesZk) and in the view callback. The first-load methods call
 * showHistoryCollegeList and the load-more methods call showHistoryCollegeDetail. The caller owns
 * paging and must set entity.page before each call.
 */
package com.valvotro.ewt360.career.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.career.contract.HistoryAdmissionContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.http.api.CareerApplyApi;
import com.valvotro.ewt360.career.model.HistoryQuLuCollegeEntity;
import com.valvotro.ewt360.career.model.HistoryQuLuCollegeResponse;

public class HistoryQuLuPresenter extends RxPresenter<HistoryAdmissionContract.View2> implements HistoryAdmissionContract.Presenter {
    /**
     * Created once in the constructor from the test service and shared by all four queries.
     */
    CareerApplyApi apiService;

    public HistoryQuLuPresenter() {
        this.apiService = ServiceFactory.getTestService();
    }

    public void loadHistoryColleges(HistoryQuLuCollegeEntity entity) {
        // A kemulevel of -1 is sent as an empty string, leaving that filter blank; any other value
        // is sent as its decimal text, for example 2 becomes "2".
        String kemuLevel = entity.kemulevel == -1 ? "" : String.valueOf(entity.kemulevel);
        addSubscribe(apiService
                .queryLuQuColleges(entity.year, entity.pici, entity.querytype, entity.querycontent, entity.collegeprovince, entity.yuanxiaoleixing,
                        entity.professiontype, kemuLevel, entity.isdiff, entity.page)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<HistoryQuLuCollegeResponse>unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object t) {
                        handleResponse((HistoryQuLuCollegeResponse) t);
                    }

                    public void handleResponse(HistoryQuLuCollegeResponse response) {
                        mView.showHistoryCollegeList(response);
                    }

                    @Override
                    public void onApiError(int code, String errorMessage) {
                        // Every query here reports API failures the same way, passing the server's
                        // code and message to showError.
                        mView.showError(code, errorMessage);
                    }
                }));
    }

    /**
     * Sends exactly the same request as loadHistoryColleges and differs only in routing the result
     * to showHistoryCollegeDetail. entity.page is read as is and never advanced here, so the
     * caller must increment it before asking for the next page.
     */
    public void loadMoreHistoryColleges(HistoryQuLuCollegeEntity entity) {
        String kemuLevel = entity.kemulevel == -1 ? "" : String.valueOf(entity.kemulevel);
        addSubscribe(apiService
                .queryLuQuColleges(entity.year, entity.pici, entity.querytype, entity.querycontent, entity.collegeprovince, entity.yuanxiaoleixing,
                        entity.professiontype, kemuLevel, entity.isdiff, entity.page)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<HistoryQuLuCollegeResponse>unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object t) {
                        handleResponse((HistoryQuLuCollegeResponse) t);
                    }

                    public void handleResponse(HistoryQuLuCollegeResponse response) {
                        mView.showHistoryCollegeDetail(response);
                    }

                    @Override
                    public void onApiError(int code, String errorMessage) {
                        mView.showError(code, errorMessage);
                    }
                }));
    }

    /**
     * Uses the queryLuQuCollegesZk endpoint with the same argument order and kemulevel mapping as
     * the college queries. The result still arrives as a HistoryQuLuCollegeResponse through
     * showHistoryCollegeList.
     */
    public void loadHistoryMajors(HistoryQuLuCollegeEntity entity) {
        String kemuLevel = entity.kemulevel == -1 ? "" : String.valueOf(entity.kemulevel);
        addSubscribe(apiService
                .queryLuQuCollegesZk(entity.year, entity.pici, entity.querytype, entity.querycontent, entity.collegeprovince, entity.yuanxiaoleixing,
                        entity.professiontype, kemuLevel, entity.isdiff, entity.page)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<HistoryQuLuCollegeResponse>unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object t) {
                        handleResponse((HistoryQuLuCollegeResponse) t);
                    }

                    public void handleResponse(HistoryQuLuCollegeResponse response) {
                        mView.showHistoryCollegeList(response);
                    }

                    @Override
                    public void onApiError(int code, String errorMessage) {
                        mView.showError(code, errorMessage);
                    }
                }));
    }

    /**
     * Load-more counterpart of loadHistoryMajors: same endpoint and arguments, with the result
     * delivered to showHistoryCollegeDetail instead.
     */
    public void loadMoreHistoryMajors(HistoryQuLuCollegeEntity entity) {
        String kemuLevel = entity.kemulevel == -1 ? "" : String.valueOf(entity.kemulevel);
        addSubscribe(apiService
                .queryLuQuCollegesZk(entity.year, entity.pici, entity.querytype, entity.querycontent, entity.collegeprovince, entity.yuanxiaoleixing,
                        entity.professiontype, kemuLevel, entity.isdiff, entity.page)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<HistoryQuLuCollegeResponse>unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object t) {
                        handleResponse((HistoryQuLuCollegeResponse) t);
                    }

                    public void handleResponse(HistoryQuLuCollegeResponse response) {
                        mView.showHistoryCollegeDetail(response);
                    }

                    @Override
                    public void onApiError(int code, String errorMessage) {
                        mView.showError(code, errorMessage);
                    }
                }));
    }
}
