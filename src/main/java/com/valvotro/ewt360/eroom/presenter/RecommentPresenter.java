/*
 * Supplies the home screen: banners, main course sections, followed subjects with shortcut
 * entries, live courses and question-bank study info. Most loads are Rx requests registered
 * through addSubscribe. Banners use a callback request from AccountActionImpl, kept in request so
 * detachView can cancel it. Study info comes from an IQuestionBankProvider found through the
 * Router. buildCourseList flattens the main-course response into one list of section headers and
 * tagged courses. addShortcutEntries frames the followed subjects with a question-bank entry and
 * an "all" entry.
 */
package com.valvotro.ewt360.eroom.presenter;

import android.content.Context;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.action.impl.AccountActionImpl;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.android.http.ErrorObserver;
import com.valvotro.ewt360.core.questionbank.IQuestionBankProvider;
import com.valvotro.ewt360.core.questionbank.model.StudyInfo;
import com.valvotro.ewt360.core.router.ExecuteResult;
import com.valvotro.ewt360.core.router.ResultCallback;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.api.MyApiClient;
import com.valvotro.ewt360.eroom.api.ServiceFactory;
import com.valvotro.ewt360.eroom.parse.banner.BannerParser;
import com.valvotro.ewt360.eroom.api2.PlaceholderApi;
import com.valvotro.ewt360.eroom.contract.HomeContract;
import com.valvotro.ewt360.eroom.model.Banner;
import com.valvotro.ewt360.eroom.model.CourseBean;
import com.valvotro.ewt360.eroom.model.LiveInfoEntity;
import com.valvotro.ewt360.eroom.model.MainCourseBean;
import com.valvotro.ewt360.eroom.model.SelectCourseEntity;
import com.orhanobut.logupload.ExceptionData;

import java.util.ArrayList;

import org.xutils.common.Callback;

public class RecommentPresenter extends RxPresenter<HomeContract.View2> implements HomeContract.Presenter {
    /**
     * Built once in the constructor from the application instance; it serves the banner request.
     */
    AccountActionImpl accountAction;
    PlaceholderApi courseApi;
    /**
     * Needed for the banner callback, AccountPrefs reads and the string resource in
     * createAllCourseEntity.
     */
    private Context context;

    public RecommentPresenter(Context context) {
        this.context = context;
        accountAction = new AccountActionImpl(MstApplication.getInstance());
        courseApi = MyApiClient.getInstance().getService();
    }

    /**
     * Holds the latest banner request only. Each loadBanners call overwrites it, so detachView can
     * cancel no more than the most recent one.
     */
    private Callback.Cancelable request;

    @Override
    public void loadBanners(String cardType) {
        // The banner list is requested with the given card type, and the outcome arrives in
        // onResult as a code plus the raw message body.
        request = accountAction.removeByName(cardType, new ApiCallback(context) {
            @Override
            public void onResult(boolean run, int code, String message, String... values) {
                ArrayList<Banner> banners = null;
                // Only code 200 is parsed; for any other code banners stays null.
                if (code == 200) {
                    banners = BannerParser.parseBanners(message);
                }
                // A failed or empty result shows the loading state instead of banners. For
                // example, code 500 leaves banners null and calls showHomeLoading, and a 200 whose
                // body parses to zero banners does the same.
                if (banners != null && banners.size() > 0) {
                    mView.showBanners(banners);
                } else {
                    mView.showHomeLoading();
                }
            }
        });
    }

