/*
 * Assembles a home screen's data: banners, news, application courses, success cases, the subject
 * index and user data, with courses and news merged into one flat list for a list view. News,
 * courses and success cases are read cache-first from a FileCache under fixed keys. Only when a
 * cached string is empty does a network call run, and its result is serialized back into the cache
 * before use. buildCourseList and buildNewsList each rebuild their own half, and refreshDisplay
 * concatenates courses then news into displayItems and signals the view.
 */
package com.valvotro.ewt360.career.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseResponse;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.action.impl.AccountActionImpl;
import com.valvotro.commom.protocol.api.impl.AccountApiImpl;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.career.contract.SubjectIndexContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.http.api.CareerApi;
import com.valvotro.ewt360.career.model.ApplyCourseRsp;
import com.valvotro.ewt360.career.model.ApplyCourseRspEntity;
import com.valvotro.ewt360.career.model.Banner;
import com.valvotro.ewt360.career.model.CourseItemEntity;
import com.valvotro.ewt360.career.model.HomeCareerNew;
import com.valvotro.ewt360.career.model.HomeCareerNewsBean;
import com.valvotro.ewt360.career.model.SubjectIndex;
import com.valvotro.ewt360.career.model.SuccessCase;
import com.valvotro.ewt360.career.presenter.cache.FileCache;
import com.valvotro.ewt360.career.presenter.cache.SubjectIndexCache;
import com.valvotro.ewt360.career.view.activity.ConfirmVoluntaryInfoActivity;
import com.valvotro.ewt360.career.view.activity.OptionMainActivity;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.core.usercenter.IAccountManager;
import com.orhanobut.logger.Logger;
import com.orhanobut.logupload.ExceptionData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VoluntarReportPresenter extends RxPresenter<SubjectIndexContract.View2> implements SubjectIndexContract.Presenter {
    private AccountActionImpl accountAction;
    CareerApi apiService;
    FileCache cache;
    SubjectIndexCache dataHelper;
    IAccountManager accountManager;
    private Context context;
    /**
     * Course half of the list as produced by pairCourseItems; it is replaced whole on each course
     * load.
     */
    ArrayList<CourseItemEntity> courseItems;
    /**
     * News half of the list: header, news beans and footer, or empty when the last news list was
     * null or empty.
     */
    ArrayList<CourseItemEntity> newsItems;
    /**
     * Handed out by getDisplayItems as the same object every time and refilled in place by
     * refreshDisplay, so any holder of it sees each rebuild.
     */
    ArrayList<CourseItemEntity> displayItems;

    /**
     * Resolves the account manager through the router path "/user/defaultProvider" and opens the
     * file cache. All three lists start empty so refreshDisplay works before either half has
     * loaded.
     */
    public VoluntarReportPresenter(Context context) {
        this.accountAction = MstApplication.getInstance().getAccountAction();
        this.accountManager = (IAccountManager)Router.getInstance().build("/user/defaultProvider").navigation();
        this.dataHelper = new SubjectIndexCache();
        this.apiService = ServiceFactory.getCareerService();
        this.context = context;
        this.cache = FileCache.open(context);
        displayItems = new ArrayList<>();
        courseItems = new ArrayList<>();
        newsItems = new ArrayList<>();
    }

    public void loadBanners(final String showPosition) {
        addSubscribe(apiService
                .getAdBannerList(SignUtils.joinAndEncode("YOUR_SIGN_KEY", "1", "2", showPosition, "YOUR_SIGN_KEY"), "1", showPosition, 2)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<ArrayList<Banner>>unwrapResponse())
                .subscribeWith(new ErrorObserver(){

                    @Override
                    public void onNext(Object t) {
                        ArrayList<Banner> list = (ArrayList<Banner>) t;
                        handleBanners(list);
                    }

                    public void handleBanners(ArrayList<Banner> bannerList) {
                        // An empty or null banner list is not passed on, so the view keeps
                        // whatever banners it showed before.
                        if (bannerList != null && bannerList.size() > 0) {
                            mView.showBanners(bannerList);
                        }
                    }

                    @Override
                    public void onApiError(int code, String errorMessage) {
                        mView.showError(code, errorMessage);
                    }
                }));
    }

    public void cacheNews(String newsListStr) {
        // Stores the serialized news with 86400 as the lifetime argument of putWithTime; loadNews
        // treats a null or empty read as a cache miss.
        cache.putWithTime("career_homecareernews", newsListStr, 86400);
    }

    public String getCachedNews() {
        return cache.getAsString("career_homecareernews");
    }

    /**
     * On a cache hit, the stored JSON is parsed back into HomeCareerNew and built without any
     * request. On a miss, the news is fetched, serialized with JsonUtils.toJson2 and cached first,
     * then built, so a later call finds the cached copy. careerType shapes only the request, not
     * the cache key, so a cached result is reused for any careerType.
     */
    public void loadNews(String careerType) {
        String cacheStr = getCachedNews();
        if (TextUtils.isEmpty(cacheStr)) {
            final String signatureParams = SignUtils.signParams(new String[]{careerType});
            addSubscribe(apiService
                    .getHomeCareerNews(careerType, signatureParams)
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.<HomeCareerNew>unwrapResponse())
                    .subscribeWith(new ErrorObserver() {
                        @Override
                        public void onNext(Object t) {
                            HomeCareerNew hcn = (HomeCareerNew) t;
                            handleNews(hcn);
                        }

                        public void handleNews(HomeCareerNew hcn) {
                            cacheNews(JsonUtils.toJson2(hcn));
                            buildNewsList(hcn);
                        }

                        @Override
                        public void onApiError(int code, String errorMessage) {
                        }
                    }));
            return;
        }
        HomeCareerNew hcn = JsonUtils.parseObject(cacheStr, HomeCareerNew.class);
        buildNewsList(hcn);
    }

    public void cacheVideo(String videoListStr) {
        cache.putWithTime("career_video", videoListStr, 86400);
    }

    public String getCachedVideo() {
        return cache.getAsString("career_video");
    }

    /**
     * Follows the same cache-first pattern as loadNews under the key career_video. groupId and the
     * expiry date shape only the request, so a cached course list is reused regardless of them.
     */
    public void loadApplyCourses(String groupId) {
        String cacheStr = getCachedVideo();
        if (TextUtils.isEmpty(cacheStr)) {
            String expires = AccountPrefs.getExpireDate(this.context);

            // An empty expiry date is sent as "0", and that same value is signed together with
            // groupId.
            if(expires.isEmpty()){
                expires="0";
            }
            addSubscribe(apiService
                    .getVideoList(SignUtils.signParams(expires,groupId),groupId,expires)
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.unwrapResponse())
                    .subscribeWith(new ErrorObserver() {
                        @Override
                        public void onNext(Object t) {
                            ApplyCourseRsp courseRsp = (ApplyCourseRsp) t;
                            handleCourseRsp(courseRsp);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if(CommonHelper.isNetworkException(e)){
                                ExceptionData data = new ExceptionData();
                                data.eInterfaceName = ApiUrls.webUrl() + "/ApiApply/VideoList";
                                data.eInterfaceParam = "";
                                data.eInterfaceResponse = "";
                                Logger.uploadException(e,"L00-001",data,"NetworkInfo:"+ CommonHelper.getNetworkName());
                            }
                        }

                        public void handleCourseRsp(ApplyCourseRsp courseRsp) {
                            cacheVideo(JsonUtils.toJson2(courseRsp));
                            buildCourseList(courseRsp);

                        }

                        @Override
                        public void onApiError(int code, String errorMessage) {
                            mView.showError(code, errorMessage);
                        }
                    }));
            return;
        }
        // The parsed object goes straight to buildCourseList, which iterates courseRsp.datalist,
        // so the cached JSON must carry that field back.
        buildCourseList(JsonUtils.parseObject(cacheStr, ApplyCourseRsp.class));
    }
    public void cacheSuccessCase(String successCasesStr) {
        cache.putWithTime("career_successcase", successCasesStr, 86400);
    }

    public String getCachedSuccessCase() {
        return cache.getAsString("career_successcase");
    }

    /**
     * Cache-first like loadNews, under career_successcase. The signature is built from an empty
     * parameter array, and both paths end in showSuccessCases with sc.list.
     */
    public void loadSuccessCases() {
        String cacheStr = getCachedSuccessCase();
        if (TextUtils.isEmpty(cacheStr)) {
            String signature = SignUtils.signParams(new String[0]);
            addSubscribe(apiService
                    .getSuccessCases(signature)
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.<SuccessCase>unwrapResponse())
                    .subscribeWith(new ErrorObserver() {
                        @Override
                        public void onNext(Object t) {
                            SuccessCase sc = (SuccessCase) t;
                            handleSuccessCases(sc);
                        }

                        public void handleSuccessCases(SuccessCase sc) {
                            cacheSuccessCase(JsonUtils.toJson2(sc));
                            mView.showSuccessCases(sc.list);
                        }

                        @Override
                        public void onApiError(int code, String errorMessage) {
                        }
                    }));
            return;
        }
        SuccessCase sc = JsonUtils.parseObject(cacheStr, SuccessCase.class);
        mView.showSuccessCases(sc.list);
    }

    /**
     * Always fetches, with careerType fixed to "3". The result is saved through SubjectIndexCache
     * before the issubject check, so the cache is updated even when the view is not told.
     */
    public void loadSubjectIndex() {
        String careerType = "" + 3;
        String signatureParams = SignUtils.signParams(new String[]{careerType});
        addSubscribe(apiService.getSubjectIndex(signatureParams, careerType)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<SubjectIndex>unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object t) {
                        SubjectIndex index = (SubjectIndex) t;
                        handleSubjectIndex(index);
                    }

                    public void handleSubjectIndex(SubjectIndex subjectIndex) {
                        dataHelper.save(context, subjectIndex);
                        if (subjectIndex.info.issubject) {
                            //已经选科，告诉前端去更新显示
                            mView.showSubjectIndex(subjectIndex);
                        }
                        //没有选科，什么都不用做
                    }

                    @Override
                    public void onApiError(int code, String errorMessage) {
                    }
                }));
    }

    public void openVoluntaryInfo() {
        ConfirmVoluntaryInfoActivity.start(this.context);
    }

    public void openOptionMain() {
        OptionMainActivity.start(this.context);
    }



    /**
     * This chain has no unwrapResponse step, so onNext receives the whole BaseResponse and its
     * data is cast to String for showIndexMessage. The token and careerType 3 are sent along with
     * the signature of "3".
     */
    public void loadUserData() {
        String careerType = 3+"";
        String signatureParams = SignUtils.signParams(new String[]{careerType});
        this.addSubscribe(this.apiService.getStrategyUrl(AccountPrefs.getToken(this.context), signatureParams, 3).compose(RxTransformers.applySchedulers()).subscribeWith(new ErrorObserver() {
            @Override
            public void onNext(Object t) {
                handleBaseResponse((BaseResponse) t);
            }

            @Override
            public void onApiError(int errorCode, String errorMsg) {
                VoluntarReportPresenter.this.mView.showError(errorCode, errorMsg);
            }

            public void handleBaseResponse(BaseResponse response) {
                VoluntarReportPresenter.this.mView.showIndexMessage((String)response.getData());
            }
        }));
    }

    /**
     * Uses the callback-based account API rather than Rx, so this request is not registered
     * through addSubscribe. On success, msg is parsed as JSON and its data.isjumptobk flag goes to
     * showRefreshState. A malformed body or missing key only prints the stack trace, and a failed
     * call does nothing.
     */
    public void checkBkJump() {
        AccountApiImpl accountApi = new AccountApiImpl(this.context);
        accountApi.submitByName(AccountPrefs.getToken(this.context), new ApiCallback(this.context) {
            @Override
            public void onResult(boolean success, int code, String msg, String... parameter) {
                if(success) {
                    try {
                        JSONObject jsonObject = (new JSONObject(msg)).getJSONObject("data");
                        VoluntarReportPresenter.this.mView.showRefreshState(jsonObject.getBoolean("isjumptobk"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }


    public ArrayList<CourseItemEntity> getDisplayItems() {
        // Returns the live list rather than a copy.
        return this.displayItems;
    }

    /**
     * Builds a header, one entry per course and a footer, then pairs them. The header title
     * depends on isGaosan. Each course entry is built with 1 and carries the fields copied from
     * the response plus the subject name looked up from KeMuID.
     */
    private void buildCourseList(ApplyCourseRsp courseRsp) {
        Logger.i("voluntary:setExpertVideoList");
        ArrayList<CourseItemEntity> preSetItems = new ArrayList();
        CourseItemEntity setItem = new CourseItemEntity(0);
        setItem.isHotNews = false;
        setItem.isMainPage = true;
        if (accountManager.isGaosan()) {
            setItem.Title = "\u5fd7\u613f\u586b\u62a5\u8bfe\u7a0b";
        } else {
            setItem.Title = "\u751f\u6daf\u8bfe\u7a0b";
        }
        preSetItems.add(setItem);
        for (ApplyCourseRspEntity entity:courseRsp.datalist){
            setItem = new CourseItemEntity(1);
            setItem.ID = "" + entity.ID;
            setItem.Title = entity.Title;
            setItem.TeacherName = entity.TeacherName;
            setItem.Grade = entity.Grade;
            setItem.isHotNews = false;
            setItem.subject = CommonHelper.getSubjectName(context, String.valueOf(entity.KeMuID));
            setItem.ImgUrl = entity.ImgUrl;
            setItem.isMainPage =true;
            setItem.GoodScore = entity.GoodScore;
            setItem.Vip = entity.Vip;
            preSetItems.add(setItem);
        }
            setItem = new CourseItemEntity(3);
            setItem.isHotNews = false;
            setItem.isMainPage = true;
            setItem.TipTitle = "\u67e5\u770b\u66f4\u591a\u8bfe\u7a0b";
            setItem.Title = "\u751f\u6daf\u8bfe\u7a0b";
            preSetItems.add(setItem);
            // Replaces courseItems, then redraws both halves together so the current news stays
            // after the new courses.
            this.courseItems = pairCourseItems(preSetItems);
            refreshDisplay();
    }

    // Keeps the header and footer as they are and pairs the items in between two per row
    private ArrayList<CourseItemEntity> pairCourseItems(ArrayList<CourseItemEntity> preSetItems) {
        // Trace with [header, A, B, C, footer] of size 5: the header is added. At i = 1, A takes B
        // as twoCourseItemEntity and is added, and i becomes 3. At i = 3, C gets no partner
        // because index 4 is the footer, and it is added. The footer closes the list, giving
        // [header, A+B, C, footer]. An odd course count leaves the last course alone in its row.
        ArrayList<CourseItemEntity> entityList = new ArrayList();
        if (preSetItems.size() > 0) {
            entityList.add(preSetItems.get(0));
            int i = 1;
           while (i < preSetItems.size() - 1) {
                CourseItemEntity currentItem = preSetItems.get(i);
                i++;
                // Keeps the footer from being taken as a partner when the last course has no pair.
                if (i != preSetItems.size() - 1) {
                    currentItem.twoCourseItemEntity = preSetItems.get(i);
                }
                entityList.add(currentItem);
                i++;
            }
            // buildCourseList always supplies a header and a footer, so the first and last
            // elements here are distinct entries.
            entityList.add(preSetItems.get(preSetItems.size() - 1));
        }
        return entityList;
    }

    private void buildNewsList(HomeCareerNew hcn) {
        // The news half is cleared first. With a null or empty list it stays empty and
        // refreshDisplay is not called, so displayItems keeps the previous news until the next
        // course load redraws.
        newsItems.clear();
        if (hcn.list != null && hcn.list.size() > 0) {
            CourseItemEntity entity = new CourseItemEntity(0);
            entity.isHotNews = true;
            entity.isMainPage = true;
            if (accountManager.isGaosan()) {
                entity.Title = "\u62a5\u8003\u8d44\u8baf";
            } else {
                entity.Title = "\u751f\u6daf\u8d44\u8baf";
            }
            newsItems.add(entity);
            for (HomeCareerNewsBean news:hcn.list){
                // Each bean is flagged isHotNews and given type 2 before it joins the list between
                // the header and footer entries.
                news.isHotNews = true;
                news.type = 2;
                newsItems.add(news);
            }
            entity = new CourseItemEntity(3);
            entity.isHotNews = true;
            entity.isMainPage = true;
            entity.TipTitle = "\u67e5\u770b\u66f4\u591a\u8d44\u8baf";
            entity.Title = "\u751f\u6daf\u8d44\u8baf";
            newsItems.add(entity);
            refreshDisplay();
        }

    }

    /**
     * The order is fixed, courses first and then news; after the rebuild the view is signalled
     * through showIndexLoading.
     */
    private void refreshDisplay() {
        displayItems.clear();
        displayItems.addAll(courseItems);
        displayItems.addAll(newsItems);
        mView.showIndexLoading();
    }


    /**
     * Removes all three cached keys so the next loadNews, loadApplyCourses and loadSuccessCases
     * calls go to the network.
     */
    public void clearCaches() {
        this.cache.remove("career_homecareernews");
        this.cache.remove("career_video");
        this.cache.remove("career_successcase");
    }
}
