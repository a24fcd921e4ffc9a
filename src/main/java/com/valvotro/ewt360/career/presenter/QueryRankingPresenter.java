/*
 * Supports a rank lookup with four independent requests to career service V2. They fetch the
 * available years, the province list, the course types for a year and province, and the rank
 * result for a course type, score, province and year. Every request carries the account token from
 * AccountPrefs and a signature over its parameters. Each success is handed to a handler that
 * forwards it to the view, and every API error goes to showError with its code and message. The
 * presenter keeps no state besides the context, so the order in which the view calls these methods
 * is up to the view.
 */
package com.valvotro.ewt360.career.presenter;

import android.content.Context;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseResponse;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.career.contract.CourseProvinceContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.model.CourseEntity;
import com.valvotro.ewt360.career.model.ProvinceListEntity;
import com.valvotro.ewt360.career.model.WeiciEntity;

import java.util.ArrayList;
import java.util.List;

public class QueryRankingPresenter extends RxPresenter<CourseProvinceContract.View2> implements
    CourseProvinceContract.Presenter {

    private Context context;

    public QueryRankingPresenter(Context context) {
        super();
        this.context = context;
    }

    public void loadRankingList() {
        // This request alone skips unwrapResponse, so handleRankingList receives the raw
        // BaseResponse and converts its data itself.
        addSubscribe(ServiceFactory.getCareerServiceV2().getYears(AccountPrefs.getToken(context), SignUtils.signParams())
                        .compose(RxTransformers.applySchedulers())
                        .subscribeWith(new ErrorObserver<BaseResponse>() {
                            @Override
                            public void onNext(BaseResponse baseResponse) {
                                handleRankingList(baseResponse);
                            }

                            @Override
                            public void onApiError(int errCode, String msg) {
                                mView.showError(errCode, msg);
                            }
                        })
        );
    }

    public void loadProvinces() {
        addSubscribe(ServiceFactory.getCareerServiceV2().getProvinceList(AccountPrefs.getToken(context), SignUtils.signParams())
                        .compose(RxTransformers.applySchedulers())
                        .compose(RxTransformers.<ProvinceListEntity>unwrapResponse())
                        .subscribeWith(new ErrorObserver<ProvinceListEntity>() {
                            @Override
                            public void onNext(ProvinceListEntity provinceListEntity) {
                                handleProvinces(provinceListEntity);
                            }

                            @Override
                            public void onApiError(int errCode, String msg) {
                                mView.showError(errCode, msg);
                            }
                        })
        );
    }

    public void loadCourse(String year, String provinceCode) {
        // signParams gets provinceCode before year, while the request gets year before
        // provinceCode.
        addSubscribe(ServiceFactory.getCareerServiceV2().getWl(AccountPrefs.getToken(context), SignUtils.signParams(provinceCode, year), year, provinceCode)
                        .compose(RxTransformers.applySchedulers())
                        .compose(RxTransformers.<CourseEntity>unwrapResponse())
                        .subscribeWith(new ErrorObserver<CourseEntity>() {
                            @Override
                            public void onNext(CourseEntity courseEntity) {
                                handleCourse(courseEntity);
                            }

                            @Override
                            public void onApiError(int errCode, String msg) {
                                mView.showError(errCode, msg);
                            }
                        })
        );
    }

    public void loadWeici(String courseType, String score, String provinceCode, String year) {
        // The signature lists year, score, provinceCode, courseType, while the request takes
        // courseType, score, provinceCode, year; both orders are as written here.
        addSubscribe(ServiceFactory.getCareerServiceV2().getWeiciResult(AccountPrefs.getToken(context), SignUtils.signParams(year, score, provinceCode, courseType), courseType, score, provinceCode, year)
                        .compose(RxTransformers.applySchedulers())
                        .compose(RxTransformers.<WeiciEntity>unwrapResponse())
                        .subscribeWith(new ErrorObserver<WeiciEntity>() {
                            @Override
                            public void onNext(WeiciEntity weiciEntity) {
                                handleWeici(weiciEntity);
                            }

                            @Override
                            public void onApiError(int errCode, String msg) {
                                mView.showError(errCode, msg);
                            }
                        })
        );
    }

    void handleRankingList(BaseResponse response) {
        // years arrive as JSON numbers, i.e. Doubles
        ArrayList<Double> years = (ArrayList<Double>) response.getData();
        List<String> yearStrs = new ArrayList<>();
        // Null data still reaches the view, as an empty list.
        if (years != null) {
            for (int i = 0; i < years.size(); i++) {
                // intValue drops the fraction, so 7.0 becomes "7" rather than the "7.0" that
                // String.valueOf would give for the Double.
                yearStrs.add(String.valueOf(years.get(i).intValue()));
            }
        }
        mView.showStringChoices(yearStrs);
    }

    /**
     * This handler and the two below pass the unwrapped payload to the view unchanged.
     */
    void handleProvinces(ProvinceListEntity provinceListEntity) {
        mView.showProvinceList(provinceListEntity);
    }

    void handleCourse(CourseEntity courseEntity) {
        mView.showCourse(courseEntity);
    }

    void handleWeici(WeiciEntity weiciEntity) {
        mView.showWeici(weiciEntity);
    }
}
