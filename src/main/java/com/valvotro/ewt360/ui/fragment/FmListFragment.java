/*
 * Shows the FM section home: a pull-to-refresh list whose headers are a banner carousel and a
 * module-center panel, above rows from an FmAdapter built from the FM index. The page view is
 * inflated once in onCreate and reused by onCreateView. Loading is a chain: refreshData fetches
 * banners, a parsed banner list leads to loadFmIndex, and only a non-null index rebuilds the
 * headers, sets the adapter and shows content. Failures stop the spinner and, while nothing has
 * loaded, show a retry view. The first load starts when the page becomes visible, except for
 * member type "1", who sees the no-VIP panel.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.FMIndex;
import com.valvotro.ewt360.parser.FmCacheParser;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.action.impl.FMActionImpl;
import com.valvotro.ewt360.ui.activity.CustomTitleActivity;
import com.valvotro.ewt360.ui.activity.NewFMPlayActivity;
import com.valvotro.ewt360.ui.activity.UniversalActivity;
import com.valvotro.ewt360.ui.activity.WebContentActivity;
import com.valvotro.ewt360.ui.adapter.FmAdapter;
import com.valvotro.ewt360.ui.widget.ProgressLayout;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.DeviceUtils;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewt360.utils.ToastUtils;
import com.valvotro.ewtforum.activity.ModuleDetailsActivity;
import com.valvotro.ewtforum.data.json.ForumResponseParser;
import com.valvotro.ewtforum.entitys.Banner;
import com.valvotro.ewtforum.entitys.ForumBaseResponse;
import com.valvotro.ewtforum.navigation.ForumNavigator;
import com.valvotro.ewtforum.protocol.ForumCallback;
import com.valvotro.ewtforum.views.ImageCycleView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 调频首页
 *
 */
