/*
 * Runs the search screen: loading the filter fields, searching courses, and following or
 * unfollowing a teacher. Each request carries a sign from SignUtils.signParams over its own
 * values, lower-cased for the two legacy-service calls, and each subscription is registered with
 * addSubscribe. Failures of the field and course requests are only logged or dropped, while follow
 * and unfollow report a boolean result to the view.
 */
package com.valvotro.ewt360.eroom.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.eroom.api.ServiceFactory;
import com.valvotro.ewt360.eroom.contract.SearchContract;
import com.valvotro.ewt360.eroom.model.SearchCourseResultBean;
import com.valvotro.ewt360.eroom.model.SearchFieldsBean;
import com.valvotro.ewt360.eroom.view.activity.MainSearchResultActivity;

public class SearchPresenter extends RxPresenter<SearchContract.View2> implements SearchContract.Presenter {

    @Override
    public void loadSearchFields() {
        // Signs with no parameters and lower-cases the result.
        String sign = SignUtils.signParams().toLowerCase();
        addSubscribe(ServiceFactory.getLegacyService().fetchSearchFields(sign)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<SearchFieldsBean>unwrapResponse())
                .subscribeWith((ErrorObserver<SearchFieldsBean>) new ErrorObserver<SearchFieldsBean>() {
                    @Override
                    public void onNext(SearchFieldsBean bean) {
                        mView.showSearchFields(bean);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        // The error is only logged; the view is not told.
                        com.orhanobut.logger.Logger.i("errorCode:%s,msg:%s", code, error);
                    }
                }));
    }

    @Override
    public void searchCourses(MainSearchResultActivity.SearchParam searchParam) {
        // The sign covers keyword, sortType, grade and subjectId as Strings, for example sortType
        // 2 as "2", and is lower-cased.
        String sign = SignUtils.signParams(searchParam.keyword,
                searchParam.sortType + "",
                searchParam.grade + "",
                searchParam.subjectId + "").toLowerCase();
        // page and pageSize are sent but are not part of the sign.
        addSubscribe(ServiceFactory.getLegacyService().searchCourses(
                searchParam.keyword,
                searchParam.sortType,
                searchParam.grade,
                searchParam.subjectId,
                searchParam.page,
                searchParam.pageSize,
                sign)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<SearchCourseResultBean>unwrapResponse())
                .subscribeWith((ErrorObserver<SearchCourseResultBean>) new ErrorObserver<SearchCourseResultBean>() {

                    @Override
                    public void onNext(SearchCourseResultBean bean) {
                        mView.showSearchResult(bean);
                    }

                    // Empty, so a failed search leaves the view without a result or error.
                    @Override
                    public void onApiError(int code, String error) {
                    }
                }));
    }

    @Override
    public void search(MainSearchResultActivity.SearchParam param) {
        // Delegates to searchCourses with no logic of its own.
        searchCourses(param);
    }

    @Override
    public void followTeacher(String key) {
        String realName = AccountPrefs.getRealName(MstApplication.getInstance());
        // The province name comes from the stored province id through CommonHelper.getProvinceName
        // and the app's resources.
        String provinceName = CommonHelper.getProvinceName(MstApplication.getInstance().getResources(), AccountPrefs.getProvinceId(MstApplication.getInstance()));
        // The same three values are signed in this order and also sent as arguments.
        String sign = SignUtils.signParams(key, realName, provinceName);
        addSubscribe(ServiceFactory.getCommonService().addTeacherRelationship(sign, key, realName, provinceName)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<String>unwrapResponse())
                .subscribeWith((ErrorObserver<String>) new ErrorObserver<String>() {

                    // Success and failure map to showFollowState(true) and
                    // showFollowState(false). The result string itself is not passed on.
                    @Override
                    public void onNext(String result) {
                        mView.showFollowState(true);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        mView.showFollowState(false);
                    }
                }));

    }

    @Override
    public void unfollowTeacher(String key) {
        // Only the teacher key is signed.
        String sign = SignUtils.signParams(key);
        addSubscribe(ServiceFactory.getCommonService().deleteTeacherRelationship(sign, key)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<String>unwrapResponse())
                .subscribeWith((ErrorObserver<String>) new ErrorObserver<String>() {
                    @Override
                    public void onNext(String result) {
                        // Unfollow reports through showFollowResult, not the showFollowState used
                        // by followTeacher.
                        mView.showFollowResult(true);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        mView.showFollowResult(false);
                    }
                }));
    }
}
