/*
 * Forum home screen. Its list header holds a banner carousel and a paged grid of the user's
 * followed blocks, and the list body holds hot posts. When the fragment becomes visible with no
 * hot posts yet, it makes sure a token exists, logging in first if it is empty, then loads blocks
 * and banners. A successful block load chains the hot-post load while no hot posts are shown.
 * Pull-to-refresh reloads blocks, the push badge and banners, and EventBus subscribers keep the
 * badge and block grid in step with changes made elsewhere. Header views are looked up in
 * onCreateView, while the annotated fields are injected only in onViewCreated, so loading waits
 * until progressLayout is set.
 */
package com.valvotro.ewtforum.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.XGPush.PushCenterFragment;
import com.valvotro.ewt360.account.TokenStore;
import com.valvotro.ewt360.entity.ApiEntity.response.PushAllCountEntity;
import com.valvotro.ewt360.util.DensityUtil;
import com.valvotro.ewt360.util.JsonUtils;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.action.AccountActionCallback;
import com.valvotro.ewt360.protocol.action.impl.AccountActionImpl;
import com.valvotro.ewt360.ui.activity.UniversalActivity;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.CustomSwipeRefreshLayout;
import com.valvotro.ewt360.ui.widget.LoadingFooter;
import com.valvotro.ewt360.ui.widget.ProgressLayout;
import com.valvotro.ewtforum.account.ForumNavigator;
import com.valvotro.ewtforum.account.UserSession;
import com.valvotro.ewtforum.activity.BlockClassificationActivity;
import com.valvotro.ewtforum.activity.ComminitySignActivity;
import com.valvotro.ewtforum.activity.ForumCenterActivity;
import com.valvotro.ewtforum.adapter.BlockGridAdapter;
import com.valvotro.ewtforum.adapter.ForumViewPagerAdapter;
import com.valvotro.ewtforum.adapter.PostListAdapter;
import com.valvotro.ewtforum.data.parser.ForumResponseParser;
import com.valvotro.ewtforum.entitys.Banner;
import com.valvotro.ewtforum.entitys.BlockClassificationSecondEntity;
import com.valvotro.ewtforum.entitys.ForumBannerEntity;
import com.valvotro.ewtforum.entitys.ForumBaseResponse;
import com.valvotro.ewtforum.entitys.ForumHotPostEntity;
import com.valvotro.ewtforum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewtforum.views.RecyclerBanner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NewForumFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AutoLoadListView.OnScrollListener {

    /**
     * Copy of blockList without its trailing "more" entry, built only to compare against an
     * incoming list of followed blocks.
     */
    ArrayList<BlockClassificationSecondEntity> attentionBlocks;
    /**
     * Hot posts currently shown; null or empty means none have loaded yet, which gates reloads and
     * whether errors replace the screen.
     */
    ArrayList<ForumHotPostEntity> hotPosts;
    @ViewInject(R.id.pl_forummain_loading)
    private ProgressLayout progressLayout;
    @ViewInject(R.id.button)
    private ImageView centerButton;
    @ViewInject(R.id.button2)
    private ImageView signButton;
    @ViewInject(R.id.swipe_forum_refresh)
    private CustomSwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.forum_listView)
    AutoLoadListView listView;
    @ViewInject(R.id.img_forum_gotop)
    private ImageView gotopButton;
    //头部
    private LinearLayout headView;
    private LinearLayout dotLayout;
    private ViewPager bannerPager;
    RecyclerBanner bannerView;
    private LinearLayout emptyAttentionLayout;
    private RelativeLayout blockContainer;
    /**
     * One GridView per grid page, handed to the header's ViewPager.
     */
    private List<View> gridViews;
    private LayoutInflater inflater;
    /**
     * Number of blocks shown on each grid page.
     */
    private int pageSize = 10;
    private int pageCount;
    //推送入口
    @ViewInject(R.id.tpush)
    View pushEntryView;
    @ViewInject(R.id.tpush_point)
    TextView pushCountView;
    protected AccountActionImpl accountAction;
    /**
     * Last visibility hint, kept so onViewCreated can replay it once views are injected.
     */
    private boolean userVisible;

    /**
     * Index of the highlighted page dot, needed to reset the old dot when a new page is selected.
     */
    private int currentDot = 0;
    private ArrayList<Banner> banners = null;
    private PostListAdapter hotPostAdapter;
    /**
     * Followed blocks followed by one "more" entry; each grid page's adapter reads its slice of
     * this list.
     */
    ArrayList<BlockClassificationSecondEntity> blockList = new ArrayList<>();
    private Callback.Cancelable hotPostCall;// 请求对象，可用来取消请求
    private Callback.Cancelable bannerCall;
    private Callback.Cancelable blockCall;

    /**
     * The retry button shows loading and calls reloadAll, which refetches hot posts and banners
     * but not blocks.
     */
    private void showLoadError() {
        progressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressLayout.showLoading();
                reloadAll();
            }
        });
    }

    private void initButtons() {
        centerButton.setImageResource(R.drawable.forum_center_d);
        centerButton.setVisibility(View.VISIBLE);
        signButton.setImageResource(R.drawable.forum_sign_d);
        signButton.setVisibility(View.VISIBLE);

        signButton.setOnClickListener(this);
        centerButton.setOnClickListener(this);
    }

    /**
     * 获取推送消息数量并更新角标
     */

    int newCount = 0;
    /**
     * Fetches the unread push count and updates the badge. On code 200 the count is posted on
     * FORUM_ALL_NEW even if parsing fails, in which case the previous newCount is posted again.
     */
    private void loadPushCount(){
        accountAction.queryPushAllCount(TokenStore.getToken(getActivity()), 2, new AccountActionCallback(getActivity()) {
            @Override
            public void onResult(boolean success, int code, String response, String... extra) {
                if (getActivity() == null) {
                    return ;
                }
                if (code == 200) {
                    PushAllCountEntity pushCountEntity = JsonUtils.fromJson(response, PushAllCountEntity.class);
                    if (pushCountEntity != null) {
                        newCount = pushCountEntity.ResultNum;
                        // Zero or less hides the badge; above 99 the view also gets the
                        // number-password input variation, but the text is always the full number.
                        if (newCount > 0) {
                            pushCountView.setVisibility(View.VISIBLE);
                            if (newCount > 99) {
                                pushCountView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                                pushCountView.setText(newCount + "");
                            } else {
                                pushCountView.setInputType(InputType.TYPE_CLASS_NUMBER);
                                pushCountView.setText(newCount + "");
                            }
                        } else {
                            pushCountView.setVisibility(View.GONE);
                        }
                    }
                    EventBus.getDefault().post(newCount, "FORUM_ALL_NEW");
                }
            }
        });
    }

    private void showBanners() {
        bannerView.setVisibility(View.VISIBLE);
        bannerView.setOnPagerClickListener(new RecyclerBanner.OnPagerClickListener() {
            @Override
            public void onClick(Banner data) {
                ForumBannerEntity mydata = (ForumBannerEntity) data;
                // iswebview 1 opens the banner URL in a web page with the session token appended
                // as a query parameter; 0 opens the banner's topic; any other value does nothing.
                if (mydata.iswebview == 1) {
                    String _url = mydata.bannerurl.concat("?token=").concat(UserSession.getInstance(getActivity()).getToken());
                    ForumNavigator.getInstance(NewForumFragment.this.getActivity()).openUrl(_url, mydata.bannername);
                } else if (mydata.iswebview == 0) {
                    ForumNavigator.getInstance(NewForumFragment.this.getActivity()).openTarget(1, "", mydata.tid, "", "", 0, 0, false);
                }

            }
        });
        bannerView.setBanners(banners);
    }

    private void loadBanners() {
        bannerCall = ForumActionImpl.getInstance(getActivity()).loadBanners(UserSession.getInstance(getActivity()).getToken(), new ActionCallback(getActivity()) {
            @Override
            public void onResult(boolean success, int code, String response, String... extras) {
                if (NewForumFragment.this.getActivity() == null) {
                    return;
                }
                // Banner replies treat code 0 as success, unlike the 200 checked by the other
                // loaders; any other code, or an empty list, hides the carousel.
                if (code == 0) {
                    NewForumFragment.this.banners = ForumResponseParser.parseBanners(response);
                    if (NewForumFragment.this.banners != null && NewForumFragment.this.banners.size() > 0) {
                        bannerView.setVisibility(View.VISIBLE);
                        showBanners();
                    } else {
                        bannerView.setVisibility(View.GONE);
                    }
                } else {
                    bannerView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showBlockGrid() {
        inflater = LayoutInflater.from(getActivity());
        // Number of grid pages, rounded up: e.g. 13 followed blocks plus the "more" entry make 14
        // items, and ceil(14 / 10) gives 2 pages.
        pageCount = (int) Math.ceil(blockList.size() * 1.0 / pageSize);
        emptyAttentionLayout.setVisibility(View.GONE);
        blockContainer.setVisibility(View.VISIBLE);
        gridViews = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            // Inflated against bannerPager only for layout parameters; the ViewPager adapter
            // attaches it later.
            GridView gridView = (GridView) inflater.inflate(R.layout.forum_grideview, bannerPager, false);
            BlockGridAdapter gridAdapter = new BlockGridAdapter(getActivity(), blockList, i, pageSize);
            gridView.setAdapter(gridAdapter);
            gridViews.add(gridView);
        }
        ViewGroup.LayoutParams params = blockContainer.getLayoutParams();
        // Height depends on item count and pages: e.g. 5 items give 98dp, 8 items on one page give
        // 195dp, and 14 items over two pages give 205dp.
        if (blockList.size() < 6) {
            params.height = DensityUtil.dip2px(getActivity(), 98.0F);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (pageCount == 1) {
                params.height = DensityUtil.dip2px(getActivity(), 195.0F);
            } else if (pageCount > 1) {
                params.height = DensityUtil.dip2px(getActivity(), 205.0F);
            }
        }
        blockContainer.setLayoutParams(params);
        bannerPager.setAdapter(new ForumViewPagerAdapter(gridViews));
        // Dots are built only for more than one page; loadBlocks has already removed any old dots
        // before this runs.
        if (pageCount > 1) {
            buildPageDots();
        }
    }

    /**
     * Shrinks the header slot to 90dp and swaps the grid for an empty hint that opens the block
     * classification screen.
     */
    private void showEmptyBlocks() {
        ViewGroup.LayoutParams params = blockContainer.getLayoutParams();
        params.height = DensityUtil.dip2px(getActivity(), 90.0F);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        blockContainer.setLayoutParams(params);
        emptyAttentionLayout.setVisibility(View.VISIBLE);
        blockContainer.setVisibility(View.GONE);
        emptyAttentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BlockClassificationActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The TypeToken carries the full generic response type to the callback for parsing. On success
     * a new adapter replaces the list contents, and the footer is set to TheEnd because hot posts
     * arrive in one response. Every outcome stops the refresh spinner.
     */
    private void loadHotPosts() {
        Type jsonType = new TypeToken<ForumBaseResponse<ArrayList<ForumHotPostEntity>>>() {
        }.getType();
        hotPostCall = ForumActionImpl.getInstance(getActivity()).loadTopics(UserSession.getInstance(getActivity()).getToken(), new com.valvotro.ewtforum.protocol.ForumCallback<ArrayList<ForumHotPostEntity>>(jsonType) {
            @Override
            public void onResult(int code, String msg, ArrayList<ForumHotPostEntity> data) {
                refreshLayout.setRefreshing(false);
                if (code == 200) {
                    hotPosts = data;
                    hotPostAdapter = new PostListAdapter(true,getActivity(), hotPosts, getScreenWidth());
                    listView.setAdapter(hotPostAdapter);
                    listView.setState(LoadingFooter.LoadingState.TheEnd);
                    progressLayout.showContent();
                } else {
                    showLoadError();
                }
            }

            @Override
            public void onResultError(int code, String msg) {
                refreshLayout.setRefreshing(false);
                showLoadError();
            }

            @Override
            public void onFail(int code, String msg, boolean errorHappen) {
                refreshLayout.setRefreshing(false);
                showLoadError();
            }

        });
    }

    private void reloadAll() {
        loadHotPosts();
        loadBanners();
    }

    /**
     * Adds one 6dp dot with 2dp side margins per grid page and highlights the first. The listener
     * moves the highlight from currentDot to the selected page, so dot indexes must match page
     * indexes, which holds because each page gets exactly one dot.
     */
    private void buildPageDots() {
        for (int i = 0; i < pageCount; i++) {
            ImageView img = new ImageView(getActivity());
            img.setImageResource(R.drawable.forum_viewpage_dot_normal_color);
            int imgWidth = DensityUtil.dip2px(getActivity(), 6.0F);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWidth, imgWidth);
            int imgPadding = DensityUtil.dip2px(getActivity(), 2.0F);
            lp.setMargins(imgPadding, 0, imgPadding, 0);
            img.setLayoutParams(lp);
            dotLayout.addView(img);
        }
        currentDot = 0;
        ((ImageView) dotLayout.getChildAt(0)).setImageResource(R.drawable.forum_viewpage_dot_select_color);
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((ImageView) dotLayout.getChildAt(currentDot)).setImageResource(R.drawable.forum_viewpage_dot_normal_color);
                ((ImageView) dotLayout.getChildAt(position)).setImageResource(R.drawable.forum_viewpage_dot_select_color);
                currentDot = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * On code 200 the block list and dots are cleared and rebuilt. A non-empty reply gets a "more"
     * entry appended and the grid is shown; an empty reply shows the empty hint.
     */
    private void loadBlocks() {
        Type jsonType = new TypeToken<ForumBaseResponse<List<BlockClassificationSecondEntity>>>() {
        }.getType();
        blockCall = ForumActionImpl.getInstance(getActivity()).loadCategories(UserSession.getInstance(getActivity()).getToken(), new com.valvotro.ewtforum.protocol.ForumCallback<List<BlockClassificationSecondEntity>>(jsonType) {
            @Override
            public void onResult(int code, String msg, List<BlockClassificationSecondEntity> data) {
                refreshLayout.setRefreshing(false);
                if (code == 200) {
                    if (blockList != null) {
                        blockList.clear();
                        dotLayout.removeAllViews();
                    }
                    if (data != null && data.size() > 0) {
                        BlockClassificationSecondEntity blockMoreEntity = new BlockClassificationSecondEntity();
                        blockMoreEntity.appforumname = "发现新版块";
                        blockMoreEntity.fid = 0;
                        blockList.addAll(data);
                        // The appended entry is built from the "more" name and the more-icon
                        // drawable.
                        blockList.add(new BlockClassificationSecondEntity(blockMoreEntity.appforumname, R.drawable.forum_my_sttention_more));
                        showBlockGrid();
                    } else {
                        showEmptyBlocks();
                    }
                    // Hot posts are chained after blocks only while none are shown.
                    if (hotPosts == null || hotPosts.size() == 0) {//热门文章只在从未加载成功时进行加载
                        loadHotPosts();
                    }
                } else if (code == 112 || code == -1) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                } else if (hotPosts == null || hotPosts.size() == 0) {
                    showLoadError();
                }
            }

            @Override
            public void onResultError(int code, String msg) {
                refreshLayout.setRefreshing(false);
                if (hotPosts == null || hotPosts.size() == 0) {
                    showLoadError();
                }
            }

            @Override
            public void onFail(int code, String msg, boolean errorHappen) {
                refreshLayout.setRefreshing(false);
                if (hotPosts == null || hotPosts.size() == 0) {
                    showLoadError();
                }
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The list header counts as item 0, so the go-to-top button appears once the fourth hot
        // post reaches the top of the list.
        if (firstVisibleItem >= 4) {
            gotopButton.setVisibility(View.VISIBLE);
        } else {
            gotopButton.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the badge from a count posted under ALL_NEW, using the same rules as loadPushCount.
     */
    @Subscriber(tag = "ALL_NEW")
    public void allnum(int num) {
        if (num > 0) {
            pushCountView.setVisibility(View.VISIBLE);
            if (num > 99) {
                pushCountView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                pushCountView.setText(num + "");
            } else {
                pushCountView.setInputType(InputType.TYPE_CLASS_NUMBER);
                pushCountView.setText(num + "");
            }
        } else {
            pushCountView.setVisibility(View.GONE);
        }

    }


    @Subscriber(tag = "CHANGE_MY_ATTENTION")
    public void changemyattention(int myattention) {
        //重新加载版块
        loadBlocks();
    }

    /**
     * Reloads blocks unless the incoming list has the same block ids in the same order as
     * blockList minus its trailing entry. E.g. shown [3, 7] with incoming [3, 7] keeps the grid,
     * while [7, 3] or [3] reloads. An empty blockList or an empty incoming list also reloads.
     */
    @Subscriber(tag = "CHANGE_MY_ATTENTION_FORM_BLOCK")
    public void changemyattentionformblock(ArrayList<BlockClassificationSecondEntity> nowattentionBlocks) {
        boolean changeisthesame = false;
        if (blockList != null && blockList.size() > 0) {
            attentionBlocks = new ArrayList<>();
            attentionBlocks.addAll(blockList);
            attentionBlocks.remove(attentionBlocks.size() - 1);
            for (int i = 0; i < nowattentionBlocks.size(); i++) {
                if (attentionBlocks.size() == nowattentionBlocks.size()) {
                    if (attentionBlocks.get(i).fid == nowattentionBlocks.get(i).fid) {
                        changeisthesame = true;
                    } else {
                        changeisthesame = false;
                        break;
                    }
                } else {
                    changeisthesame = false;
                    break;
                }
            }
        }
        if (!changeisthesame) {
            loadBlocks();
        }
    }

    @Subscriber(tag = "ALL_PUSH_NEW_NUM")
    public void eClassReadNum(int number) {
        loadPushCount();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button2:
                Intent signintent = new Intent(getActivity(), ComminitySignActivity.class);
                startActivity(signintent);
                break;
            case R.id.button:
                // Drops the shared instances of the three forum-center fragments so the center
                // screen creates fresh ones.
                ForumCollectionFragment.clearInstance();
                MyReleaseFragment.resetInstance();
                MyParticipateInFragment.clearInstance();
                Intent intent = new Intent(getActivity(), ForumCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.img_forum_gotop:
                listView.smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscribers run for the whole
        // fragment lifetime.
        EventBus.getDefault().register(this);
        accountAction = MstApplication.getInstance().getAccountAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_forum, container, false);
        // The header is inflated without a parent, and its views are looked up by hand because
        // xUtils injection only covers the content view.
        headView = (LinearLayout) inflater.inflate(R.layout.fragment_forum_head, null);
        blockContainer = (RelativeLayout) headView.findViewById(R.id.rl_mviewpager);
        dotLayout = (LinearLayout) headView.findViewById(R.id.ll_forum_viewpage_dot);
        bannerPager = (ViewPager) headView.findViewById(R.id.vp_forum);
        bannerView = (RecyclerBanner) headView.findViewById(R.id.forum_recyclebanner);
        emptyAttentionLayout = (LinearLayout) headView.findViewById(R.id.ll_forum_attention_null);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (blockCall != null) {
            blockCall.cancel();
        }
        if (hotPostCall != null) {
            hotPostCall.cancel();
        }
    }

    /**
     * Hot posts are not reloaded directly; loadBlocks chains them only while none are shown.
     */
    @Override
    public void onRefresh() {
        loadBlocks();
        loadPushCount();
        loadBanners();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come before any use of the annotated fields below, and before loading
        // starts.
        x.view().inject(this, view);
        initButtons();
        gotopButton.setOnClickListener(this);
        // With the header added, list positions are one higher than hot-post indexes.
        listView.addHeaderView(headView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表有头部视图，位置需减一
                if (hotPosts == null || position < 1 || position > hotPosts.size()) {
                    return;
                }
                // The topic id is turned into an int through its string form before being passed
                // on.
                ForumNavigator.getInstance(getActivity()).openTarget(2, hotPosts.get(position - 1).forumname, Integer.parseInt(String.valueOf(hotPosts.get(position - 1).tid)), String.valueOf(hotPosts.get(position - 1).fid), String.valueOf(hotPosts.get(position - 1).dzs), hotPosts.get(position - 1).heats, hotPosts.get(position - 1).digest, hotPosts.get(position - 1).istoppost);
            }
        });
        refreshLayout.setOnRefreshListener(this);
        listView.setmAutoLoadSrollListener(this);
        pushEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UniversalActivity.start(getActivity(), "消息中心", PushCenterFragment.class.getName());
            }
        });
        // A visible hint that arrived before the views existed was skipped, so it is applied again
        // now.
        if (userVisible) {
            setUserVisibleHint(true);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        // Loads only when visible, injected (progressLayout set) and no hot posts are shown, so
        // switching back to a filled tab does not refetch.
        if (userVisible && progressLayout != null && (hotPosts == null || hotPosts.size() == 0)) {//热门列表为空时才刷新数据。
            progressLayout.showLoading();
            // An empty token means no session yet: login is attempted first, and a failure shows
            // the retry screen.
            if (UserSession.getInstance(getActivity()).getToken().equals("")) {//获取token为空。
                UserSession.getInstance(getActivity()).ensureLogin(new UserSession.LoginListener() {
                    @Override
                    public void onSuccess() {
                        loadBlocks();
                        loadBanners();
                    }

                    @Override
                    public void onFailure() {
                        showLoadError();
                    }
                });
            } else {
                loadBlocks();
                loadBanners();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
