/*
 * Fills the recommend page from RecommentPresenter. initEventAndData finds the views and puts the
 * banner, subject grid, live list and study text into a header above the course ListView. It then
 * fires the five requests in loadAll, and each presenter callback updates its own part and calls
 * contentArrived. Once the first part arrives, contentShown is never cleared in this class. After
 * that, loading and error calls no longer replace the page, and they only stop the refresh
 * spinner.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.core.questionbank.model.StudyInfo;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.contract.HomeContract;
import com.valvotro.ewt360.eroom.model.Banner;
import com.valvotro.ewt360.eroom.model.CourseBean;
import com.valvotro.ewt360.eroom.model.LiveInfoEntity;
import com.valvotro.ewt360.eroom.model.SelectCourseEntity;
import com.valvotro.ewt360.eroom.presenter.RecommentPresenter;
import com.valvotro.ewt360.eroom.view.adapter.CourseAdapter;
import com.valvotro.ewt360.eroom.view.adapter.RecommendFavoriteCourseAdapter;
import com.valvotro.ewt360.eroom.widget.RecyclerBanner;

import org.simple.eventbus.Subscriber;

import java.util.ArrayList;

/**
 * MainActivity's second tab (recommend): banners, the followed subjects with the question bank
 * and "all" shortcuts, the lives of the day, the study info, and the weekly, latest and hot
 * course sections. Each part fills in when its request answers; the page shows its error view,
 * with retry, only while nothing has arrived.
 */
public class RecommendFragment extends BasePresenterFragment<RecommentPresenter>
        implements HomeContract.View2, SwipeRefreshLayout.OnRefreshListener {

    ProgressLayout progressLayout;
    SwipeRefreshLayout refreshLayout;
    ListView courseList;
    RecyclerBanner banner;
    GridView favoriteGrid;
    LinearLayout liveLayout;
    TextView studyInfoText;

    /**
     * The adapter's backing list. showCourses swaps its contents in place, so the adapter created
     * in initEventAndData keeps the same reference.
     */
    private final ArrayList<CourseBean> courses = new ArrayList<>();
    private CourseAdapter courseAdapter;
    /**
     * Set by the first part that arrives; showLoading and showError act only while it is false.
     */
    private boolean contentShown;

    @Override
    protected void initPresenter() {
        mPresenter = new RecommentPresenter(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.eroom_fragment_recommend;
    }

    @Override
    protected void initEventAndData() {
        progressLayout = (ProgressLayout) mView.findViewById(R.id.recommend_progress_layout);
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.recommend_refresh);
        courseList = (ListView) mView.findViewById(R.id.recommend_course_list);
        // Inflated with courseList as parent but not attached, so the header gets list layout
        // params. It is added before setAdapter, which older ListView versions require.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.eroom_recommend_header, courseList, false);
        banner = (RecyclerBanner) header.findViewById(R.id.recommend_banner);
        favoriteGrid = (GridView) header.findViewById(R.id.recommend_favorite_grid);
        liveLayout = (LinearLayout) header.findViewById(R.id.recommend_live_layout);
        studyInfoText = (TextView) header.findViewById(R.id.recommend_study_info);
        courseList.addHeaderView(header);
        courseAdapter = new CourseAdapter(getActivity(), courses);
        courseList.setAdapter(courseAdapter);
        refreshLayout.setOnRefreshListener(this);
        // The page starts in the loading view; the first answer switches it to content.
        showLoading("");
        loadAll();
    }

    private void loadAll() {
        mPresenter.loadBanners(String.valueOf(AccountPrefs.getCardType(getActivity())));
        mPresenter.loadFollowCourses();
        mPresenter.loadLiveCourses();
        // The third argument is the current Unix time in whole seconds: milliseconds divided by
        // 1000 with the remainder dropped.
        mPresenter.loadMainCourses(AccountPrefs.getProvinceId(getActivity()), AccountPrefs.getExpireDate(getActivity()),
                String.valueOf(System.currentTimeMillis() / 1000), "");
        mPresenter.loadStudyInfo();
    }

    @Override
    public void onRefresh() {
        // Reloads every part. Once contentShown is true, only the spinner shows progress, and the
        // first answer or error stops it.
        loadAll();
    }

    /** Posted after the followed subjects were re-ordered (AllCourseFragment). */
    @Subscriber(tag = "CHANGE_SORT_COURSE_IN_RECOMMENDFRAGMENT")
    public void onCourseSortChanged(int unused) {
        // Only the followed-subject part is reloaded after a re-sort; the int payload is ignored.
        mPresenter.loadFollowCourses();
    }

    private void contentArrived() {
        // Any single answer stops the pull-to-refresh spinner, even while other requests are still
        // running.
        refreshLayout.setRefreshing(false);
        if (!contentShown) {
            contentShown = true;
            progressLayout.showContent();
        }
    }

    /**
     * Only hides the banner; it does not show the progress view.
     */
    @Override
    public void showHomeLoading() {
        // no banners to show
        banner.setVisibility(View.GONE);
    }

    @Override
    public void showBanners(ArrayList<Banner> banners) {
        banner.setVisibility(View.VISIBLE);
        banner.setBanners(banners);
        contentArrived();
    }

    @Override
    public void showSelectCourses(ArrayList<SelectCourseEntity> enrolledCourses, ArrayList<SelectCourseEntity> shortcutCourses) {
        // A new adapter is set on each answer, replacing the whole grid.
        favoriteGrid.setAdapter(new RecommendFavoriteCourseAdapter(getActivity(), shortcutCourses));
        contentArrived();
    }

    @Override
    public void showLiveInfos(ArrayList<LiveInfoEntity> liveInfos) {
        // Old rows are removed first so that a refresh does not add duplicates. Each row is a
        // plain TextView that opens the live's detail route with its id.
        liveLayout.removeAllViews();
        for (final LiveInfoEntity live : liveInfos) {
            TextView item = new TextView(getActivity());
            item.setText(live.getLiveName());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().build("/live/open_detail").withInt("id", live.getID()).navigate();
                }
            });
            liveLayout.addView(item);
        }
        // An empty list hides the section, but it still counts as content that arrived.
        liveLayout.setVisibility(liveInfos.isEmpty() ? View.GONE : View.VISIBLE);
        contentArrived();
    }

    @Override
    public void showCourses(ArrayList<CourseBean> courseBeans) {
        courses.clear();
        courses.addAll(courseBeans);
        courseAdapter.notifyDataSetChanged();
        contentArrived();
    }

    @Override
    public void showStudyInfo(StudyInfo studyInfo) {
        // A null study info changes nothing. This callback never calls contentArrived, so study
        // info alone neither leaves the loading view nor stops the spinner.
        if (studyInfo != null) {
            studyInfoText.setText(getString(R.string.eroom_recommend_study_info, studyInfo.getStudyTime(), studyInfo.getRank()));
            studyInfoText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(int code, String msg) {
        refreshLayout.setRefreshing(false);
        if (!contentShown) {
            // The retry goes back to the loading view and reloads every part, not only the one
            // that failed.
            progressLayout.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading("");
                    loadAll();
                }
            });
        }
    }

    @Override
    public void showLoading(String msg) {
        if (!contentShown) {
            progressLayout.showLoading();
        }
    }
}
