/*
 * Builds the career-planning home screen as one list view: a banner carousel and an inflated entry
 * panel are its header rows, a CourseAdapter over the presenter's display items is its body, and a
 * horizontal success-case strip becomes its footer when the first cases arrive. initData works out
 * the province-dependent layout, builds the views and then fires the presenter's loads. The
 * presenter answers through the View2 callbacks, which fill the banner, set the volunteer-fill
 * mode and refresh the list. Tile clicks check MemberAccess and either open a screen or route to
 * the permission tip. Event-bus subscribers only raise needsRefresh, which onResume turns into one
 * cache-clearing reload.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.LazyBaseFragment;
import com.valvotro.commom.ui.widget.HorizontalRecyclerView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DeviceInfo;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.R2;
import com.valvotro.ewt360.career.contract.SubjectIndexContract;
import com.valvotro.ewt360.career.model.Banner;
import com.valvotro.ewt360.career.model.CreditScreeningBean;
import com.valvotro.ewt360.career.model.PersonalPreferenceInfoBean;
import com.valvotro.ewt360.career.model.SubjectIndex;
import com.valvotro.ewt360.career.model.SuccessCaseBean;
import com.valvotro.ewt360.career.presenter.VoluntarReportPresenter;
import com.valvotro.ewt360.career.view.activity.AdmissionQueryActivity;
import com.valvotro.ewt360.career.view.activity.CareerEvaluationActivity;
import com.valvotro.ewt360.career.view.activity.CareerEvaluationListActivity;
import com.valvotro.ewt360.career.view.activity.ExaminationActivity;
import com.valvotro.ewt360.career.view.activity.MajorActvity;
import com.valvotro.ewt360.career.view.activity.PanoramicMapListActivity;
import com.valvotro.ewt360.career.view.activity.ProfessionalLibraryActivity;
import com.valvotro.ewt360.career.view.activity.QueryRankingActivity;
import com.valvotro.ewt360.career.view.activity.UniversalActivity;
import com.valvotro.ewt360.career.view.adapter.CourseAdapter;
import com.valvotro.ewt360.career.view.adapter.SuccessfulCaseAdapter;
import com.valvotro.ewt360.career.widget.RecyclerBanner;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.router.RouteBuilder;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

@AliasName("career_home_page")
public class VoluntaryReportFragment extends LazyBaseFragment<VoluntarReportPresenter> implements SwipeRefreshLayout.OnRefreshListener, SubjectIndexContract.View2 {

    @BindView(R2.id.lv_section)
    ListView mListView;

    @BindView(R2.id.swipe_refresh)
    SwipeRefreshLayout mSwipeLayout;

    @BindView(R2.id.progress_layout)
    ProgressLayout mProgressLayout;

    @BindView(R2.id.back)
    TextView mBackTv;

    @BindView(R2.id.title)
    TextView mTitleTv;

    @BindView(R2.id.button)
    ImageView mSureTv;
    @BindView(R2.id.ll_weici)
    LinearLayout llWeici;
    @BindView(R2.id.ll_strategy)
    LinearLayout llStrategy;
    /**
     * Set by showIndexMessage and read by the ll_strategy click; until the presenter reports one,
     * clicking the strategy tile does nothing.
     */
    private String strategyVideoId;
    /**
     * Computed in initData before initViews, because initHeadView reads it to choose between the
     * zj_find and find tiles.
     */
    private boolean isZhejiang;
    /**
     * Null until initHeadView inflates the header, so showSubjectIndex checks for null before
     * using it.
     */
    RelativeLayout xuankeRel;

    CourseAdapter listAdapter;
    SuccessfulCaseAdapter successCaseAdapter;
    View.OnClickListener mainClickListener;
    HorizontalRecyclerView horizontalList;
    private RecyclerBanner bannerView;
    View careerSectionView;
    private View headerView;
    /**
     * Written only by showRefreshState; it selects the evaluation screen, the title passed to
     * ExaminationActivity and the visibility of the ranking and strategy tiles.
     */
    boolean isVolunteerFill;
    /**
     * Raised by any of the four event-bus subscribers and cleared in onResume, so several events
     * before a resume collapse into a single reload.
     */
    private boolean needsRefresh = false;
    TextView knowYourselfTv;
    /**
     * Captured from the layout when the header is inflated, so that showRefreshState(false) can
     * put back whatever text the layout first had.
     */
    private CharSequence knowYourselfDefaultText;

    /**
     * The listener is created in the constructor so it already exists when initHeadView attaches
     * it; mContext, mPresenter and isVolunteerFill are read only at click time, not here.
     */
    public VoluntaryReportFragment() {
        mainClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each guarded branch follows the same pattern: with the MemberAccess permission
                // it opens the screen, and without it it routes to /user/permissiontip.
                if (v.getId() == R.id.test) {
                    if (MemberAccess.hasAccess("career_plan", "career_examination")) {
                        // In volunteer-fill mode the test tile opens the evaluation directly;
                        // otherwise it opens the evaluation list.
                        if (isVolunteerFill) {
                            CareerEvaluationActivity.start(mContext);
                        } else {
                            CareerEvaluationListActivity.start(mContext,"生涯测评");
                        }
                    } else {
                        Router.getInstance().build("/user/permissiontip").getTag();
                    }
                } else if (v.getId() == R.id.find) {
                    if (MemberAccess.hasAccess("career_plan", "volunteer")) {
                        startActivity(new Intent(getActivity(), AdmissionQueryActivity.class));
                    } else {
                        Router.getInstance().build("/user/permissiontip").getTag();
                    }
                } else if (v.getId() == R.id.zj_find) {
                    if (MemberAccess.hasAccess("career_plan", "volunteer")) {
                        openZjFind();

                    } else {
                        Router.getInstance().build("/user/permissiontip").getTag();
                    }
                } else if (v.getId() == R.id.xuanke_rel) {
                    if (MemberAccess.hasAccess("career_plan", "select_subject")) {
                        mPresenter.openOptionMain();
                    } else {
                        Router.getInstance().build("/user/permissiontip").getTag();
                    }
                } else if (v.getId() == R.id.ll_weici) {
                    startActivity(new Intent(getActivity(), QueryRankingActivity.class));
                } else if (v.getId() == R.id.ll_strategy) {
                    // Plays the video only once showIndexMessage has stored a non-empty id, and it
                    // always passes isOffLineMode as false.
                    if (strategyVideoId != null&&! TextUtils.isEmpty(strategyVideoId) ) {
                        Router.getInstance().build("/media/commonPlayer").withString("playVideoId", strategyVideoId).withBoolean("isOffLineMode", false).getTag();

                    }
                }
            }
        };
    }

    private void openZjFind() {
        mPresenter.openVoluntaryInfo();
    }

    @Override
    protected void initData() {
        // Must run before initViews, since initHeadView reads isZhejiang when it decides which
        // lookup tile to show.
        isZhejiang = CommonHelper.getProvinceName(getResources(), AccountPrefs.getProvinceId(getActivity())).equals("浙江");
        // The adapter must exist before initViews, which hands it to the list view right after the
        // header rows are added.
        listAdapter = new CourseAdapter(getActivity(), mPresenter.getDisplayItems(), getWidth());
        // 首页
        initViews();
        // Loads fire only after the views exist, because the View2 callbacks write straight into
        // the banner, header and list.
        loadData();
    }

    /**
     * 初始化UI
     */
    public void initViews() {
        // 顶部轮播图
        initBanner();
        initHeadView();
        initSuccessCaseView();

        // Both header rows are added before setAdapter, an order older ListView versions require.
        // Banner comes first, then the entry panel.
        mListView.addHeaderView(bannerView);
        mListView.addHeaderView(headerView);
        mListView.setAdapter(listAdapter);
        mSwipeLayout.setOnRefreshListener(this);

        // Going offline only reports through showError; initData still calls loadData afterwards.
        if (CommonHelper.getNetworkType(getActivity()) == CommonHelper.NetworkType.OFFLINE) {
            showError(0, "");
        }
    }

    /**
     * Four groups of presenter requests; each answer comes back through one of the View2 callbacks
     * further down.
     */
    private void loadData() {
        Logger.i("voluntary:setExpertVideoList");
        loadRankData();
        loadProvinceData();
        loadPlanData();
        loadAdditionalData();
    }

    /**
     * The null guard means inflation and listener wiring happen only once per header, but
     * loadPersonalData still runs on every call.
     */
    private void initHeadView() {
        if (headerView == null) {
            headerView = View.inflate(getActivity(), R.layout.career_voluntary_report_head_fragment, null);
            RelativeLayout rlNormal = headerView.findViewById(R.id.test);
            knowYourselfTv = headerView.findViewById(R.id.know_yourself);
            knowYourselfDefaultText = knowYourselfTv.getText();

            RelativeLayout norLayout;
            norLayout = headerView.findViewById(R.id.find);
            RelativeLayout zjLayout = headerView.findViewById(R.id.zj_find);
            LinearLayout sdXiaoyuanLayout = headerView.findViewById(R.id.sd_xiaoyuan);
            xuankeRel = headerView.findViewById(R.id.xuanke_rel);

            rlNormal.setOnClickListener(mainClickListener);
            norLayout.setOnClickListener(mainClickListener);
            zjLayout.setOnClickListener(mainClickListener);
            // This listener is replaced further down by libraryClickListener, because a view keeps
            // only the last listener set on it.
            sdXiaoyuanLayout.setOnClickListener(mainClickListener);
            xuankeRel.setOnClickListener(mainClickListener);
            // These two tiles come from the fragment layout through view binding, not from the
            // inflated header.
            llWeici.setOnClickListener(mainClickListener);
            llStrategy.setOnClickListener(mainClickListener);

            // In Zhejiang the zj_find tile, which goes through the presenter, replaces the find
            // tile, which opens AdmissionQueryActivity.
            if (isZhejiang) {
                zjLayout.setVisibility(View.VISIBLE);
                norLayout.setVisibility(View.GONE);
            } else {
                zjLayout.setVisibility(View.GONE);
                norLayout.setVisibility(View.VISIBLE);
            }

            LinearLayout collegeLibraryLayout = headerView.findViewById(R.id.college_library);
            LinearLayout professionalLibraryLayout = headerView.findViewById(R.id.professional_library);
            RelativeLayout jobLibraryLayout = headerView.findViewById(R.id.job_library);

            // Declared final so the anonymous listener can hide the HOT label after the job
            // library is opened.
            final TextView hotProfessionTv = headerView.findViewById(R.id.tv_hot_profession);
            View.OnClickListener libraryClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.college_library) {
                        if (MemberAccess.hasAccess("career_plan", "school")) {
                            UniversalActivity.start(mContext, "院校信息库", NewCollegeMessageSortFragment.class.getName());
                        } else {
                            Router.getInstance().build("/user/permissiontip").getTag();
                        }
                    } else if (v.getId() == R.id.professional_library) {
                        if (MemberAccess.hasAccess("career_plan", "profession")) {
                            MajorActvity.launch(mContext);
                        } else {
                            Router.getInstance().build("/user/permissiontip").getTag();
                        }
                    } else if (v.getId() == R.id.sd_xiaoyuan) {
                        if (MemberAccess.hasAccess("career_plan", "3d_school")) {
                            startActivity(new Intent(mContext, PanoramicMapListActivity.class));
                        } else {
                            Router.getInstance().build("/user/permissiontip").getTag();
                        }
                    } else {//职位库

                        if (MemberAccess.hasAccess("career_plan", "occupation")) {
                            // The per-user key is the user id with "w" appended, so user id "123"
                            // gives "123w". Storing true here hides the HOT label from then on;
                            // the check further down reads the same key.
                            String key = AccountPrefs.getUserId(getActivity()) + "w";
                            SpUtils.putShare(mContext, key, true);
                            hotProfessionTv.setVisibility(View.INVISIBLE);
                            ProfessionalLibraryActivity.start(getActivity());
                        } else {
                            Router.getInstance().build("/user/permissiontip").getTag();
                        }
                    }
                }
            };
            sdXiaoyuanLayout.setOnClickListener(libraryClickListener);
            collegeLibraryLayout.setOnClickListener(libraryClickListener);
            professionalLibraryLayout.setOnClickListener(libraryClickListener);
            jobLibraryLayout.setOnClickListener(libraryClickListener);

            String key = AccountPrefs.getUserId(getActivity());
            // The stored value comes back as an Object and defaults to false, so the HOT label
            // shows until the first permitted visit to the job library.
            boolean isShow = (boolean) SpUtils.getShare(mContext, key + "w", false);//职位如果查看过,就隐藏HOT

            if (!isShow) {
                hotProfessionTv.setVisibility(View.VISIBLE);
            } else {
                hotProfessionTv.setVisibility(View.INVISIBLE);
            }
        }
        // Placed outside the guard, so the subject index is requested again every time
        // initHeadView runs.
        loadPersonalData();
    }

    private void loadPersonalData() {
        mPresenter.loadSubjectIndex();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint can arrive before initBanner has created the carousel, so autoplay
        // is toggled only when it exists.
        if (bannerView != null) {
            if (isVisibleToUser) {
                bannerView.setPlaying(true);
            } else {
                bannerView.setPlaying(false);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VoluntarReportPresenter(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.career_fragment_voluntary_report;
    }

    /**
     * Hides the back arrow, sets the default title and shows the my-career icon on the top-right
     * button; showRefreshState later overrides the title.
     */
    @Override
    protected void initEventAndData() {
        mBackTv.setVisibility(View.GONE);
        setTitleText("生涯规划");
        mSureTv.setVisibility(View.VISIBLE);
        mSureTv.setImageResource(R.drawable.career_mycareer_icon);
    }

    @Override
    protected void setPage() {

    }

    @OnClick(R2.id.button)
    public void onClick(View v) {
        // The label passed to ExaminationActivity follows the current mode.
        if (MemberAccess.hasAccess("career_plan", "my_career")) {
            if (isVolunteerFill) {
                ExaminationActivity.launch(mContext, "我的报考");
            } else {
                ExaminationActivity.launch(mContext, "我的生涯");
            }
        } else {
            Router.getInstance().build("/user/permissiontip").getTag();
        }
    }

    private void setTitleText(String title) {
        mTitleTv.setText(title);
    }

    private void initBanner() {
        // A fresh carousel is built on each initViews call; the click handler dispatches on
        // banner.type, and types it does not match are ignored.
        bannerView = new RecyclerBanner(getActivity());
        bannerView.setmType(2);
        bannerView.setOneChangeOnePage(true);
        bannerView.setWidth(-1);
        bannerView.setPaddingInPic(0);
        bannerView.setOnPagerClickListener(new RecyclerBanner.OnPagerClickListener() {
            @Override
            public void onClick(Banner banner) {
                if (banner.type.equals("1")) {
                    Router.getInstance().build("/course/open_detail").withString("id", banner.value).getTag();
                } else if (banner.type.equals("2")) {
                    // banner.value is parsed as the integer topic id, and the forum id and title
                    // are sent empty.
                    Router.getInstance().build("/forum/open_detail").withString("fid", "").withInt("tid", Integer.parseInt(banner.value)).withInt("type", 1).withString("forumtitle", "").withBoolean("isTopPost", false).getTag();
                } else if (banner.type.equals("3")) {
                    RouteBuilder postcard = Router.getInstance().build("/web/open_webview");
                    // A value such as "page?id=1" gets "&token=" appended, while "page" gets
                    // "?token=". A "?" at index 0 does not count, so it still gets "?token=".
                    if (banner.value.indexOf("?") > 0) {
                        postcard.withString("url", banner.value.concat("&token=").concat(AccountPrefs.getToken(getActivity())));
                    } else {
                        postcard.withString("url", banner.value.concat("?token=").concat(AccountPrefs.getToken(getActivity())));
                    }
                    postcard.withString("title", banner.title);
                    postcard.withBoolean("gobackClose", false);
                    postcard.getTag();
                } else if (banner.type.equals("4")) {
                    // Invitations need a card type of 3 or more; lower types only get a short
                    // toast.
                    if (AccountPrefs.getCardType(getActivity()) >= 3) {
                        Router.getInstance().build("/common/invitation").getTag();
                    } else {
                        ToastUtils.showToastWithDuration(getActivity(), "所在用户组权限不够", Toast.LENGTH_SHORT);
                    }
                } else if (banner.type.equals("5")) {
                    Router.getInstance().build("/fm/open_detail").withString("id", banner.value).getTag();
                } else if (banner.type.equals("7")) {
                    Router.getInstance().build("/live/open_series_detail").withString("id", banner.value).getTag();
                } else if (banner.type.equals("8")) {
                    // Types 8 and 9 open the same live list, with type 1 and 0 respectively.
                    Router.getInstance().build("/live/open_list").withInt("type", 1).getTag();
                } else if (banner.type.equals("9")) {
                    Router.getInstance().build("/live/open_list").withInt("type", 0).getTag();
                } else if (banner.type.equals("6")) {
                    Router.getInstance().build("/live/open_detail").withInt("id", Integer.parseInt(banner.value)).getTag();
                }
            }
        });
    }

    private void setBannerData(ArrayList<Banner> banners) {
        // The height is a third of the screen width, so a 1080 px wide screen gives a 360 px tall
        // banner.
        bannerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels / 3));
        // The banners are set before auto-scrolling is switched on.
        bannerView.setBanners(banners);
        bannerView.setChangeAuToScoll(true);
    }


    private void loadRankData() {
        // The app version name is sent along with the banner request; checkBkJump is issued in the
        // same group.
        mPresenter.loadBanners(DeviceInfo.getAppVersionName(mContext));
        mPresenter.checkBkJump();
    }

    void loadProvinceData() {
        // When the account has no province id, neither course loading nor news loading is
        // requested.
        if (!TextUtils.isEmpty(AccountPrefs.getProvinceId(mContext))) {
            mPresenter.loadApplyCourses(AccountPrefs.getProvinceId(mContext));
        }
    }

    void loadPlanData() {
        if (!TextUtils.isEmpty(AccountPrefs.getProvinceId(mContext))) {
            mPresenter.loadNews(AccountPrefs.getProvinceId(mContext));
        }
    }


    private void loadAdditionalData() {
        mPresenter.loadSuccessCases();
    }

    /**
     * Presenter caches are cleared first so that loadData fetches fresh data; the swipe spinner is
     * stopped later, in showIndexLoading.
     */
    @Override
    public void onRefresh() {
        mPresenter.clearCaches();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before initData has run (tab never shown) there is nothing to refresh yet.
        if (needsRefresh && listAdapter != null) {
            // The flag is cleared before refreshing, so a resume with no new events does not
            // reload again.
            needsRefresh = false;
            onRefresh();
        }
        if (bannerView != null) {
            bannerView.setPlaying(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.setPlaying(false);
        }
    }

    /**
     * The message argument is ignored; only the progress layout's loading state is shown.
     */
    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int code, String msg) {

    }

    @Override
    public void showBanners(ArrayList<Banner> banners) {
        setBannerData(banners);
    }

    private void initSuccessCaseView() {
        // Inflated up front, but attached to the list only when the first success cases arrive.
        careerSectionView = LayoutInflater.from(mContext).inflate(R.layout.career_chenggonganli, null);
        horizontalList = careerSectionView.findViewById(R.id.horizontallistview);
    }

    private void showSuccessCases2(ArrayList<SuccessCaseBean> successCaseBeen) {
        if (horizontalList != null) {
            // The first call creates the adapter with this list, lays it out horizontally and adds
            // the footer exactly once. Later calls only notify the existing adapter and do not
            // pass on the new list.
            if (successCaseAdapter == null) {
                successCaseAdapter = new SuccessfulCaseAdapter(mContext, successCaseBeen);
                horizontalList.setAdapter(successCaseAdapter);
                LinearLayoutManager linearLayout = new LinearLayoutManager(mContext);
                linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
                horizontalList.setLayoutManager(linearLayout);
                mListView.addFooterView(careerSectionView);
            } else {
                successCaseAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showSuccessCases(ArrayList<SuccessCaseBean> successCases) {
        showSuccessCases2(successCases);
    }

    @Override
    public void showSubjectIndex(SubjectIndex index) {
        // Results that arrive before the header is inflated are dropped. The title comes from
        // index.info, and the description is always the fixed text.
        if (xuankeRel != null) {
            xuankeRel.setVisibility(View.VISIBLE);
            TextView title = xuankeRel.findViewById(R.id.xuanke_title_tv);
            TextView description = xuankeRel.findViewById(R.id.second_xuanke_content_tv);
            title.setText(index.info.getTitle());
            description.setText("基于选考科目大数据分析，助你一站式科学选科");
        }
    }

    @Override
    public void showIndexLoading() {
        // Despite its name, this ends the swipe-refresh spinner and redraws the course list, and
        // it is the only place the spinner is stopped.
        mSwipeLayout.setRefreshing(false);
        listAdapter.notifyDataSetChanged();
        Logger.i("voluntary:datarefresh");
    }

    @Subscriber(tag = "FILTERCHANGE")
    public void update(PersonalPreferenceInfoBean b) {
        // Like the three subscribers below, this only marks the screen stale; the reload waits for
        // the next onResume.
        needsRefresh = true;
    }

    @Subscriber(tag = "FILTERCHANGE2")
    public void update(CreditScreeningBean b) {
        needsRefresh = true;
    }

    @Subscriber(tag = "CONFIRM_VOLUNTARY")
    public void updateFromConfirmVoluntary(String code) {
        needsRefresh = true;
    }

    @Subscriber(tag = "EDIT_RANK")
    public void editRankComplete(String str) {
        needsRefresh = true;
    }

    @Override
    public void showIndexMessage(String strategyVideoId) {//攻略
        // Hidden tiles use INVISIBLE, so they keep their space. Visibility follows isVolunteerFill
        // as it is at the moment of this call, because showRefreshState does not recompute it; the
        // id is stored even when the tile stays hidden.
        if (isVolunteerFill && !TextUtils.isEmpty(strategyVideoId)) {
            llStrategy.setVisibility(View.VISIBLE);
        } else {
            llStrategy.setVisibility(View.INVISIBLE);
        }
        if (isVolunteerFill) {
            llWeici.setVisibility(View.VISIBLE);
        } else {
            llWeici.setVisibility(View.INVISIBLE);
        }
        this.strategyVideoId = strategyVideoId;
    }

    @Override
    public void showRefreshState(boolean isVolunteerFill) {//刷新状态
        // The mode is stored before loadUserData is called, so any callback that follows already
        // sees the new value.
        this.isVolunteerFill = isVolunteerFill;
        mPresenter.loadUserData();
        // Title and label follow the mode. A later false restores the original text.
        if (isVolunteerFill) {
            mTitleTv.setText("志愿填报");
        } else {
            mTitleTv.setText("生涯规划");
        }
        if (isVolunteerFill) {
            knowYourselfTv.setText("专业选择测评");
        } else {
            knowYourselfTv.setText(knowYourselfDefaultText);
        }
    }

}
