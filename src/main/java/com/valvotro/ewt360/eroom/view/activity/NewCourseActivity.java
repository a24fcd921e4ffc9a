/*
 * Screen that lists open courses for one subject as tabs. Each tab is a NewScreenAllVideoFragment
 * for one catalog type loaded by the presenter. One KnowledgeCourseParamsBean holds the current
 * query: subject km, menu node k, menu type, and the filter values g, hl and t. The side menu,
 * sort panel and filter panel each change that bean, which is then pushed to every tab fragment.
 * Menu choices arrive as EventBus events into three static ids and are applied when the drawer
 * closes. Filter options are reloaded lazily, on the next filter-panel open after a menu or
 * subject change.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.EventTracker;
import com.valvotro.commom.utils.NumberParser;
import com.valvotro.commom.utils.TabLayoutUtils;
import com.valvotro.ewt360.core.common.SubjectDefs;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.contract.CourseListContract;
import com.valvotro.ewt360.eroom.model.CourseBean;
import com.valvotro.ewt360.eroom.model.KnowledgeCatalogTypeBean;
import com.valvotro.ewt360.eroom.model.KnowledgeCourseParamsBean;
import com.valvotro.ewt360.eroom.model.KnowledgeFilters;
import com.valvotro.ewt360.eroom.presenter.KnowledgeCoursePresenter;
import com.valvotro.ewt360.eroom.tools.ViewAnimHelper;
import com.valvotro.ewt360.eroom.view.adapter.MyFragmentPagerAdapter;
import com.valvotro.ewt360.eroom.view.fragment.MenuFragment;
import com.valvotro.ewt360.eroom.view.fragment.NewScreenAllVideoFragment;
import com.valvotro.ewt360.eroom.view.fragment.SortFragment;
import com.valvotro.ewt360.eroom.widget.CourseScreenView;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 公开课列表
 */
@Route(path = "/course/open_list")
@AliasName("eroom_new_course_page")
public class NewCourseActivity extends BasePresenterActivity<KnowledgeCoursePresenter> implements CourseListContract.View2, CourseScreenView.OnCheckedCallback {


    /**
     * Created on each showCatalogTypes call; it pages over the fragments and typeTitles lists.
     */
    MyFragmentPagerAdapter pagerAdapter;
    /**
     * Taken from the "id" extra, but readIntentParams overwrites it with the parsed
     * "allcoursetoid" extra when that is present. It changes again when a subject is picked in the
     * sort panel.
     */
    @Autowired(name = "id")
    public int subjectId;
    @Autowired
    public String allCourseToId;
    @Autowired
    public String title;
    @Autowired
    public int knowledgeId;
    /**
     * Last menu type from a MENUTYPE or FIRSTMENUTYPE event; copied into courseParams.type when
     * the drawer closes.
     */
    int menuType;
    /**
     * Selected menu node per level, static so every instance shares them; -1 means no selection at
     * that level. onDestroy resets all three to -1. On drawer close the deepest level not equal to
     * -1 becomes courseParams.k, for example one=5, two=12, three=-1 gives k=12.
     */
    public static int oneMenuId = 0;
    public static int twoMenuId = 0;
    public static int threeMenuId = 0;
    /**
     * Set when the menu or subject changes; the next opening of the filter panel then reloads
     * filter options and clears it.
     */
    private boolean needReloadFilter = false;

