/*
 * Loads knowledge-course pages, their filter options and catalog sort types for a
 * CourseListContract.View2. loadCourses and loadMoreCourses send the same request built from a
 * KnowledgeCourseParamsTypeBean. The first replaces the shared courseList; the second appends to
 * it and hands the whole list back. A page that is null or shorter than 20 items marks the last
 * page. loadFilters signs a map of km, token and k, while loadCatalog signs a single token string;
 * both pass the result to one view method.
 */
package com.valvotro.ewt360.eroom.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.eroom.api.ServiceFactory;
import com.valvotro.ewt360.eroom.api2.KnowledgeTeacherApi;
import com.valvotro.ewt360.eroom.contract.CourseListContract;
import com.valvotro.ewt360.eroom.model.AllCourserBean;
import com.valvotro.ewt360.eroom.model.CourseBean;
import com.valvotro.ewt360.eroom.model.KnowledgeCatalogTypeBean;
import com.valvotro.ewt360.eroom.model.KnowledgeCourseParamsBean;
import com.valvotro.ewt360.eroom.model.KnowledgeCourseParamsTypeBean;
import com.valvotro.ewt360.eroom.model.KnowledgeFilters;

import java.util.ArrayList;
import java.util.HashMap;

public class KnowledgeCoursePresenter extends RxPresenter<CourseListContract.View2> implements CourseListContract.Presenter {
    private KnowledgeTeacherApi courseService = ServiceFactory.getCommonService();
    /**
     * Holds every course page loaded so far. loadCourses replaces it with the server's list
     * (possibly null), loadMoreCourses extends it, and the view receives this same list object
     * each time.
     */
    ArrayList<CourseBean> courseList;

    @Override
    public void loadCourses(KnowledgeCourseParamsTypeBean knowledgeCourseParamsTypeBean) {
        // Logs the whole parameter bean via its toString before each first-page request.
        com.orhanobut.logger.Logger.i("knowledgeCourseParamsTypeBean  =  :"+knowledgeCourseParamsTypeBean.toString());
        KnowledgeCourseParamsBean mKnowledgeCourseParamsBean = knowledgeCourseParamsTypeBean.knowledgeCourseParamsBean;
        // Arguments are positional and must follow the API method's order. The sign comes from the
        // type bean's getSign, and paging and sort come from the type bean, not the inner params
        // bean.
        addSubscribe(courseService.getKnowledgeCourses(knowledgeCourseParamsTypeBean.getSign(), mKnowledgeCourseParamsBean.k, mKnowledgeCourseParamsBean.g,
                mKnowledgeCourseParamsBean.hl, mKnowledgeCourseParamsBean.t, mKnowledgeCourseParamsBean.s, knowledgeCourseParamsTypeBean.sort,
                knowledgeCourseParamsTypeBean.page, mKnowledgeCourseParamsBean.km, mKnowledgeCourseParamsBean.type)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<AllCourserBean>() {
                    @Override
                    public void onApiError(int code, String error) {
                        // A first-page failure is reported through showFilterError, while
                        // loadMoreCourses uses showCourseError.
                        mView.showFilterError(code, error);
                    }

                    @Override
                    public void onNext(AllCourserBean respData) {
                        onCourses(respData);
                    }

                    public void onCourses(AllCourserBean respData) {
                        // The literal 20 is the expected page size. For example, 20 items means
                        // more may follow, while 7 items or null means last page. A final page of
                        // exactly 20 therefore needs one more request to learn it was the last.
                        boolean isLastPage = (respData.list == null || respData.list.size() < 20);
                        // The previous pages are discarded here.
                        courseList = respData.list;
                        mView.showCourses(courseList,isLastPage );
                    }
                }));
    }

    @Override
    public void loadMoreCourses(KnowledgeCourseParamsTypeBean knowledgeCourseParamsTypeBean) {
        com.orhanobut.logger.Logger.i("knowledgeCourseParamsTypeBean  =  :"+knowledgeCourseParamsTypeBean.toString());
        KnowledgeCourseParamsBean mKnowledgeCourseParamsBean = knowledgeCourseParamsTypeBean.knowledgeCourseParamsBean;
        addSubscribe(courseService.getKnowledgeCourses(knowledgeCourseParamsTypeBean.getSign(), mKnowledgeCourseParamsBean.k, mKnowledgeCourseParamsBean.g,
                mKnowledgeCourseParamsBean.hl, mKnowledgeCourseParamsBean.t, mKnowledgeCourseParamsBean.s, knowledgeCourseParamsTypeBean.sort,
                knowledgeCourseParamsTypeBean.page, mKnowledgeCourseParamsBean.km, mKnowledgeCourseParamsBean.type)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<AllCourserBean>() {
                    @Override
                    public void onApiError(int code, String error) {
                        mView.showCourseError(code, error);
                    }

                    @Override
                    public void onNext(AllCourserBean respData) {
                        onMoreCourses(respData);
                    }

                    public void onMoreCourses(AllCourserBean respData) {
                        // Same last-page rule as the first page, applied to the newly fetched page
                        // only.
                        boolean isLastPage = (respData.list == null || respData.list.size() < 20);
                        // This precondition relies on courseList already being set by an earlier
                        // loadCourses. A null page adds nothing but still reports the last page.
                        if (respData.list != null) {
                            courseList.addAll(respData.list);
                        }
                        // The view gets the accumulated list, not just the new page.
                        mView.showMoreCourses(courseList,isLastPage );
                    }
                }));
    }

    @Override
    public void loadFilters(int keId, int r) {
        // The sign covers three keys: keId is stored under "km" and r under "k", alongside the
        // stored token. The request itself sends sign, r and keId.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("km", String.valueOf(keId));
        // The token is read from AccountPrefs on every call, so it follows the current account.
        paramsMap.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
        paramsMap.put("k", String.valueOf(r));

        String sign = SignUtils.generateMapSign(paramsMap);

        addSubscribe(courseService.getKnowledgeTeacherFilters(sign, r, keId)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<ArrayList<KnowledgeFilters>>() {
                    @Override
                    public void onApiError(int code, String error) {
                        mView.showFilterError(code, error);
                    }

                    @Override
                    public void onNext(ArrayList<KnowledgeFilters> knowledgeFilters) {
                        onFilters(knowledgeFilters);
                    }

                    public void onFilters(ArrayList<KnowledgeFilters> respData) {
                       mView.showFilters(respData);
                    }
                }));
    }

    @Override
    public void loadCatalog() {

        // Here the sign is computed over one string, "&token=<token>&", rather than over separate
        // fields.
        addSubscribe(courseService.getKnowledgeSortFields(
                SignUtils.signParams("&token=" + AccountPrefs.getToken(MstApplication.getInstance()) + "&"))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<ArrayList<KnowledgeCatalogTypeBean>>() {
                    @Override
                    public void onApiError(int code, String error) {
                        // Catalog failures use the general showError, unlike the two error methods
                        // used above.
                        mView.showError(code, error);
                    }

                    @Override
                    public void onNext(ArrayList<KnowledgeCatalogTypeBean> knowledgeSorts) {
                        onCatalogTypes(knowledgeSorts);

                    }

                    public void onCatalogTypes(ArrayList<KnowledgeCatalogTypeBean> respData) {
                        mView.showCatalogTypes(respData);
                    }
                }));
    }
}