    @Override
    public void loadMainCourses(String docType, String expireYear, String timeStamp, String subId) {
        // The sign is made from fragments in a fixed order: expireyear, kemuID (subId), qdid
        // (docType), timeStamp, then token closed by "&". The request passes the same values
        // positionally in a different order: docType, expireYear, timeStamp, subId.
        String sign = SignUtils.signParams("&expireyear="+expireYear, "&kemuID="+subId, "&qdid="+docType, "&timeStamp="+timeStamp, "&token="+AccountPrefs.getToken(MstApplication.getInstance())+"&");

        addSubscribe(ServiceFactory.getInstance().getCommonService().getHomePageData(sign, docType, expireYear, timeStamp, subId)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<MainCourseBean>() {
                    @Override
                    public void onApiError(int code, String error) {
                        mView.showError(code, error);
                    }

                    @Override
                    public void onNext(MainCourseBean mainCourseBean) {
                        onMainCourses(mainCourseBean);
                    }

                    public void onMainCourses(MainCourseBean respData) {
                        // The response is flattened by buildCourseList before the view sees it.
                        mView.showCourses(buildCourseList(respData));
                    }
                }));
    }

    @Override
    public void loadFollowCourses() {
        // This is the same followed-subjects request as SelectCoursePresenter.loadSelectCourses;
        // here the result also feeds the shortcut row.
        addSubscribe(ServiceFactory.getInstance().getCommonService().getFollowedSubjects(SignUtils.joinAndEncode("YOUR_SIGN_KEY", "YOUR_SIGN_KEY"))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<ArrayList<SelectCourseEntity>>() {
                    @Override
                    public void onApiError(int code, String error) {
                        mView.showError(code, error);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Calling super first keeps the base observer's handling. Only throwables
                        // that CommonHelper classes as network exceptions are then uploaded; all
                        // others are not reported here.
                        super.onError(throwable);
                        // Report network failures together with the current network state
                        if (CommonHelper.isNetworkException(throwable)) {
                            ExceptionData data = new ExceptionData();
                            data.eInterfaceName = ApiUrls.studyApiUrl() + "GetFollowKemuListByUserId";
                            // No parameters or response body are recorded, only the interface name
                            // and the network name.
                            data.eInterfaceParam = "";
                            data.eInterfaceResponse = "";
                            com.orhanobut.logger.Logger.uploadException(throwable, "L00-001", data, "NetworkInfo:" + CommonHelper.getNetworkName());
                        }
                    }

                    @Override
                    public void onNext(ArrayList<SelectCourseEntity> selectCourseEntity) {
                        onFollowCourses(selectCourseEntity);
                    }

                    public void onFollowCourses(ArrayList<SelectCourseEntity> respData) {
                        // A null list produces no view call.
                        if (respData != null) {
                            // The view receives both the full followed list and the framed
                            // shortcut list built from it.
                            mView.showSelectCourses(respData, addShortcutEntries(respData));
                        }
                    }
                }));
    }

    @Override
    public void loadLiveCourses() {
        // The mini card type from AccountPrefs selects which live courses come back.
        addSubscribe(ServiceFactory.getInstance().getProtocolService().getHomepageCourseList(AccountPrefs.getMiniCardType(context))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<ArrayList<LiveInfoEntity>>() {
                    // Errors from this request are swallowed; the view is not told.
                    @Override
                    public void onApiError(int code, String error) {

                    }

                    @Override
                    public void onNext(ArrayList<LiveInfoEntity> arrayList) {
                        onLiveCourses(arrayList);
                    }

                    public void onLiveCourses(ArrayList<LiveInfoEntity> respData) {
                        if (respData != null) {
                            mView.showLiveInfos(respData);
                        }
                    }
                }));
    }


    /**
     * Sections are added in a fixed order: weekRecommend, lastPublish.list, then topList. Each
     * non-null section is preceded by a header bean with type 0, and its courses are tagged 1, 2
     * or 3 on the response's own objects. For example, 2 weekly courses, a null lastPublish and 3
     * top courses give 7 items: header, 2 courses, header, 3 courses. A null respData gives an
     * empty list.
     */
    private ArrayList<CourseBean> buildCourseList(MainCourseBean respData) {
        ArrayList<CourseBean> courseList = new ArrayList<>();
        if (respData != null) {
            if (respData.weekRecommend != null) {
                CourseBean recommendLable = new CourseBean();
                // Type 0 marks a section header; it carries only a title.
                recommendLable.type = 0;
                recommendLable.setTitle("本周精选");
                courseList.add(recommendLable);
                for (CourseBean course : respData.weekRecommend) {
                    course.setTag(1);
                }
                courseList.addAll(respData.weekRecommend);
            }

            if (respData.lastPublish != null) {
                CourseBean thisWeekLable = new CourseBean();
                thisWeekLable.type = 0;
                thisWeekLable.setTitle("最新发布");
                courseList.add(thisWeekLable);
                // Unlike the other two sections, lastPublish is a wrapper whose list field holds
                // the courses.
                for (CourseBean course : respData.lastPublish.list) {
                    course.setTag(2);
                }
                courseList.addAll(respData.lastPublish.list);
            }

            if (respData.topList != null) {
                CourseBean thisWeekLable = new CourseBean();
                thisWeekLable.type = 0;
                thisWeekLable.setTitle("热门课程");
                courseList.add(thisWeekLable);
                for (CourseBean course : respData.topList) {
                    course.setTag(3);
                }
                courseList.addAll(respData.topList);
            }
        }
        return courseList;
    }

    @Override
    public void detachView() {
        super.detachView();
        // The base detach runs first; then the banner request is cancelled unless it is already
        // cancelled.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }

    /**
     * Builds the trailing "all" shortcut: name from the string resource, a mipmap icon and KemuId
     * "300".
     */
    private SelectCourseEntity createAllCourseEntity() {
        SelectCourseEntity allItem = new SelectCourseEntity();
        allItem.Name = context.getResources().getString(R.string.all);
        allItem.spic = R.mipmap.favorite_course_all;
        allItem.KemuId = "300";
        return allItem;
    }

    /**
     * Builds the leading question-bank shortcut with a fixed name, a drawable icon and KemuId
     * "202".
     */
    private SelectCourseEntity createExamLibEntity() {
        SelectCourseEntity entity = new SelectCourseEntity();
        entity.Name = "题库";
        entity.spic = R.drawable.eroom_exam_lib_icon;
        entity.KemuId = "202";
        return entity;
    }

    // Question bank first, then the first followed subjects, then the "all" entry
    private ArrayList<SelectCourseEntity> addShortcutEntries(ArrayList<SelectCourseEntity> courses) {
        ArrayList<SelectCourseEntity> entities = new ArrayList<>();
        entities.add(createExamLibEntity());
        // At most three followed subjects are copied into the new list. For example, 5 followed
        // subjects give 5 entries (bank, 3 subjects, all), and 0 followed subjects give 2 entries.
        entities.addAll(courses.subList(0, Math.min(3, courses.size())));
        entities.add(createAllCourseEntity());
        return entities;
    }

    @Override
    public void loadStudyInfo() {
        // The provider is looked up by router path on every call, and the cast expects that path
        // to resolve to an IQuestionBankProvider (or to nothing).
        IQuestionBankProvider provider = (IQuestionBankProvider) Router.getInstance().build("/questionbank/defaultProvider").navigation();
        if (provider == null) {
            // no question bank in this build: the study info stays hidden
            return;
        }
        // A result code of 0 delivers the study data; any other code is shown as an error with the
        // provider's message.
        provider.getStudyInfo(new ResultCallback<StudyInfo>() {
            @Override
            public void onResult(ExecuteResult<StudyInfo> result) {
                // Skips the view when mView is null at callback time.
                if (mView != null) {
                    if (result.getCode() != 0) {
                        mView.showError(result.getCode(), result.getMsg());
                    } else {
                        mView.showStudyInfo(result.getData());
                    }
                }
            }
        });
    }
}