public class FmListFragment extends FmBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.title)
    private TextView titleText;

    @ViewInject(R.id.fm_progresslayout)
    private ProgressLayout progressLayout;
    @ViewInject(R.id.drag_content_view)
    ListView contentListView;
    @ViewInject(R.id.swf_fm_refresh)
    private SwipeRefreshLayout refreshLayout;

    private int pageType;
    /**
     * Built once in onCreate and returned from every onCreateView, so injected views and list
     * headers outlive view recreation.
     */
    private View pageView;
    @ViewInject(R.id.novip)
    private View noVipView;
    @ViewInject(R.id.back)
    private TextView backText;
    /**
     * Non-null after the first successful index load; showRetryLayout and setUserVisibleHint treat
     * it as the sign that content is on screen.
     */
    private FMIndex fmIndex;
    private ImageCycleView bannerView;
    private View moduleCenterView;
    /**
     * The latest parsed banners; a carousel click position indexes into this list.
     */
    private ArrayList<Banner> banners;
    private FmAdapter listAdapter;
    private FMActionImpl fmAction;
    private boolean visibleToUser = false;
    /**
     * Holds only the community-id request, which onDestroy cancels if it is still running.
     */
    private Callback.Cancelable loadRequest;


    private void initModuleCenter() {
        moduleCenterView = View.inflate(getActivity(), R.layout.fm_module_center, null);
        x.view().inject(this, moduleCenterView);
    }

    /**
     * do_test and read_article open the same fragment, told apart by type 1 and 2. ask_question
     * needs the forum id that loadFmCommunity stores under FMCOMMUNITY; until that id is stored,
     * the tap does nothing.
     */
    @Event(value = {R.id.hear_fm, R.id.do_test, R.id.ask_question, R.id.read_article})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.hear_fm:
                CustomTitleActivity.start(getActivity(), getString(R.string.feeling_fm), FMTypeListFragment.class.getName());
                break;
            case R.id.do_test:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                CustomTitleActivity.startWithArgs(getActivity(), "s", FmNewsEvaluationFragment.class.getName(), bundle);
                break;
            case R.id.ask_question:
                Intent intent = new Intent(getActivity(), ModuleDetailsActivity.class);
                intent.putExtra("title", "心灵对话");
                String fid = PrefUtils.getString(getActivity(), "FMCOMMUNITY");
                if (TextUtils.isEmpty(fid)) {
                    break;
                }
                intent.putExtra("fid", Integer.parseInt(fid));
                startActivity(intent);
                break;
            case R.id.read_article:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type", 2);
                CustomTitleActivity.startWithArgs(getActivity(), "s", FmNewsEvaluationFragment.class.getName(), bundle1);
                break;
        }
    }

    /**
     * The banner's type string picks the target, and its value supplies the id, number or address.
     * Type 1 opens a detail page and 2 a forum page from the numeric value. Type 3 opens a web
     * page with "?token=" and the session token appended. Type 4 opens the forum home for grade 2
     * or higher and shows a permission toast otherwise. Type 5 opens the FM player with the image
     * path. Other types do nothing.
     */
    private ImageCycleView.OnBannerClickListener bannerClickListener = new ImageCycleView.OnBannerClickListener() {
        @Override
        public void onBannerClick(int position, View imageView) {
            Banner banner = banners.get(position);
            if (banner.type.equals("1")) {
                Bundle bundle = new Bundle();
                bundle.putString("id", banner.value);
                UniversalActivity.start(getActivity(), getString(R.string.subject_detail), DetailFragment.class.getName(), bundle);
            } else if (banner.type.equals("2")) {
                ForumNavigator.getInstance(getActivity()).navigateTo(1, "",
                        Integer.parseInt(banner.value), "", "", 0, 0, false);
            } else if (banner.type.equals("3")) {
                Intent intent = new Intent(getActivity(), WebContentActivity.class);
                intent.putExtra("url", banner.value.concat("?token=").concat(UserSession.getToken(getActivity())));
                intent.putExtra("title", banner.title);
                intent.putExtra("gobackClose", false);
                getActivity().startActivity(intent);
            } else if (banner.type.equals("4")) {
                if (NetworkUtil.toInteger(UserSession.getGrade(getActivity())).intValue() >= 2) {
                    ForumNavigator.getInstance(getActivity()).navigate();
                } else {
                    ToastUtils.show(getActivity(), "所在用户组权限不够", Toast.LENGTH_SHORT);
                }
            } else if (banner.type.equals("5")) {
                Intent intent = new Intent(getActivity(), NewFMPlayActivity.class);
                intent.putExtra("fmid", banner.value);
                intent.putExtra("img", banner.path);
                startActivity(intent);
            }
        }
    };

    /**
     * 重建列表头部的轮播图
     */
    private void refreshBanner() {
        //清空
        if (bannerView != null) {
            // Both headers are removed first so repeated loads do not stack duplicates; the banner
            // view is rebuilt, while moduleCenterView is kept for loadFmIndex to re-add. With no
            // activity or no banners the method returns without creating a banner.
            contentListView.removeHeaderView(bannerView);
            bannerView = null;
        }
        if (moduleCenterView != null) {
            contentListView.removeHeaderView(moduleCenterView);
        }
        if (getActivity() == null) {
            return;
        }
        if (banners == null || banners.size() <= 0) {
            return;
        }
        bannerView = new ImageCycleView(getActivity());
        // The height is half the screen width, giving a 2:1 strip such as 540 px on a 1080 px wide
        // screen. loadFmIndex, not this method, adds the view to the list.
        bannerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getScreenWidth() / 2));
        bannerView.setBanners(banners, bannerClickListener, 1);
    }

    /**
     * Only a 200 result whose banners parse to a non-null list, even an empty one, continues to
     * loadFmIndex. A null parse stops the spinner and shows retry; other result codes do so only
     * when no banners were loaded before. Results arriving after the fragment has left its
     * activity are dropped.
     */
    private void loadBanners() {
        //模块顶部BANNER
        accountAction.fetchBanners(DeviceUtils.getDeviceInfo(getActivity()), 3, new ActionCallback(getActivity()) {
            @Override
            public void onResult(boolean success, int resultId, String message, String... results) {
                if (FmListFragment.this.getActivity() == null) {
                    return;
                }
                if (resultId == 200) {
                    banners = ForumResponseParser.parseBanners(message);
                    if (banners != null) {
                        loadFmIndex();
                    } else {
                        refreshLayout.setRefreshing(false);
                        showRetryLayout();
                    }
                } else {
                    refreshLayout.setRefreshing(false);
                    if (banners == null) {
                        showRetryLayout();
                    }
                }
            }
        });

    }

    /**
     * The first entry of the parsed list becomes the stored forum id; empty or failed responses
     * leave any earlier value in place.
     */
    private void loadFmCommunity() {
        loadRequest = fmAction.fetchActionList(new ActionCallback(getActivity()) {
            @Override
            public void onResult(boolean success, int resultId, String message, String... results) {
                if (FmListFragment.this.getActivity() == null) {
                    return;
                }
                if (resultId == 200) {
                    ArrayList<String> fmList = FmCacheParser.parseStringList(message);
                    if (fmList != null && !fmList.isEmpty()) {
                        PrefUtils.put(FmListFragment.this.getActivity(), "FMCOMMUNITY", fmList.get(0));
                    }
                }
            }
        });
    }

    /**
     * The error view replaces the page only while no index has loaded, so a failed pull-to-refresh
     * keeps the old content. Retrying restarts the whole chain from the banners.
     */
    private void showRetryLayout() {
        if (fmIndex == null) {
            progressLayout.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressLayout.showLoading();
                    refreshData();

                }
            });
        }
    }

    private void loadFmIndex() {
        // The anonymous TypeToken subclass keeps the generic ForumBaseResponse<FMIndex> type
        // available at runtime, so the callback can parse the body into an FMIndex.
        Type type = new TypeToken<ForumBaseResponse<FMIndex>>() {
        }.getType();
        FMActionImpl.getInstance(getActivity()).fetchFmIndex(new ForumCallback<FMIndex>(type) {
            @Override
            public void onResult(int code, String cause, FMIndex result) {
                // The spinner stops on every outcome. On success the headers are added before
                // setAdapter, which older Android versions require, with the banner first so it
                // sits above the module center.
                refreshLayout.setRefreshing(false);
                if (result != null) {
                    fmIndex = result;
                    refreshBanner();
                    if (bannerView != null) {
                        contentListView.addHeaderView(bannerView);
                    }
                    contentListView.addHeaderView(moduleCenterView);
                    listAdapter = new FmAdapter(FmListFragment.this.getActivity(), getScreenWidth(), result);
                    contentListView.setAdapter(listAdapter);
                    progressLayout.showContent();
                } else {
                    showRetryLayout();
                }
            }

            @Override
            public void onResultError(int code, String cause) {
                refreshLayout.setRefreshing(false);
                showRetryLayout();
            }

            @Override
            public void onFail(int code, String cause, boolean isOffline) {
                refreshLayout.setRefreshing(false);
                showRetryLayout();
            }
        });
    }

    private void refreshData() {
        loadBanners();
    }

    private void initViews() {
        //初始化心灵成长页面控件
        EventBus.getDefault().register(this);
        pageType = 1;

        titleText.setText("心灵成长");
        contentListView.setFadingEdgeLength(0);
        // The back control appears only when the arguments carry a non-zero isDopen, and tapping
        // it closes the host activity.
        if (getArguments() != null && getArguments().getInt("isDopen", 0) != 0) {
            backText.setVisibility(View.VISIBLE);
            backText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    protected void reportPageView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is inflated against the pager container without being attached, then injected
        // before the refresh listener and initViews use its fields. The community-id fetch starts
        // here, independent of the visibility-driven load.
        pageView = getActivity().getLayoutInflater().inflate(
                R.layout.fm_list, (ViewGroup) getActivity().findViewById(R.id.pager), false);
        initModuleCenter();
        x.view().inject(this, pageView);
        refreshLayout.setOnRefreshListener(this);
        fmAction = MstApplication.getInstance().getFmAction();
        bindVoiceView(pageView);
        initViews();
        loadFmCommunity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A pageView left in an earlier container is detached first, because returning a view that
        // still has a parent makes the framework throw.
        ViewGroup parent = (ViewGroup) pageView.getParent();
        if (parent != null) {
            parent.removeView(pageView);
        }
        if (UserSession.getMemberType(getActivity()).equals("1")) {
            noVipView.setVisibility(View.VISIBLE);
        }
        return pageView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fmPause("");
    }

    @Override
    public void onDestroy() {
        if (loadRequest != null && !loadRequest.isCancelled()) {
            loadRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        visibleToUser = isVisibleToUser;
        if (visibleToUser) {
            // Loading starts on becoming visible only while no index exists and the member type is
            // not "1"; after a successful load, later visits reuse the content.
            if (fmIndex == null && !UserSession.getMemberType(getActivity()).equals("1")) {
                progressLayout.showLoading();
                refreshData();
            }
            if(voiceView != null){
                voiceView.setState(false);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
