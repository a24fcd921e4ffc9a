/*
 * Runs fuzzy school-name searches with an in-memory cache and loads one college page for a chosen
 * college and subject. requestSchoolSearch checks searchCache by keyword first and calls the
 * career service only on a miss. It stores each successful result, so a repeated keyword is
 * answered without a request. requestSchoolPage always sends a request and forwards the result to
 * showCollegeDetail. Both requests pass through the shared scheduler and unwrap transformers and
 * are registered with addSubscribe.
 */
package com.valvotro.ewt360.career.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.career.contract.SchoolSearchContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.http.api.CareerApi;
import com.valvotro.ewt360.career.model.MapsCollege;
import com.valvotro.ewt360.career.model.SchoolSearchFuzzyMatchBean;

import java.util.HashMap;

public class SchoolSearchPresenter extends RxPresenter<SchoolSearchContract.View2> implements SchoolSearchContract.Presenter {
    /**
     * Maps each searched keyword to its result for the presenter's lifetime. Entries are never
     * removed, and keys match exactly, so a difference in case or spacing makes a separate entry.
     */
    HashMap<String, SchoolSearchFuzzyMatchBean> searchCache = new HashMap<>();


    @Override
    public void requestSchoolSearch(final String keyword) {
        if (searchCache.containsKey(keyword)) {
            mView.showFuzzyMatches(searchCache.get(keyword));
        } else {
            // Unlike the other signature in this file, this one is lowercased before it is sent.
            String sign = SignUtils.signParams(keyword).toLowerCase();

            addSubscribe(ServiceFactory.getCareerService().searchMaps3DCollegeFuzzy(keyword, sign)
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.unwrapResponse())
                    .subscribeWith(new ErrorObserver<SchoolSearchFuzzyMatchBean>() {

                        @Override
                        public void onNext(SchoolSearchFuzzyMatchBean data) {
                            showSchoolSearchResult(data);
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            // Failures are only logged and nothing is cached. The view gets no
                            // callback, and the next request for the same keyword goes to the
                            // server again.
                            com.orhanobut.logger.Logger.i(msg);
                        }

                        public void showSchoolSearchResult(SchoolSearchFuzzyMatchBean bean) {
                            searchCache.put(keyword, bean);
                            mView.showFuzzyMatches(bean);
                        }


                    }));
        }
    }

    @Override
    public void requestSchoolPage(String collegeid, int chosesubject) {
        CareerApi apiService = ServiceFactory.getCareerService();

        // The two values are signed as strings in the order they are sent, and apiService is
        // looked up again on each call.
        String sign = SignUtils.signParams(collegeid,chosesubject+"");

        addSubscribe(apiService.searchMaps3DColleges(collegeid, chosesubject,sign)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<MapsCollege>() {

                    /**
                     * 请求后端接口成功; code,msg=ok;data里面返回自已约定的Bean对象
                     *
                     * @param data
                     */
                    @Override
                    public void onNext(MapsCollege data) {
                        showCollegePage(data);
                    }

                    public void showCollegePage(MapsCollege college) {
                        mView.showCollegeDetail(college);
                    }

                    /**
                     * 请求后端接口失败;其中包含自己定义的错误; code=xxx;msg=服务端错误信息
                     *
                     * @param code 自已约定的异常code,区分不同的异常
                     * @param msg  服务端返回的异常msg信息
                     */
                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }
                }));
    }
}
