/*
 * Loads two kinds of content for one View2 screen: a page of career news from the career service
 * and course details from the profession service. Each method builds one request, runs it through
 * the shared scheduler and response-unwrapping transformers, and registers it with addSubscribe.
 * It then forwards either the unwrapped data or the error code and message to the view. The two
 * methods share no state and can be called in any order.
 */
package com.valvotro.ewt360.career.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.career.contract.CourseNewsContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.model.BaoKaoCourseBean;
import com.valvotro.ewt360.career.model.CareerNews;

public class CareerNewsPresenter2 extends RxPresenter<CourseNewsContract.View2> implements CourseNewsContract.Presenter {

    public void loadCareerNews(String majorid, String page, String type, String title) {
        // The signature covers the four query values in the same order they are sent, and the sign
        // is passed last. page + "" leaves a non-null string unchanged and turns null into the
        // text null.
        String sign = SignUtils.signParams(new String[]{majorid, page + "", type, title});
        addSubscribe(ServiceFactory.getCareerService().getCareerNews( majorid,page, type,  title,sign)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<CareerNews>() {
                    @Override
                    public void onNext(CareerNews careerNews) {
                        showCareerNews(careerNews);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }

                    public void showCareerNews(CareerNews news) {
                        mView.showCareerNews(news);
                    }
                }));
    }

    public void loadBaoKaoCourse(int categoryid, int teachertypes, String specialtypes, String address, String familytypes) {
        // Unlike loadCareerNews, this request sends no signature; the five filters go through
        // unchanged.
        addSubscribe(ServiceFactory.getProfessionService().getApplyCourseByClsId(categoryid, teachertypes, specialtypes, address, familytypes)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<BaoKaoCourseBean>() {
                    @Override
                    public void onNext(BaoKaoCourseBean data) {
                        showCourseDetail(data);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }

                    public void showCourseDetail(BaoKaoCourseBean data) {
                        mView.showCourseDetail(data);
                    }
                }));
    }
}
