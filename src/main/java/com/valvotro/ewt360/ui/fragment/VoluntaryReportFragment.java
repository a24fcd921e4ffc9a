/*
 * Shows a scrolling page with an optional banner carousel and a fixed header of navigation entries
 * above one list that merges a course section and a news section. Three requests (banners,
 * courses, news) start together from checkNetworkAndLoad or onRefresh; the tagged event handler
 * starts only courses and news. The banner reply rebuilds the list headers and installs the
 * adapter, while the course and news replies each fill their own staging list and add one to
 * loadedCount. Once both have counted, refreshWhenAllLoaded copies the staging lists into the
 * adapter's list, courses first. The lists and adapter the callbacks write to are created in
 * onViewCreated, and pending requests are cancelled in onDestroy.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.ApiEntity.CourseItemEntity;
import com.valvotro.ewt360.entity.ApiEntity.response.ApplyCourseRsp;
import com.valvotro.ewt360.entity.ApiEntity.response.ApplyCourseRspEntity;
import com.valvotro.ewt360.entity.ApiEntity.response.HotNewsRsp;
import com.valvotro.ewt360.entity.ApiEntity.response.HotNewsRspEntity;
import com.valvotro.ewt360.utils.DeviceUtils;
import com.valvotro.ewt360.utils.JsonUtils;
import com.valvotro.ewt360.utils.ToastUtils;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.protocol.action.ActionApiManager;
import com.valvotro.ewt360.protocol.action.ActionApiService;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.action.ActionCallback2;
import com.valvotro.ewt360.ui.ActivityStack;
import com.valvotro.ewt360.ui.NetworkDialogFragment;
import com.valvotro.ewt360.ui.activity.AdmissionQueryActivity;
import com.valvotro.ewt360.ui.activity.CustomTitleActivity;
import com.valvotro.ewt360.ui.activity.NewFMPlayActivity;
import com.valvotro.ewt360.ui.activity.WebContentActivity;
import com.valvotro.ewt360.ui.adapter.CourseListAdapter2;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewtforum.activity.UniversalActivity;
import com.valvotro.ewtforum.data.parser.ForumResponseParser;
import com.valvotro.ewtforum.navigation.ForumNavigator;
import com.valvotro.ewtforum.entitys.Banner;
import com.valvotro.ewtforum.views.ImageCycleView;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements the swipe listener so that a pull on swipeRefreshLayout calls onRefresh; the listener
 * is registered at the end of checkNetworkAndLoad.
 */
