/*
 * Forum home screen: a list of hot posts under a header that holds a banner carousel, a paged grid
 * of followed sections and an empty-state prompt. Loading starts in onShow, which logs into the
 * forum through forumManager and, on success, requests sections and banners side by side. The
 * sections callback then requests hot posts, but only while hotPosts is null or empty. That same
 * null-or-empty test decides whether onShow reloads anything and whether a failed request replaces
 * the screen with the error page. Pull-to-refresh and two event-bus subscribers reload only the
 * sections, and scroll callbacks toggle the go-to-top image.
 */
package com.valvotro.ewt360.forum.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.action.impl.AccountActionImpl;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.CustomSwipeRefreshLayout;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.core.forum.ForumCallback;
import com.valvotro.ewt360.core.forum.IForumManager;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.core.usercenter.IAccountManager;
import com.valvotro.ewt360.forum.ForumNavigator;
import com.valvotro.ewt360.forum.ForumSession;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.data.ForumJsonParser;
import com.valvotro.ewt360.forum.model.Banner;
import com.valvotro.ewt360.forum.model.BlockClassificationSecondEntity;
import com.valvotro.ewt360.forum.model.ForumBannerEntity;
import com.valvotro.ewt360.forum.model.ForumHotPostEntity;
import com.valvotro.ewt360.forum.protocol.ForumResponseCallback;
import com.valvotro.ewt360.forum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewt360.forum.view.activity.BlockClassificationActivity;
import com.valvotro.ewt360.forum.view.activity.ComminitySignActivity;
import com.valvotro.ewt360.forum.view.activity.ForumCenterActivity;
import com.valvotro.ewt360.forum.view.adapter.ForumGridViewAdapter;
import com.valvotro.ewt360.forum.view.adapter.ForumSectionPostAdapter;
import com.valvotro.ewt360.forum.view.adapter.ForumViewPagerAdapter;
import com.valvotro.ewt360.forum.widget.RecyclerBanner;
import com.valvotro.moses.annotation.AliasName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;

/**
 * Registered as both the pull-to-refresh listener and the list scroll callback in
 * initEventAndData, so the refresh gesture and scroll positions arrive through onRefresh and
 * onListScroll.
 */
@AliasName("forum_home_page")
public class NewForumFragment extends BasePresenterFragment implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.ScrollCallback {
    /**
     * 登录相关类
     */
    IAccountManager accountManager;
    /**
     * BBS相关类
     */
    IForumManager forumManager;
    /**
     * 下拉刷新
     */
    @BindView(com.valvotro.ewt360.forum.R.id.swipe_forum_refresh)
    public CustomSwipeRefreshLayout mSwipeRefresh;
    /**
     * 回到顶部
     */
    @BindView(com.valvotro.ewt360.forum.R.id.img_forum_gotop)
    public ImageView mImgGotop;
    /**
     * 加载状态布局
     */
    @BindView(com.valvotro.ewt360.forum.R.id.pl_forummain_loading)
    public ProgressLayout mPlLoading;
    /**
     * 头部页面的“论坛个人中心”按钮
     */
    @BindView(com.valvotro.ewt360.forum.R.id.button)
    public ImageView mImgRightCenter;
    /**
     * 头部页面的“签到”按钮
     */
    @BindView(com.valvotro.ewt360.forum.R.id.button2)
    public ImageView mBtnRightSign;
    /**
     * 帖子列表
     */
    @BindView(com.valvotro.ewt360.forum.R.id.forum_listView)
    AutoLoadListView mlmlvForum;
    /**
     * Assigned from the application instance in onCreate.
     */
    protected AccountActionImpl accountAction;
    /**
     * 轮播图
     */
    RecyclerBanner recyclerBanner;
    /**
     * Holds the followed sections plus one trailing "discover" entry after each successful load.
     * This one list object is cleared and refilled, never replaced, and the same object is handed
     * to every grid page adapter.
     */
    ArrayList<BlockClassificationSecondEntity> blocks = new ArrayList<>();
    /**
     * Copy of blocks without its trailing entry, rebuilt on each attention-change event purely for
     * comparison.
     */
    ArrayList<BlockClassificationSecondEntity> previousBlocks;
    /**
     * Null until the first successful hot-post response. Null or empty means the page has no
     * content yet, which gates reloading in onShow and loadBlocks and gates the full error page.
     */
    ArrayList<ForumHotPostEntity> hotPosts;
    /**
     * 设置头部view来适配listview
     */
    private LinearLayout headView;
    /**
     * ViewPage的围点
     */
    private LinearLayout dotsLayout;
    /**
     * 我的关注为空的按钮
     */
    private LinearLayout attentionEmptyLayout;
    /**
     * 版块ViewPager容器
     */
    private RelativeLayout viewPagerLayout;
    /**
     * ViewPage
     */
    private ViewPager viewPager;
    /**
     * Rebuilt on each successful hot-post response rather than updated.
     */
    private ForumSectionPostAdapter postAdapter;
    /**
     * Handles returned by the three requests; each is overwritten by the next call of its loader.
     */
    private Callback.Cancelable hotPostsCall;
    private Callback.Cancelable bannerCall;
    private Callback.Cancelable blocksCall;