    @BindView(R.id.sort_subject)
    LinearLayout mSortSubjectLinearLayout;
    @BindView(R.id.drawer_layout)
    DrawerLayout mLayoutDrawerLayout;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.instructionsImageview)
    ImageView mInstructionsImageview;
    @BindView(R.id.tab_type_in_knoweledge)
    TabLayout mTypeTabLayout;
    @BindView(R.id.vp_course_list)
    ViewPager mCourseListViewPager;
    @BindView(R.id.line1)
    LinearLayout mLinearLayout;
    @BindView(R.id.courseScreenView)
    CourseScreenView mCourseScreenView;
    @BindView(R.id.iv_title_filter)
    ImageView mIvTitleFilter;
    @BindView(R.id.progresslayout_in_new_course)
    ProgressLayout mProgresslayout;

    /**
     * View id of the open sort trigger; compared in onclick so a second tap on sort_subject closes
     * the sort panel.
     */
    private int selectedSortViewId = 0;//选择subject id 的视图，0：表示未选择排序
    /**
     * False until buildSortBundle runs once, so only the first sort bundle goes out with
     * isFirstClick=false.
     */
    private boolean firstClick = false;//第一次点击排序

    private ArrayList<String> typeTitles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private KnowledgeCourseParamsBean courseParams = new KnowledgeCourseParamsBean();
    /**
     * Created in initHandler before any filter selection can post refreshRunnable.
     */
    private Handler handler;

    /**
     * Posted 200 ms after a filter choice, the same duration as the panel slide-out, so the
     * fragments reload after the panel is gone.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshFragmentParams();
        }
    };

    /**
     * @param id      公开课科目id,非全科mapping后id
     */
    public static void startWithId(Context context, int id, String title) {
        // Opens the screen for one concrete subject; readIntentParams reads these two extras back.
        Intent intent = new Intent(context, NewCourseActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * @param allCourseId 全科mapping后id
     */
    public static void startWithAllCourseId(Context context, String allCourseId, String title) {
        // The id travels as a string; readIntentParams parses it with Integer.valueOf, so a
        // non-numeric value throws NumberFormatException there.
        Intent intent = new Intent(context, NewCourseActivity.class);
        intent.putExtra("allcoursetoid", allCourseId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.eroom_activity_new_course;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new KnowledgeCoursePresenter();
    }

    /**
     * initHandler also runs initViews, which sets courseParams, so loadCourseList afterwards reads
     * a valid courseParams.k.
     */
    @Override
    protected void initEventAndData() {
        initHandler();
        loadCourseList();
    }

    public void initHandler() {
        handler = new Handler();
        initViews();
    }

    /**
     * readIntentParams must run before initParams, because initParams copies subjectId into
     * courseParams.km.
     */
    public void initViews() {
        showLoading(null);
        mCourseScreenView.setCheckedCallback(this);
        readIntentParams();
        initParams();
        initSubjectIdMap();
        initMenuFragment();

        mLayoutDrawerLayout.setStatusBarBackground(R.color.color_000000);
        mLayoutDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            // The sort trigger was made unclickable when the menu button opened the drawer, and is
            // re-enabled here. The visible tab reports its page data before the params change. The
            // menu choice is then turned into k, with 0 when no level is selected.
            @Override
            public void onDrawerClosed(View drawerView) {
                mSortSubjectLinearLayout.setClickable(true);
                refreshVisibleFragments();
                if (threeMenuId == -1) {
                    if (twoMenuId == -1) {
                        if (oneMenuId == -1) {
                            courseParams.k = 0;
                        } else {
                            courseParams.k = oneMenuId;
                        }
                    } else {
                        courseParams.k = twoMenuId;
                    }
                } else {
                    courseParams.k = threeMenuId;
                }
                applyMenuParams();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // The catalog types arrive in showCatalogTypes, which builds the tabs; errors go to
        // showError.
        mPresenter.loadCatalog();
    }

    /**
     * Any earlier text filter t is cleared with a menu change. Filter options are marked stale,
     * and the new bean values reach all tabs.
     */
    private void applyMenuParams() {
        courseParams.type = menuType;
        courseParams.t = "";
        needReloadFilter = true;
        refreshFragmentParams();
    }

    /**
     * Each entry is cast to NewScreenAllVideoFragment; showCatalogTypes only ever adds that type
     * to the list.
     */
    private void refreshVisibleFragments() {
        for (Fragment fragment : fragments) {
            if (fragment.getUserVisibleHint()) {
                (((NewScreenAllVideoFragment) fragment)).reportPageData();
            }
        }
    }

    /**
     * An "allcoursetoid" extra takes precedence over "id". With no title extra, the label of the
     * SubjectDefs subject matching subjectId is shown.
     */
    public void readIntentParams() {
        allCourseToId = getIntent().getStringExtra("allcoursetoid");
        if (allCourseToId != null) {//全科id
            subjectId = Integer.valueOf(allCourseToId);
        } else {//具体科目id
            subjectId = getIntent().getIntExtra("id", 0);
        }
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            SubjectDefs.Subject2 subject = SubjectDefs.Subject2.fromCode(subjectId);
            title = subject.getLabel();
        }
        knowledgeId = getIntent().getIntExtra("knowledgeId", 0);
        mTitleTv.setText(title);
    }

    /**
     * Replaces the bean rather than clearing it, so every filter and menu value goes back to
     * default. Fragments see the new bean only after the next refreshFragmentParams.
     */
    private void initParams() {
        courseParams = new KnowledgeCourseParamsBean();
        courseParams.km = subjectId;
    }

    /**
     * The drawer's MenuFragment receives the subject id as "km". showError's retry calls this
     * again to rebuild it.
     */
    private void initMenuFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("km", subjectId);
        Fragment fragment = Fragment.instantiate(this, MenuFragment.class.getName(), bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.navigation_drawer_fragment, fragment).commitAllowingStateLoss();
    }

    private SparseArray<String> subjectViewIds;//选择科目时，将view id 与 SubjectDefs.id 做映射

    /**
     * Keys are view ids of the subject buttons in the sort panel; values are subject codes as
     * strings. SparseArray keeps keys in ascending order of view id, not in insertion order, and
     * buildSortBundle's keyAt indexes depend on that order.
     */
    private void initSubjectIdMap() {
        subjectViewIds = new SparseArray<>();
        subjectViewIds.put(R.id.english, "3");
        subjectViewIds.put(R.id.math, "2");
        subjectViewIds.put(R.id.physics, "4");
        subjectViewIds.put(R.id.chinese, "1");
        subjectViewIds.put(R.id.chemistry, "5");
        subjectViewIds.put(R.id.biology, "6");
        subjectViewIds.put(R.id.geography, "9");
        subjectViewIds.put(R.id.history, "8");
        subjectViewIds.put(R.id.politics, "7");
        subjectViewIds.put(R.id.tongyongjishu, "11");
        subjectViewIds.put(R.id.meishu, "10");
        subjectViewIds.put(R.id.senior_share, "100");
    }

    @OnClick({R.id.sort_subject, R.id.search_in_new_course, R.id.back, R.id.ll_title_menu, R.id.ll_title_filter, R.id.line1})
    public void onclick(View view) {
        switch (view.getId()) {
            // Refused while offline or before any catalog tab exists. A tap on the same trigger
            // again closes the sort panel. Otherwise the trigger is marked selected, the previous
            // one is deselected, and SortFragment is placed in the container with a SHOW_SORT
            // event.
            case R.id.sort_subject://排序
                if (CommonHelper.getNetworkType(this) == CommonHelper.NetworkType.OFFLINE || typeTitles.size() <= 0) {
                    Toast.makeText(this, "网络连接失败,请检查网络！", Toast.LENGTH_SHORT).show();
                } else {
                    if (mCourseScreenView.getIsShow()) {
                        hideFilterPanel();
                    }
                    if (selectedSortViewId == view.getId()) {
                        clearSortSelection();
                    } else {
                        mInstructionsImageview.setBackgroundResource(R.drawable.direct2);
                        if (selectedSortViewId > 0) {
                            findViewById(selectedSortViewId).setSelected(false);
                        }
                        selectedSortViewId = view.getId();
                        view.setSelected(true);
                        Bundle bundle = buildSortBundle(view);
                        Fragment fragment = Fragment.instantiate(this, SortFragment.class.getName(), bundle);
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_in_new_course, fragment).commitAllowingStateLoss();
                        EventBus.getDefault().post(0, "SHOW_SORT");
                    }
                }
                break;
            case R.id.search_in_new_course://搜索
                if (CommonHelper.getNetworkType(this) == CommonHelper.NetworkType.OFFLINE) {
                    Toast.makeText(this, "网络连接失败,请检查网络！", Toast.LENGTH_SHORT).show();
                } else {
                    EventTracker.logRecommendSearchEntrance(this);
                    MainSearchActivity.start(this);
                }
                break;
            case R.id.back:
                finish();
                break;
            // The filter panel is hidden even when offline. Opening the drawer disables the sort
            // trigger until onDrawerClosed.
            case R.id.ll_title_menu://菜单
                if (mCourseScreenView.getIsShow()) {
                    hideFilterPanel();
                }
                if (CommonHelper.getNetworkType(this) == CommonHelper.NetworkType.OFFLINE) {
                    Toast.makeText(this, "网络连接失败,请检查网络！", Toast.LENGTH_SHORT).show();
                } else {
                    mLayoutDrawerLayout.openDrawer(Gravity.START);
                    mSortSubjectLinearLayout.setClickable(false);
                }
                break;
            // Toggles the filter panel. Stale filter options are reloaded only when the panel is
            // being opened.
            case R.id.ll_title_filter://筛选
                if (CommonHelper.getNetworkType(this) == CommonHelper.NetworkType.OFFLINE) {
                    Toast.makeText(this, "网络连接失败,请检查网络！", Toast.LENGTH_SHORT).show();
                } else if (!mCourseScreenView.getIsShow()) {
                    showFilterPanel();
                    if (needReloadFilter) {
                        needReloadFilter = false;
                        loadCourseList();
                        mCourseScreenView.showLoading();
                    }
                } else {
                    hideFilterPanel();
                }
                break;

            // The mask under the filter panel; tapping it only hides the panel.
            case R.id.line1://筛选面板下方的遮罩
                hideFilterPanel();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // With the filter panel open, back only hides the panel; super is not called for this key
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCourseScreenView.getIsShow()) {
                hideFilterPanel();
                flag = false;
            } else {
                flag = super.onKeyDown(keyCode, event);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * The REMOVE_SORT event tells listeners that the sort panel is gone.
     */
    private void clearSortSelection() {
        selectedSortViewId = 0;
        mInstructionsImageview.setBackgroundResource(R.drawable.direct);
        EventBus.getDefault().post(0, "REMOVE_SORT");
    }

    @NonNull
    private Bundle buildSortBundle(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("ID", view.getId());
        bundle.putBoolean("isFirstClick", firstClick);
        if (firstClick) {
            bundle.putInt("SUBJECT_VIEWID", subjectId);
        } else {
            firstClick = true;
        }
        if (subjectId == 100) {
            bundle.putInt("SUBJECT_VIEWID", subjectViewIds.keyAt(subjectViewIds.size() - 1));
        } else if (subjectId <= 6) {
            bundle.putInt("SUBJECT_VIEWID", subjectViewIds.keyAt(subjectId - 1));
        } else if (subjectId == 7) {
            bundle.putInt("SUBJECT_VIEWID", subjectViewIds.keyAt(8));
        } else if (subjectId == 8) {
            bundle.putInt("SUBJECT_VIEWID", subjectViewIds.keyAt(6));
        } else if (subjectId == 9) {
            bundle.putInt("SUBJECT_VIEWID", subjectViewIds.keyAt(7));
        } else if (subjectId == 10) {
            bundle.putInt("SUBJECT_VIEWID", subjectViewIds.keyAt(10));
        } else if (subjectId == 11) {
            bundle.putInt("SUBJECT_VIEWID", subjectViewIds.keyAt(9));
        }
        return bundle;
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; only a back press with the drawer shut leaves the
        // screen.
        if (mLayoutDrawerLayout.isDrawerOpen(Gravity.START)) {
            mLayoutDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Nothing is written to outState and super is not called.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Requests filter options for the current subject and menu node; results arrive in showFilters
     * or showFilterError.
     */
    public void loadCourseList() {
        mCourseScreenView.showLoading();
        mPresenter.loadFilters(subjectId, courseParams.k);
    }

    private void showFilterPanel() {
        mCourseScreenView.setIsShow(true);
        // The mask becomes visible before the slide-in starts.
        mLinearLayout.setVisibility(View.VISIBLE);
        ViewAnimHelper.slideIn(mCourseScreenView, -getHeight(), 200, null);
        ViewAnimHelper.rotateUp(mIvTitleFilter);
    }

    private void hideFilterPanel() {
        mCourseScreenView.setIsShow(false);
        ViewAnimHelper.rotateDown(mIvTitleFilter);
        // The mask is hidden only when the 200 ms slide-out ends, so it stays over the content
        // while the panel moves.
        ViewAnimHelper.slideOut(mCourseScreenView, mCourseScreenView.getHeight(), 200, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mLinearLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @Override
    public void showLoading(String msg) {
        mProgresslayout.showLoading();
    }

    /**
     * msg is not shown. The retry reloads catalog and filters and rebuilds the drawer menu,
     * matching what initViews and initEventAndData started.
     */
    @Override
    public void showError(int code, String msg) {
        mProgresslayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.loadCatalog();
                mPresenter.loadFilters(subjectId, courseParams.k);
                initMenuFragment();
            }
        });
    }

    @Override
    public void showCourses(ArrayList<CourseBean> list, Boolean isLastPage) {

    }

    @Override
    public void showMoreCourses(ArrayList<CourseBean> list, Boolean isLastPaged) {

    }

    @Override
    public void showFilters(ArrayList<KnowledgeFilters> filter) {
        mCourseScreenView.setFilters(filter);

    }

    /**
     * Builds one tab and one fragment per catalog, in list order. A catalog value that is not a
     * number becomes type 1. Every fragment gets the same courseParams object. Even for null
     * catalogs the content view is shown.
     */
    @Override
    public void showCatalogTypes(ArrayList<KnowledgeCatalogTypeBean> catalogs) {
        if (catalogs != null) {
            typeTitles.clear();
            fragments.clear();
            for (int i = 0; i < catalogs.size(); i++) {
                typeTitles.add(catalogs.get(i).getName());
                NewScreenAllVideoFragment fragment = NewScreenAllVideoFragment.newInstance(title, NumberParser.parseIntOrDefault(catalogs.get(i).getValue(), 1), knowledgeId);
                fragment.setCourseParams(courseParams);
                fragments.add(fragment);
            }
            pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, typeTitles);
            mCourseListViewPager.setAdapter(pagerAdapter);
            // Keeps up to three pages on each side of the current one alive, so their fragments
            // are not recreated on swipe.
            mCourseListViewPager.setOffscreenPageLimit(3);
            mTypeTabLayout.setTabMode(TabLayout.MODE_FIXED);
            mTypeTabLayout.setupWithViewPager(mCourseListViewPager);
            // Posted so the indicator margins are set after the tab layout has laid out its tabs.
            mTypeTabLayout.post(new Runnable() {
                @Override
                public void run() {
                    TabLayoutUtils.setTabIndicatorMargins(mTypeTabLayout, 15, 10);
                }
            });
        }
        mProgresslayout.showContent();
    }

    /**
     * A failed filter load replaces the whole screen with the error view and its retry.
     */
    @Override
    public void showFilterError(int code, String msg) {
        showError(code, msg);
    }

    @Override
    public void showCourseError(int code, String msg) {

    }

    /**
     * Pushes the current bean to every tab, whether visible or not.
     */
    public void refreshFragmentParams() {
        for (Fragment fragment : fragments) {
            ((NewScreenAllVideoFragment) fragment).updateCourseParams(courseParams);
        }
    }

    @Override
    public void onChecked(HashMap<String, String> params) {
        refreshVisibleFragments();
        courseParams.g = NumberParser.parseIntOrDefault(params.get("0"), 0);
        courseParams.hl = NumberParser.parseIntOrDefault(params.get("1"), 0);
        courseParams.t = params.get("2");
        hideFilterPanel();
        handler.postDelayed(refreshRunnable, 200);
    }

    /**
     * Returns the live bean, not a copy, so callers see later changes.
     */
    public KnowledgeCourseParamsBean getCourseParams() {
        return courseParams;
    }

    @Override
    protected void onDestroy() {
        // Drops a pending refresh so it cannot run after the screen is gone. The static menu ids
        // are reset so the next instance starts with no menu selection.
        handler.removeCallbacks(refreshRunnable);
        resetMenuIds();
        super.onDestroy();
    }

    /**
     * Clears all three menu levels and also rebuilds courseParams from the current subjectId.
     */
    private void resetMenuIds() {
        oneMenuId = -1;
        twoMenuId = -1;
        threeMenuId = -1;
        initParams();
    }

    /**
     * Choosing a first-level node clears the second and third levels beneath it.
     */
    @Subscriber(tag = "ONEMENUCLICK")//点击一级菜单
    public void onOneMenuId(int oneMenuId) {
        this.oneMenuId = oneMenuId;
        this.twoMenuId = -1;
        this.threeMenuId = -1;
    }

    @Subscriber(tag = "TWOMENUCLICK")//点击二级菜单
    public void onTwoMenuId(int twoMenuId) {
        this.twoMenuId = twoMenuId;
        this.threeMenuId = -1;
    }

    /**
     * Closing the drawer triggers onDrawerClosed, which applies the new deepest selection.
     */
    @Subscriber(tag = "THREEMENUCLICK")//点击三级菜单
    public void onThreeMenuClick(int threeMenuId) {
        this.threeMenuId = threeMenuId;
        mLayoutDrawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Clears the menu only when the deselected node is the current first-level one; other ids are
     * ignored.
     */
    @Subscriber(tag = "NOMENUCLICK")//取消选中的一级菜单
    public void onNoMenuId(int oneMenuId) {
        if (oneMenuId == this.oneMenuId) {
            this.oneMenuId = -1;
            this.twoMenuId = -1;
            this.threeMenuId = -1;
        }
    }

    /**
     * An empty type keeps the previous menuType. k is always reset to 0.
     */
    @Subscriber(tag = "FIRSTMENUTYPE")
    public void onFirstMenuType(String type) {
        if (!TextUtils.isEmpty(type)) {
            menuType = Integer.valueOf(type);
        }
        courseParams.k = 0;
    }

    @Subscriber(tag = "MENUTYPE")
    public void onMenuType(int type) {
        menuType = type;
        courseParams.k = 0;
    }

    /**
     * @param sortSubjectEvent 排序--点击科目
     */
    @Subscriber(tag = "SORT_SUBJECT")
    public void onSelectSubject(SortFragment.SortSubjectEvent sortSubjectEvent) {
        // The view id from the event maps to a subject code through subjectViewIds, for example
        // the physics button gives "4" and so 4. Only a different subject changes the title, jumps
        // to the first tab, clears the menu and rebuilds the params with the new km. Filters are
        // marked stale in both cases.
        clearSortSelection();
        refreshVisibleFragments();
        int newSubjectId = NumberParser.parseInt(subjectViewIds.get(sortSubjectEvent.id));
        if (subjectId != newSubjectId) {
            subjectId = newSubjectId;
            mTitleTv.setText(sortSubjectEvent.text);
            mCourseListViewPager.setCurrentItem(0);
            resetMenuIds();
            refreshFragmentParams();
        }
        needReloadFilter = true;
    }

    /**
     * Reports the current subject id under "kemu_id"; the JSONException is only printed.
     */
    @Override
    public JSONObject extres() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("kemu_id", subjectId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