public class VoluntaryReportFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Offline panel: shown whenever a network check reports OFFLINE, hidden by updateListView or
     * the reload button once online.
     */
    @ViewInject(R.id.view_no_net)
    private LinearLayout noNetView;
    @ViewInject(R.id.bt_reload)
    Button reloadButton;
    @ViewInject(R.id.emptyView)
    View emptyView;
    @ViewInject(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Carousel built fresh by each showBanner call; stays null until a banner reply parses at
     * least one entry.
     */
    private ImageCycleView bannerView;
    /**
     * Inflated once by initHeadView and reused for every later header rebuild.
     */
    private View headView;
    /** 非vip */
    @ViewInject(R.id.novip)
    private View vipView;
    ListView listView;

    CourseListAdapter2 courseAdapter;
    /**
     * The list the adapter holds; it is only refilled from the two staging lists below, never
     * written by a request directly.
     */
    private ArrayList<CourseItemEntity> listItems;
    /**
     * Staging lists, each cleared and refilled only by its own request when that request reports
     * success.
     */
    ArrayList<CourseItemEntity> mainPageItems;
    ArrayList<CourseItemEntity> hotNewsItems;

    ActionApiManager actionApiManager = MstApplication.getInstance().getApplyAction();
    ActionApiService apiService = MstApplication.getInstance().getVideoAction();
    Context context;
    /**
     * Request handles kept so onDestroy can cancel whichever calls are still pending.
     */
    private Callback.Cancelable bannerCall;
    private Callback.Cancelable courseCall;
    private Callback.Cancelable hotNewsCall;
    private ArrayList<Banner> banners = null;
    /**
     * Counts finished course and news replies in the current round; a reply counts even when its
     * result is false, and refreshWhenAllLoaded resets it to zero after merging.
     */
    int loadedCount = 0;

    @Override
    protected void reportPageView() {

    }

    /**
     * Shared by both header tiles: the test tile opens the evaluation page, and any other view
     * (the find tile) opens the admission query screen.
     */
    View.OnClickListener headClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.test) {
                UniversalActivity.start(getActivity(), "升学专业选择测评", EvaluationMainFragment.class.getName());
            } else {
                Intent intent = new Intent(getActivity(), AdmissionQueryActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * Shared by the three library labels; anything that is neither the college nor the
     * professional label, which here is job_library, opens the job page with an empty title.
     */
    View.OnClickListener libraryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.college_library) {
                UniversalActivity.start(getActivity(), "院校信息库", CollegeMessageSortFragment.class.getName());

            } else if (v.getId() == R.id.professional_library) {
                CustomTitleActivity.start(getActivity(), "专业信息库", MajorFragment.class.getName());

            } else {
                CustomTitleActivity.start(getActivity(), "", JobLibFragment.class.getName());
            }
        }
    };


    /**
     * The null check makes inflation and listener wiring happen once, so updateListView can remove
     * and re-add the same view without creating duplicates.
     */
    private void initHeadView() {
        if (headView == null) {
            headView = View.inflate(getActivity(), R.layout.voluntary_report_head_fragment, null);
            RelativeLayout layout = (RelativeLayout) headView.findViewById(R.id.test);
            RelativeLayout layoutfind = (RelativeLayout) headView.findViewById(R.id.find);
            layout.setOnClickListener(headClickListener);
            layoutfind.setOnClickListener(headClickListener);

            TextView collegeLibray = (TextView) headView.findViewById(R.id.college_library);
            TextView profLibray = (TextView) headView.findViewById(R.id.professional_library);
            TextView jobLibray = (TextView) headView.findViewById(R.id.job_library);
            collegeLibray.setOnClickListener(libraryClickListener);
            profLibray.setOnClickListener(libraryClickListener);
            jobLibray.setOnClickListener(libraryClickListener);
        }
    }

    /**
     * Returns early when the fragment is detached or there is nothing to show. A carousel left
     * over from an earlier load is removed from the list headers first, so repeated loads do not
     * stack carousels. The new carousel is not attached here; updateListView adds it as a header.
     */
    private void showBanner() {
        if (getActivity() == null) {
            return;
        }
        if (banners == null || banners.size() == 0) {
            return;
        }
        if (bannerView != null) {
            listView.removeHeaderView(bannerView);
            bannerView = null;
        }

        bannerView = new ImageCycleView(getActivity());
        // Height is one third of the screen width, so a 1080 px wide screen gives a 360 px tall
        // carousel.
        bannerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels / 3));
        if (banners != null) {
            bannerView.setImageResources(banners, bannerClickListener, 1);
        }
    }


    private void loadBanners() {
        // updateListView and dismissLoading run whatever the status, so headers and the adapter
        // are installed even when the banner fetch fails; banners is replaced only on status 200.
        bannerCall = ApiRequests.getBanners(DeviceUtils.getDeviceId(getActivity()), 2, new ActionCallback(getActivity()) {
            @Override
            public void onResult(boolean result, int status, String data, String... message) {
                if (status == 200) {
                    banners = ForumResponseParser.parseBanners(data);
                    if (banners != null && banners.size() > 0) {
                        showBanner();
                    }
                }
                updateListView();
                dismissLoading();
            }
        });
    }


    private ImageCycleView.ImageCycleViewListener bannerClickListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View v) {
            // position indexes banners directly. The type string picks the target: "1" a detail
            // page with value as its id, "2" a forum board with value parsed as an integer, "3" a
            // web page, "4" the forum home gated by user group, "5" the FM player with value as
            // its id and path as its image.
            if (banners != null && position >= 0 && banners.size() > 0) {
                Banner banner = banners.get(position);
                if (banner != null) {
                    if (banner.type.equals("1")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", banner.value);
                        com.valvotro.ewt360.ui.activity.UniversalActivity.startWithArgs(getActivity(), getString(R.string.subject_detail),
                                DetailFragment.class.getName(), bundle);
                    } else if (banner.type.equals("2")) {
                        // 圈子板块
                        ForumNavigator.with(getActivity()).openForum(1, "", Integer.parseInt(banner.value), "", "", 0, 0, false);
                    } else if (banner.type.equals("3")) {
                        Intent intent = new Intent(getActivity(), WebContentActivity.class);
                        // The token joins with "&" when the URL already has a query and "?"
                        // otherwise, so "/page?x=1" becomes "/page?x=1&token=" plus the token, and
                        // "/page" becomes "/page?token=" plus the token.
                        intent.putExtra("url", banner.value.concat(banner.value.contains("?") ? "&token=" : "?token=").concat(UserSession.getToken(getActivity())));
                        intent.putExtra("title", banner.title);
                        intent.putExtra("gobackClose", false);
                        getActivity().startActivity(intent);
                    } else if (banner.type.equals("4")) {
                        // 需要用户组权限
                        if (NetworkUtil.toInteger(UserSession.getUserGroup(getActivity())) >= 2) {
                            ForumNavigator.with(getActivity()).openHome();
                        } else {
                            ToastUtils.show(getActivity(), "所在用户组权限不够", Toast.LENGTH_SHORT);
                        }
                    } else if (banner.type.equals("5")) {
                        //FM
                        Intent intent = new Intent(getActivity(), NewFMPlayActivity.class);
                        intent.putExtra("fmid", banner.value);
                        intent.putExtra("img", banner.path);
                        startActivity(intent);
                    }
                }
            }

        }
    };

    /**
     * When offline, shows the offline panel plus a dialog for choosing a network, and the three
     * loads start only after the dialog reports a connection. When online, the three loads start
     * at once. In both cases the reload button and the swipe listener are wired afterwards.
     */
    public void checkNetworkAndLoad() {
        if (NetworkUtil.getNetworkState(getActivity()) == NetworkUtil.NetworkState.OFFLINE) {
            noNetView.setVisibility(View.VISIBLE);
            // The dialog is attached through the fragment manager of the activity at the top of
            // ActivityStack, cast to FragmentActivity, rather than this fragment's own manager.
            FragmentManager fm = ((FragmentActivity) ActivityStack.getCurrentActivity()).getSupportFragmentManager();
            NetworkDialogFragment networkDialogFragment = (NetworkDialogFragment) NetworkDialogFragment.newInstance(getActivity(),
                    "请选择你要打开的网络", "WIFI", "移动网路", new NetworkDialogFragment.NetworkConnectionListener() {
                        @Override
                        public void onConnected() {
                            showLoading(getString(R.string.loading));
                            loadBanners();
                            loadCourses();
                            loadHotNews();
                        }
                    });
            networkDialogFragment.setCancelable(true);
            // commitAllowingStateLoss lets the dialog be added even if the activity's state has
            // already been saved.
            fm.beginTransaction().add(networkDialogFragment, null).commitAllowingStateLoss();
        } else {
            loadBanners();
            loadCourses();
            loadHotNews();
        }

        // Reload checks the network again and starts all three loads only when online; offline it
        // just keeps the panel visible.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(getActivity()))) {
                    noNetView.setVisibility(View.VISIBLE);
                } else {
                    if (noNetView != null) {
                        noNetView.setVisibility(View.GONE);
                    }
                    loadBanners();
                    loadCourses();
                    loadHotNews();
                }
            }
        });

        if (NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(getActivity()))) {
            noNetView.setVisibility(View.VISIBLE);
        }

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Offline only shows the panel. Online, headers are removed and re-added on each call so each
     * appears once, with the carousel first because list headers display in the order they are
     * added. The try block keeps any exception from the header or adapter calls from escaping the
     * callback.
     */
    public void updateListView() {
        if (NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(getActivity()))) {
            noNetView.setVisibility(View.VISIBLE);
        } else {
            noNetView.setVisibility(View.GONE);
            initHeadView();
            try {
                if (bannerView != null) {
                    listView.removeHeaderView(bannerView);
                    listView.addHeaderView(bannerView);
                }
                listView.removeHeaderView(headView);
                listView.addHeaderView(headView);
                listView.setAdapter(courseAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void loadCourses() {
        // Without a user id no request is sent, and loadedCount is not incremented; only the
        // refresh spinner and loading indicator stop.
        if (TextUtils.isEmpty(UserSession.getUserId(context))) {
            swipeRefreshLayout.setRefreshing(false);
            dismissLoading();
        } else {
            courseCall = apiService.getApplyCourses("1", "5", new ActionCallback(context) {
                @Override
                public void onResult(boolean result, int status, String data, String... message) {
                    // On a false result mainPageItems keeps its previous rows, which the next
                    // merge reuses.
                    if (result) {
                        mainPageItems.clear();
                        ApplyCourseRsp rsp = JsonUtils.fromJson(data, ApplyCourseRsp.class);
                        if (rsp.data != null) {
                            if (rsp.data.size() > 0) {
                                // The first staged row is the section title, constructed with 0;
                                // each course follows as a row constructed with 1. An empty data
                                // list leaves the section with no rows at all, not even the title.
                                CourseItemEntity categoryItem = new CourseItemEntity(0);
                                categoryItem.isHotNews = false;
                                categoryItem.isMainPage = true;
                                categoryItem.name = "专家教你填志愿";
                                mainPageItems.add(categoryItem);
                                for (ApplyCourseRspEntity sub : rsp.data) {
                                    CourseItemEntity subItem = new CourseItemEntity(1);
                                    subItem.id = "" + sub.ID;
                                    subItem.name = sub.Title;
                                    subItem.teacherName = sub.TeacherName;
                                    subItem.grade = sub.Grade;
                                    subItem.isHotNews = false;
                                    // The numeric subject id is turned into a string and mapped to
                                    // a display name.
                                    subItem.subject = NetworkUtil.getSubjectName(getActivity(), String.valueOf(sub.KeMuID));
                                    subItem.pictureUrl = sub.ImgUrl;
                                    subItem.isMainPage = true;
                                    subItem.comment = "" + sub.GoodScore;
                                    // vip is true only when the server value equals 1.
                                    subItem.vip = sub.Vip == 1;
                                    mainPageItems.add(subItem);
                                }
                            }
                        }
                    }
                    loadedCount++;
                    refreshWhenAllLoaded();
                    swipeRefreshLayout.setRefreshing(false);
                    dismissLoading();
                }
            });
        }
    }

    void loadHotNews() {
        // Same flow as loadCourses but fills hotNewsItems; without a user id only the loading
        // indicator stops.
        if (TextUtils.isEmpty(UserSession.getUserId(context))) {
            dismissLoading();
        } else {
            hotNewsCall = actionApiManager.getHotNews(UserSession.getUserId(context), new ActionCallback2(context) {
                @Override
                public void onResult(boolean result, int status, String data, String... message) {
                    if (result) {
                        hotNewsItems.clear();
                        HotNewsRsp rsp = JsonUtils.fromJson(data, HotNewsRsp.class);
                        if (rsp.DataList != null && rsp.DataList.size() > 0) {
                            // Items are added while holding the fragment's monitor, the same
                            // object any other synchronized block on this fragment would lock.
                            synchronized (VoluntaryReportFragment.this) {
                                CourseItemEntity categoryItem = new CourseItemEntity(0);
                                categoryItem.isHotNews = true;
                                categoryItem.isMainPage = true;
                                categoryItem.name = "高考资讯";
                                hotNewsItems.add(categoryItem);
                                for (HotNewsRspEntity sub : rsp.DataList) {
                                    // News rows are constructed with 2, and the article content is
                                    // placed in the teacherName field that course rows use for the
                                    // teacher.
                                    CourseItemEntity subItem = new CourseItemEntity(2);
                                    subItem.id = "" + sub.ID;
                                    subItem.name = sub.Title;
                                    subItem.teacherName = sub.Content;
                                    subItem.isHotNews = true;
                                    subItem.pictureUrl = sub.ImagePath;
                                    subItem.isMainPage = true;
                                    hotNewsItems.add(subItem);
                                }
                            }
                        }
                    }
                    loadedCount++;
                    refreshWhenAllLoaded();
                    swipeRefreshLayout.setRefreshing(false);
                    // The empty view is hidden after every news reply, successful or not.
                    emptyView.setVisibility(View.GONE);
                    dismissLoading();
                }
            });
        }
    }

    // 课程和资讯都返回后再合并刷新列表
    void refreshWhenAllLoaded() {
        // Two counts mean both replies of the round arrived: the first reply brings loadedCount to
        // 1 and nothing happens, the second brings it to 2, the merge runs and the counter returns
        // to 0 for the next round. Courses are always placed before news.
        if (loadedCount >= 2) {
            loadedCount = 0;
            dismissLoading();
            listItems.clear();
            listItems.addAll(mainPageItems);
            listItems.addAll(hotNewsItems);
            courseAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voluntary_report, container, false);
        // Registration here pairs with the unregister in onDestroyView, so events arrive only
        // while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        // Each handle stays null if its load never started, hence the separate checks.
        if (bannerCall != null) {
            bannerCall.cancel();
        }
        if (courseCall != null) {
            courseCall.cancel();
        }
        if (hotNewsCall != null) {
            hotNewsCall.cancel();
        }
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts all three loads, unlike refresh_all, which leaves the banners
        // alone.
        showLoading(getString(R.string.loading));
        loadBanners();
        loadCourses();
        loadHotNews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // xUtils fills the @ViewInject fields from this view; this has to happen before noNetView,
        // vipView, reloadButton or swipeRefreshLayout are touched below.
        x.view().inject(this, view);
        listView = (ListView) view.findViewById(R.id.lv_section);
        context = getActivity();
        listItems = new ArrayList<>();
        mainPageItems = new ArrayList<>();
        hotNewsItems = new ArrayList<>();
        // The adapter keeps listItems itself, which is why the merge clears and refills that same
        // list and then only notifies the adapter.
        courseAdapter = new CourseListAdapter2(getActivity(), listItems);
        // When the user status is "1" the panel held in vipView is shown and nothing loads; any
        // other status hides it and starts loading through the network check.
        if (UserSession.getUserStatus(getActivity()).equals("1")) {
            vipView.setVisibility(View.VISIBLE);
        } else {
            vipView.setVisibility(View.GONE);
            checkNetworkAndLoad();
        }
    }

    @Subscriber(tag = "REFRSH_BAOKAO")
    public void refresh_all(int type) {
        showLoading(getString(R.string.loading));
        loadedCount = 0;
        listItems.clear();
        courseAdapter.notifyDataSetChanged();
        loadCourses();
        loadHotNews();
    }

}