    /**
     * 布局装配
     */
    private LayoutInflater inflater;

    /**
     * 页面数组
     */
    private List<View> pageViews;

    /**
     * page的个数
     */
    private int pageCount;

    /**
     * 每一个页面最多有多少数量
     */
    private int pageSize = 10;

    /**
     * 当前ViewPage
     */
    private int currentPage = 0;
    /**
     * Stays null until a banner response parses; on a failed response the previous value is kept
     * and reused by setupBanner.
     */
    private ArrayList<Banner> banners = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched once per fragment creation.
        accountAction = MstApplication.getInstance().getAccountAction();
    }

    @Override
    protected void setPage() {

    }


    @Override
    protected void onShow() {
        // Does nothing once hot posts are held, so showing the page again does not refetch. The
        // loads wait for forum login because every request reads the token from ForumSession.
        if (hotPosts == null || hotPosts.size() == 0) {
            mPlLoading.showLoading();
            forumManager.forumlogin(accountManager.getUserId(), accountManager.getName(), new ForumCallback() {
                @Override
                public void onSuccess() {
                    // The login callback can arrive after the screen has lost its activity; a null
                    // mActivity turns it into a no-op.
                    if (mActivity != null) {
                        loadBlocks();
                        loadBanners();
                    }
                }

                @Override
                public void onFailure() {
                    if (mActivity != null) {
                        showLoadError();
                    }
                }
            });

        }
    }

    /**
     * Turns off auto-scroll and playback on the carousel. The null check covers calls made before
     * initEventAndData has looked up the view.
     */
    private void pauseBanner() {
        if (recyclerBanner != null) {
            recyclerBanner.setChangeAuToScoll(false);
            recyclerBanner.setPlaying(false);
        }
    }

    private void stopBanner() {
        if (recyclerBanner != null) {
            recyclerBanner.setChangeAuToScoll(false);
            recyclerBanner.setPlaying(false);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Halts the carousel while the fragment is not in the foreground.
        stopBanner();
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    public void showLoading(String tag) {

    }

    @Override
    public void showError(int code, String msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.forum_fragment_forum;
    }

    @Override
    protected void initEventAndData() {
        // Both managers are resolved by router path and must be set before onShow runs, since
        // onShow calls into them.
        accountManager = (IAccountManager) Router.getInstance().build("/user/defaultProvider").navigation();
        forumManager = (IForumManager) Router.getInstance().build("/forum/defaultProvider").navigation();
        inflater = LayoutInflater.from(mContext);
        // Inflated without a parent, then attached to the list as a header below.
        headView = (LinearLayout) inflater.inflate(R.layout.forum_fragment_forum_head, null);
        //头部初始化
        viewPagerLayout = (RelativeLayout) headView.findViewById(R.id.rl_mviewpager);
        dotsLayout = (LinearLayout) headView.findViewById(R.id.ll_forum_viewpage_dot);
        viewPager = (ViewPager) headView.findViewById(R.id.vp_forum);
        recyclerBanner = (RecyclerBanner) headView.findViewById(R.id.forum_recyclebanner);
        attentionEmptyLayout = (LinearLayout) headView.findViewById(R.id.ll_forum_attention_null);
        initRightButtons();
        // The header is added here, before loadHotPosts sets any adapter; on older Android
        // versions ListView refuses headers added after setAdapter.
        mlmlvForum.addHeaderView(headView);
        mlmlvForum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so post index is position - 1. For example, position 3
                // opens hotPosts.get(2). Clicks on the header and on rows past the last post are
                // ignored.
                if (position > 0 && hotPosts != null && position <= hotPosts.size()) {
                    ForumNavigator.getInstance(getActivity()).openPostDetail(2, hotPosts.get(position - 1).forumname, hotPosts.get(position - 1).tid, String.valueOf(hotPosts.get(position - 1).fid), String.valueOf(hotPosts.get(position - 1).dzs),
                            hotPosts.get(position - 1).heats, hotPosts.get(position - 1).digest, hotPosts.get(position - 1).istoppost);

                }
            }
        });
        mSwipeRefresh.setOnRefreshListener(this);
        mlmlvForum.setmAutoLoadSrollListener(this);
        // Starts the first load as soon as the views are wired.
        onShow();
    }


    /**
     * Replaces the content with the error layout. Its retry button shows the spinner again and
     * reruns onShow, which reloads only while no hot posts are held.
     */
    private void showLoadError() {
        mPlLoading.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlLoading.showLoading();
                onShow();
            }
        });
    }

    private void initRightButtons() {
        mImgRightCenter.setImageResource(R.drawable.forum_center_d);
        mImgRightCenter.setVisibility(View.VISIBLE);
        mBtnRightSign.setImageResource(R.drawable.forum_sign_d);
        mBtnRightSign.setVisibility(View.VISIBLE);
    }

    /**
     * Called after each banner response, including failures. The tile width is three 84dp tiles,
     * i.e. 252dp converted to pixels, with 12dp padding between pictures.
     */
    private void setupBanner() {
        recyclerBanner.setVisibility(View.VISIBLE);
        recyclerBanner.setmType(3);
        recyclerBanner.setChangeAuToScoll(false);
        recyclerBanner.setOneChangeOnePage(false);
        recyclerBanner.setWidth(DisplayUtils.dipToPx(getContext(), 84f) * 3);
        recyclerBanner.setPaddingInPic(DisplayUtils.dipToPx(getContext(), 12f));
        recyclerBanner.setOnPagerClickListener(new RecyclerBanner.OnPagerClickListener() {
            @Override
            public void onClick(Banner banner) {
                ForumBannerEntity bannerEntity = (ForumBannerEntity) banner;
                // iswebview 1 opens the banner URL with "?token=" and the saved token appended; 0
                // opens the post by tid; any other value does nothing.
                if (bannerEntity.iswebview == 1) {
                    ForumNavigator.getInstance(getActivity()).openWebView(bannerEntity.bannerurl.concat("?token=").concat(ForumSession.getInstance(getActivity()).getSavedToken()), bannerEntity.bannername);
                } else if (bannerEntity.iswebview == 0) {
                    ForumNavigator.getInstance(getActivity()).openPostDetail(1, "", bannerEntity.tid, "", "", 0, 0, false);
                }
            }
        });
        // On a failed response banners may still be null, in which case the carousel is shown
        // without a new banner list.
        if (recyclerBanner != null && banners != null) {
            recyclerBanner.setBanners(banners);
        }
    }


    private void loadBanners() {
        // errCode 0 means success. A null or empty parsed list hides the carousel. Any other
        // errCode calls setupBanner anyway, which reuses banners from an earlier load if there
        // were any.
        bannerCall = ForumActionImpl.getInstance(getActivity()).getSubjects(ForumSession.getInstance(getActivity()).getSavedToken(), new ApiCallback(getActivity()) {
            @Override
            public void onResult(boolean success, int errCode, String result, String... object) {
                // The response can arrive after the fragment has lost its activity; it is dropped
                // in that case.
                if (getActivity() == null)
                    return;
                if (errCode == 0) {
                    banners = ForumJsonParser.parseBanners(result);
                    if (banners != null && banners.size() > 0) {
                        recyclerBanner.setVisibility(View.VISIBLE);
                        setupBanner();
                    } else {
                        recyclerBanner.setVisibility(View.GONE);
                    }
                } else {
                    setupBanner();
                }
            }
        });
    }


    /**
     * 创建版块页面
     */
    private void buildBlockPages() {
        // Rounds up. For example, 23 entries with pageSize 10 give 2.3, which becomes 3 pages.
        // Here blocks always holds at least two entries: one section plus the trailing entry.
        pageCount = (int) Math.ceil(blocks.size() * 1.0 / pageSize);
        attentionEmptyLayout.setVisibility(View.GONE);
        viewPagerLayout.setVisibility(View.VISIBLE);
        pageViews = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            // Inflated against viewPager so its layout params resolve, but not attached; the pager
            // adapter adds the pages itself.
            GridView gridView = (GridView) inflater.inflate(R.layout.forum_grideview, viewPager, false);
            // Every page adapter receives the whole blocks list together with its page index i and
            // pageSize.
            gridView.setAdapter(new ForumGridViewAdapter(getActivity(), blocks, i, pageSize));
            pageViews.add(gridView);
        }
        //计算viewPagerLayout的高度
        ViewGroup.LayoutParams pagerParams = viewPagerLayout.getLayoutParams();
        // Heights chosen by count: 5 entries give 98dp; 7 entries (one page) give 195dp; 12
        // entries (two pages) give 205dp, leaving room for the dot row.
        if (blocks.size() < 6) {  //小于六个不需要设置底部的小圆点，则设置高度为98dp
            pagerParams.height = DisplayUtils.dipToPx(getActivity(), 98f);
            pagerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            pagerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            if (pageCount == 1) {
                pagerParams.height = DisplayUtils.dipToPx(getActivity(), 195f);
            } else if (pageCount > 1) {
                pagerParams.height = DisplayUtils.dipToPx(getActivity(), 205f);
            }
        }
        viewPagerLayout.setLayoutParams(pagerParams);
        viewPager.setAdapter(new ForumViewPagerAdapter(pageViews));
        // Dots appear only with more than one page. dotsLayout is emptied in loadBlocks before
        // this runs, so rebuilding does not stack extra dots.
        if (pageCount > 1) {
            setupPageDots();
        }
    }

    /**
     * 关注为空的按钮处理
     */
    private void showEmptyAttention() {
        // Used when the user follows no sections. It shrinks the pager container to 90dp and hides
        // it, shows the prompt, and makes a tap on the prompt open BlockClassificationActivity.
        ViewGroup.LayoutParams pagerParams = viewPagerLayout.getLayoutParams();
        pagerParams.height = DisplayUtils.dipToPx(getActivity(), 90f);
        pagerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        viewPagerLayout.setLayoutParams(pagerParams);
        attentionEmptyLayout.setVisibility(View.VISIBLE);
        viewPagerLayout.setVisibility(View.GONE);
        attentionEmptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BlockClassificationActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 加载热门帖子
     */
    private void loadHotPosts() {
        // The anonymous TypeToken subclass keeps the nested generic type at runtime, so the
        // callback can parse ForumBaseResponse of a list of posts.
        Type type = new TypeToken<ForumBaseResponse<ArrayList<ForumHotPostEntity>>>() {
        }.getType();
        hotPostsCall = ForumActionImpl.getInstance(getActivity()).getTopicList(ForumSession.getInstance(getActivity()).getSavedToken(), new ForumResponseCallback<ArrayList<ForumHotPostEntity>>(type) {
            @Override
            public void onResult(int status, String message, ArrayList<ForumHotPostEntity> posts) {
                // unbind() in the binding class sets mSwipeRefresh to null. A null value therefore
                // means the views are gone, and the response is dropped.
                if (mSwipeRefresh == null) {
                    return;
                }
                mSwipeRefresh.setRefreshing(false);
                // Only status 200 counts as success. The new adapter replaces the old one, and the
                // footer is set to TheEnd because no further pages are requested.
                if (status == 200) {
                    hotPosts = posts;
                    postAdapter = new ForumSectionPostAdapter(true, getActivity(), hotPosts, getWidth());
                    mlmlvForum.setAdapter(postAdapter);
                    mlmlvForum.setState(LoadingFooter.FooterState.TheEnd);
                    mPlLoading.showContent();
                } else {
                    // Any other status shows the full error page, even if sections are already
                    // displayed.
                    showLoadError();
                }
            }

            @Override
            public void onFail(int errCode, String result, boolean isSwitchUrl) {
                if (mSwipeRefresh == null) {
                    return;
                }
                mSwipeRefresh.setRefreshing(false);
                showLoadError();
            }

            @Override
            public void onResultError(int errorCode, String message) {
                if (mSwipeRefresh == null) {
                    return;
                }
                mSwipeRefresh.setRefreshing(false);
                showLoadError();
            }
        });
    }

    /**
     * 创建pageDots
     */
    private void setupPageDots() {
        // Adds one 6dp dot per page with 2dp margins on each side, highlights dot 0, and installs
        // a listener that moves the highlight as pages change.
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(R.drawable.forum_viewpage_dot_normal_color);
            int width = DisplayUtils.dipToPx(getActivity(), 6f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            int margin = DisplayUtils.dipToPx(getActivity(), 2f);
            params.setMargins(margin, 0, margin, 0);
            imageView.setLayoutParams(params);
            dotsLayout.addView(imageView);
        }
        // Kept in step with dot 0 being highlighted. onPageSelected needs currentPage to know
        // which dot to reset.
        currentPage = 0;
        ((ImageView) dotsLayout.getChildAt(0)).setImageResource(R.drawable.forum_viewpage_dot_select_color);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // For example, a swipe from page 0 to page 1 resets dot 0 to normal, highlights dot 1
            // and stores 1.
            @Override
            public void onPageSelected(int position) {
                ((ImageView) dotsLayout.getChildAt(currentPage)).setImageResource(R.drawable.forum_viewpage_dot_normal_color);
                ((ImageView) dotsLayout.getChildAt(position)).setImageResource(R.drawable.forum_viewpage_dot_select_color);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the carousel stopped when the screen comes back to the foreground.
        pauseBanner();
    }

    /**
     * 加载论坛板块
     */
    private void loadBlocks() {
        // Requests the followed sections with the saved token. On status 200 it rebuilds the grid
        // or shows the empty prompt, then requests hot posts if none are held. Status 112 or -1
        // shows the server message and closes the host activity. Other statuses and transport
        // failures show the error page only while no hot posts are held.
        Type type = new TypeToken<ForumBaseResponse<List<BlockClassificationSecondEntity>>>() {
        }.getType();
        blocksCall = ForumActionImpl.getInstance(getActivity()).getMyForums(ForumSession.getInstance(getActivity()).getSavedToken(), new ForumResponseCallback<List<BlockClassificationSecondEntity>>(type) {
            @Override
            public void onResult(int status, String message, List<BlockClassificationSecondEntity> list) {
                if (mSwipeRefresh == null) {
                    return;
                }
                // Stops the refresh spinner on every outcome, since onRefresh starts its requests
                // here.
                mSwipeRefresh.setRefreshing(false);
                if (status == 200) {
                    //每次取数据，初始化数据
                    if (blocks != null) {
                        // Existing dots are removed together with the old entries, so
                        // setupPageDots starts from an empty row.
                        blocks.clear();
                        dotsLayout.removeAllViews();
                    }
                    if (list != null && list.size() > 0) {
                        // A trailing entry is built from moreEntity's name and the more icon.
                        // changemyattentionformblock relies on it being the last element.
                        BlockClassificationSecondEntity moreEntity = new BlockClassificationSecondEntity();
                        moreEntity.appforumname = "发现新版块";
                        moreEntity.fid = 0;
                        blocks.addAll(list);
                        blocks.add(new BlockClassificationSecondEntity(moreEntity.appforumname, R.drawable.forum_my_sttention_more));
                        buildBlockPages();
                    } else {
                        showEmptyAttention();
                    }
                    //第一次热门帖子为空，初始化数据
                    if (hotPosts == null || hotPosts.size() == 0) {
                        loadHotPosts();
                    }
                } else if (status == 112 || status == -1) {
                    // The server message is shown before the host activity closes; the return
                    // skips the hot-post reload.
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                    return;
                } else if (hotPosts == null || hotPosts.size() == 0) {
                    showLoadError();
                }
            }

            @Override
            public void onResultError(int errorCode, String message) {
                if (mSwipeRefresh == null) {
                    return;
                }
                mSwipeRefresh.setRefreshing(false);
                //热门帖子尚未加载时显示错误页
                if (hotPosts == null || hotPosts.size() == 0) {
                    showLoadError();
                }
            }

            @Override
            public void onFail(int errCode, String result, boolean isSwitchUrl) {
                if (mSwipeRefresh == null) {
                    return;
                }
                mSwipeRefresh.setRefreshing(false);
                //热门帖子尚未加载时显示错误页
                if (hotPosts == null || hotPosts.size() == 0) {
                    showLoadError();
                }
            }
        });
    }


    /**
     * 我的关注页面更新后，展示最新的列表啊
     */
    @Subscriber(tag = "CHANGE_MY_ATTENTION")
    public void changemyattention(int isNeedToRefresh) {
        // Reloads unconditionally; the int argument is not read.
        loadBlocks();
    }

    /**
     * 监听板块中关注状态下啊
     */
    @Subscriber(tag = "CHANGE_MY_ATTENTION_FORM_BLOCK")
    public void changemyattentionformblock(ArrayList<BlockClassificationSecondEntity> blocks) {
        //如果关注板块改变的话，要重新刷新页面
        boolean isSameContent = false;

        // Compares fids position by position between the current entries and the incoming list.
        // For example, [A, B, more] against [A, B] matches and skips the reload, while [B, A]
        // mismatches at index 0 and reloads. If the current list is empty, or the incoming list is
        // empty, isSameContent stays false and a reload follows.
        if (this.blocks != null && this.blocks.size() > 0) {
            //去除最后一项点击发现的这是一个固定项目
            previousBlocks = new ArrayList<>();
            previousBlocks.addAll(this.blocks);
            // Drops the trailing "discover" entry so the count matches the incoming list of
            // followed sections.
            previousBlocks.remove(previousBlocks.size() - 1);
            for (int i = 0; i < blocks.size(); i++) {
                if (previousBlocks.size() == blocks.size()) {
                    if (previousBlocks.get(i).fid == blocks.get(i).fid) {
                        isSameContent = true;//如果当前版块没有任何改变，则不需要更新，直接展示
                    } else {
                        isSameContent = false;//任一版块不同，需要更新
                        break;
                    }
                } else {
                    isSameContent = false;//如果数量不一致，直接更新
                }
            }
        }

        if (!isSameContent) {
            loadBlocks();
        }
    }


    /**
     * The listeners themselves are attached by the binding class, which forwards each click here.
     */
    @OnClick({R.id.button, R.id.button2, R.id.img_forum_gotop, R.id.title_back})
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.valvotro.ewt360.forum.R.id.button) {
            // clearInstance is called on the three fragments before ForumCenterActivity opens.
            ForumCollectionFragment.clearInstance();
            MyReleaseFragment.clearInstance();
            MyParticipateInFragment.clearInstance();
            Intent myLabel = new Intent(getActivity(), ForumCenterActivity.class);
            startActivity(myLabel);

        } else if (id == com.valvotro.ewt360.forum.R.id.button2) {
            startActivity(new Intent(getActivity(), ComminitySignActivity.class));
        } else if (id == R.id.img_forum_gotop) {
            // Scrolls to position 0, which is the header.
            mlmlvForum.smoothScrollToPosition(0);
        } else if (id == R.id.title_back) {
            getActivity().finish();
        }
    }

    @Override
    public void onRefresh() {
        // Hot posts are not requested here. They reload only while hotPosts is null or empty.
        loadBlocks();
        // The spinner is stopped in the sections callback, not here.
        loadBanners();
    }

    @Override
    public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header counts as item 0, so the button appears once the header and the first three
        // posts have scrolled past the top.
        if (firstVisibleItem >= 4) {
            mImgGotop.setVisibility(View.VISIBLE);
        } else {
            mImgGotop.setVisibility(View.GONE);
        }
    }
}
