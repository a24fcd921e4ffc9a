/*
 * Fetches the option lists for the admission query filters: colleges for a province, year and
 * pici, and majors for a year, pici and college name. Each method copies the needed entity fields
 * into a map of request parameters, calls the test service, unwraps the response and passes it to
 * the view. On an API error the view receives null instead of an error message, so its show
 * methods must treat null as a failed load.
 */
package com.valvotro.ewt360.career.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.career.contract.QueryConditionTypeContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.model.QueryConditionCollegeEntity;
import com.valvotro.ewt360.career.model.QueryConditionCollegeResponse;
import com.valvotro.ewt360.career.model.QueryConditionProfessionalEntity;
import com.valvotro.ewt360.career.model.QueryConditionProfessionalResponse;

import java.util.HashMap;
import java.util.Map;

public class QueryConditionPresenter extends RxPresenter<QueryConditionTypeContract.View2> implements QueryConditionTypeContract.Presenter {
    public void queryColleges(QueryConditionCollegeEntity entity) {
        // The map keys are the request parameter names; only these three fields of the entity are
        // sent, whatever else it holds.
        Map<String, Object> map = new HashMap<>();
        map.put("provincecode", entity.provincecode);
        map.put("year", entity.year);
        map.put("pici", entity.pici);
        addSubscribe(ServiceFactory.getTestService()
                .queryColleges(map)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<QueryConditionCollegeResponse>unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object t) {
                        handleResponse((QueryConditionCollegeResponse) t);
                    }



                    @Override
                    public void onApiError(int code, String errorMessage) {
                        // A null is the only failure signal the view gets here; the error code and
                        // message are dropped.
                        mView.showCollegeConditions(null);
                    }

                    public void handleResponse(QueryConditionCollegeResponse response) {
                        mView.showCollegeConditions(response);
                    }
                }));
    }

    public void queryProfessions(QueryConditionProfessionalEntity entity) {
        // Keyed by year, pici and collegename, so the majors list is scoped to one college within
        // one year and pici.
        Map<String, Object> map = new HashMap<>();
        map.put("year", entity.year);
        map.put("pici", entity.pici);
        map.put("collegename", entity.collegename);
        addSubscribe(ServiceFactory.getTestService()
                .queryMajors(map)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<QueryConditionProfessionalResponse>unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object t) {
                        handleResponse((QueryConditionProfessionalResponse) t);
                    }

                    @Override
                    public void onApiError(int code, String errorMessage) {
                        // Same failure convention as queryColleges: showProfessionalConditions
                        // receives null and the error details are discarded.
                        mView.showProfessionalConditions(null);
                    }

                    public void handleResponse(QueryConditionProfessionalResponse response) {
                        mView.showProfessionalConditions(response);
                    }
                }));
    }
}
