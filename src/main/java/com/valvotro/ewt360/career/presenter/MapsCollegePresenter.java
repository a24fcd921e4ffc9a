/*
 * Searches colleges by name in pages and keeps the pages loaded so far in mapsCollege.
 * loadMapsCollege fetches a page, replaces mapsCollege with it and shows it. loadMoreMapsCollege
 * compares the held list with the total record count and either ends paging or fetches another
 * page and appends its items, so it needs an earlier successful loadMapsCollege. The caller
 * supplies the page number for both methods.
 */
package com.valvotro.ewt360.career.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.career.contract.MapsCollegeContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.http.api.CareerApi;
import com.valvotro.ewt360.career.model.MapsCollege;

public class MapsCollegePresenter extends RxPresenter<MapsCollegeContract.View2> implements MapsCollegeContract.Presenter {
    /**
     * Holds the accumulated search result: list grows with each appended page and recordcount
     * holds the server's total. It is null until the first load succeeds.
     */
    MapsCollege mapsCollege;

    CareerApi apiService = ServiceFactory.getCareerService();

    public void loadMapsCollege(String collegename, int pageIndex) {

       // The name and page number are signed as strings in the same order they are sent, and the
       // sign goes last.
       String sign= SignUtils.signParams(collegename,pageIndex+"");

        addSubscribe(apiService.searchMaps3DColleges(collegename, pageIndex,sign)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<MapsCollege>() {
                    @Override
                    public void onNext(MapsCollege data) {
                        showMapsCollege(data);
                    }

                    public void showMapsCollege(MapsCollege college) {
                        mapsCollege = college;
                        mView.showCollege(mapsCollege);
                    }


                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }
                }));
    }

    public void loadMoreMapsCollege(String collegename, final int pageIndex) {
        // Paging stops without a request once every record is held. Example: with recordcount 45
        // and 40 items held, a request is sent; with 45 held, showCollegeEmpty is called instead.
        if (mapsCollege.list.size() >= mapsCollege.recordcount) {
            mView.showCollegeEmpty();
        } else {

            String sign= SignUtils.signParams(collegename,pageIndex+"");

            addSubscribe(apiService.searchMaps3DColleges(collegename, pageIndex,sign)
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
                            appendColleges(data);
                        }

                        public void appendColleges(MapsCollege data) {
                            mapsCollege.list.addAll(data.list);
                            // The view receives only the new page, while mapsCollege.list now
                            // holds all pages.
                            mView.showCollegeSaved(data);
                        }

                        /**
                         * 请求后端接口失败;其中包含自己定义的错误; code=xxx;msg=服务端错误信息
                         *
                         * @param code 自已约定的异常code,区分不同的异常
                         * @param msg  服务端返回的异常msg信息
                         */
                        @Override
                        public void onApiError(int code, String msg) {
                            // Ends the load-more and keeps the list; showError's retry would load
                            // this page as the first one.
                            mView.showCollegeEmpty();
                        }
                    }));
        }
    }
}
