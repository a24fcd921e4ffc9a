/*
 * Shows one forum board: a header with the board's name, logo, follow and reply counts and pinned
 * posts, above three tabbed post lists that scroll under a sticky header. onCreate injects views,
 * wires listeners, builds the three LatestReplyFragment tabs, then loadBlockInfo fetches the board
 * and bindBlockInfo fills the header. The fragments report back through onFragmentLoaded, whose
 * first successful result supplies the pinned posts. Header scroll drives the title bar fade and
 * whether pull-to-refresh is allowed. Following, posting and pinned-post taps all go through
 * onClick, and onDestroy broadcasts a follow change and cancels the pending board request.
 */
package com.valvotro.ewtforum.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.tslog.CLogManager;
import com.valvotro.ewt360.tslog.entity.PageInfo;
import com.valvotro.ewt360.ui.widget.HeaderViewPager;
import com.valvotro.ewt360.ui.widget.ProgressLayout;
import com.valvotro.ewt360.ui.widget.SlidingTabLayout;
import com.valvotro.ewt360.utils.ActivityUtil;
import com.valvotro.ewt360.utils.DensityUtil;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.SystemBarTintManager;
import com.valvotro.ewt360.utils.ToastUtils;
import com.valvotro.ewtforum.account.ForumNavigator;
import com.valvotro.ewtforum.account.UserSession;
import com.valvotro.ewtforum.adapter.ParallaxFragmentPagerAdapter;
import com.valvotro.ewtforum.common.parser.ForumResponseParser;
import com.valvotro.ewtforum.entitys.BlockClassificationSecondEntity;
import com.valvotro.ewtforum.entitys.ForumBaseResponse;
import com.valvotro.ewtforum.entitys.ModulePost;
import com.valvotro.ewtforum.entitys.PutTop;
import com.valvotro.ewtforum.fragment.LatestReplyFragment;
import com.valvotro.ewtforum.protocol.ForumCallback;
import com.valvotro.ewtforum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewtforum.tools.GlideCircleTransform;
import com.valvotro.ewtforum.tools.TimeFormatter;
import com.valvotro.ewtforum.views.LoadingDialogs;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.forum_module_detail)
public class ModuleDetailsActivity extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Colours the translucent status bar area, set to transparent in onCreate.
     */
    protected SystemBarTintManager tintManager;
    // 页布局
    @ViewInject(R.id.rel_forum_titlebar)
    private LinearLayout titleBar;
    @ViewInject(R.id.pl_forum_loading)
    private ProgressLayout loadingLayout;
    @ViewInject(R.id.line_forum_puttop)
    private LinearLayout putTopLayout;
    @ViewInject(R.id.parent_view)
    private HeaderViewPager headerPager;

    // 标题栏
    @ViewInject(R.id.back)
    private TextView backButton;
    @ViewInject(R.id.title)
    private TextView titleView;
    @ViewInject(R.id.tv_forum_moduleright)
    private TextView rightButton;
    @ViewInject(R.id.tv_forum_modulename)
    private TextView moduleNameView;
    @ViewInject(R.id.tv_forum_modulefollow)
    private TextView followCountView;
    @ViewInject(R.id.tv_forum_moduledescribe)
    private TextView descriptionView;
    @ViewInject(R.id.img_forum_headimg)
    private ImageView headImage;
    @ViewInject(R.id.tv_forum_modulepost)
    private TextView postCountView;
    @ViewInject(R.id.img_forummodule_follow)
    private ImageView followImage;
    /**
     * Serves the three prebuilt fragments in fragments to viewPager.
     */
    private TabAdapter pagerAdapter;
    @ViewInject(R.id.id_stickynavlayout_indicator)
    private SlidingTabLayout tabLayout;
    //内容
    @ViewInject(R.id.swipe_refresh)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.id_stickynavlayout_viewpager)
    private ViewPager viewPager;
    private Dialog loadingDialog;

    // 加载数据
    private ModulePost modulePost;
    /**
     * Board data from the last successful loadBlockInfo; null until then, and toggleAttention
     * flips its isfocus in place.
     */
    private BlockClassificationSecondEntity blockEntity;
    /**
     * Handle of the posting-permission request from openPostEditor, kept so onDestroy can cancel
     * it.
     */
    private Callback.Cancelable requestCallback;
    private final int pageCount = 2;
    /**
     * The three tabs at indexes 0, 1 and 2, created once in initFragments.
     */
    private ArrayList<LatestReplyFragment> fragments;
    /**
     * Index of the tab whose list is currently tied to the header's scrolling, used by
     * syncHeaderScroll.
     */
    private int currentPage = 0;
    /**
     * Board id from the "fid" extra; -1 when the extra is absent.
     */
    private int forumId = 0;
    /**
     * Set after any successful follow or unfollow so onDestroy broadcasts the change once.
     */
    private boolean attentionChanged;

    private class TabAdapter extends ParallaxFragmentPagerAdapter {
        public TabAdapter(FragmentManager fm, int pageCount) {
            super(fm, pageCount);
        }

        @Override
        public Fragment getItem(int position) {
            // Besides returning the prebuilt fragment, each call overwrites currentPage with the
            // requested position.
            switch (position) {
                case 0:
                    currentPage = 0;
                    LatestReplyFragment replyFragment = fragments.get(0);
                    return replyFragment;
                case 1:
                    currentPage = 1;
                    LatestReplyFragment issueFragment = fragments.get(1);
                    return issueFragment;
                case 2:
                    currentPage = 2;
                    LatestReplyFragment excellentFragment = fragments.get(2);
                    return excellentFragment;
                default:
                    throw new IllegalArgumentException("Wrong page given " + position);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String pageTitle = "";
            switch (position) {
                case 0:
                    pageTitle = "最新回复";
                    break;
                case 1:
                    pageTitle = "最新发帖";
                    break;
                case 2:
                    pageTitle = "达人分享";
                    break;
                default:
                    throw new IllegalArgumentException("wrong position for the fragment in vehicle page");
            }
            return pageTitle;
        }
    }

    /**
     * Adds one row per pinned post; each row's tag holds its list index, which onClick parses back
     * to pick the entry from modulePost.toplist.
     */
    private void addPutTopViews(ArrayList<PutTop> topsList) {
        if (topsList == null || topsList == null) {
            return;
        }
        for (int i = 0; i < topsList.size(); i++) {
            View putTopView = LayoutInflater.from(this).inflate(R.layout.put_to_top, null);
            TextView puttopView = (TextView) putTopView.findViewById(R.id.tv_forum_puttop);
            puttopView.setText(topsList.get(i).subject);
            puttopView.setOnClickListener(this);
            puttopView.setTag(i);
            putTopLayout.addView(putTopView);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        // Sets or clears only the translucent-status bit, leaving the window's other flags as they
        // are; setAttributes applies the change.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void fixStatusBarHeight() {
        View statusBarFixView = titleBar.findViewById(R.id.status_bar_fix);
        // From KitKat the status bar is made translucent, so the spacer takes the status bar's
        // height and alpha 0 to push the title content below it while staying invisible; older
        // versions get a zero-height spacer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarFixView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TimeFormatter.getStatusBarHeight(this)));
            statusBarFixView.setAlpha(0f);
        } else {
            statusBarFixView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

    }

    private void bindBlockInfo() {
        if (blockEntity != null) {
            // isfocus 1 shows the followed icon; any other value shows the follow icon.
            if (blockEntity.isfocus == 1) {
                followImage.setBackgroundResource(R.mipmap.module_attention);
            } else {
                followImage.setBackgroundResource(R.mipmap.module_tweet);
            }
            moduleNameView.setText(blockEntity.appforumname);
            StringBuffer followCountSb = new StringBuffer("");
            StringBuffer postCountSb = new StringBuffer("");
            // Counts go through TimeFormatter.formatCount and follow the label and three spaces,
            // e.g. "关注   " plus the formatted follow count.
            followCountSb.append("关注   ").append(TimeFormatter.formatCount(blockEntity.focusnums));
            postCountSb.append("回帖   ").append(TimeFormatter.formatCount(blockEntity.posts));
            titleView.setText(blockEntity.appforumname);
            followCountView.setText(followCountSb);
            postCountView.setText(postCountSb);
            descriptionView.setText(blockEntity.appforumdesc);
            Glide.with(this).load(blockEntity.applogo)
                    .transform(new GlideCircleTransform(this))
                    .into(headImage);
        }
    }

    private void refreshFirstPage() {
        fragments.get(0).refresh();
    }

    private void loadBlockInfo() {
        // The TypeToken captures the generic response type so ForumCallback can parse the body
        // into a BlockClassificationSecondEntity.
        Type type = new TypeToken<ForumBaseResponse<BlockClassificationSecondEntity>>() {
        }.getType();
        ForumActionImpl.getInstance(this).searchForums(String.valueOf(forumId),
                UserSession.getInstance(this).getToken(),
                new ForumCallback<BlockClassificationSecondEntity>(type) {

                    @Override
                    public void onFail(int key, String message, boolean isOnResultFail) {
                        showRetry();
                    }

                    @Override
                    public void onResult(int key, String message, BlockClassificationSecondEntity data) {
                        if (key == 200) {
                            // Alpha 0 starts the title bar and title fully transparent; the scroll
                            // listener fades them in as the header scrolls.
                            titleBar.setBackgroundColor(Color.argb(0, 64, 150, 238));
                            titleView.setTextColor(Color.argb(0, 255, 255, 255));

                            loadingLayout.showContent();
                            blockEntity = data;
                            bindBlockInfo();
                        } else if (key == 112 || key == -1) {
                            showRetry();
                            ToastUtils.show(ModuleDetailsActivity.this, message, 0);
                        }
                    }

                    @Override
                    public void onResultError(int errorNo, String message) {
                        showRetry();
                    }
                });

    }

    private void showPutTops() {
        // Relies on modulePost being set; it is called only after onFragmentLoaded stores it.
        ArrayList<PutTop> headLines = modulePost.toplist;
        addPutTopViews(headLines);
    }

    private void showRetry() {
        // Tapping the error view shows the loading state and repeats the whole board request.
        loadingLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                loadBlockInfo();
            }
        });
    }


    private void openPostEditor() {
        // The dialog stays up until the permission check answers, and onDestroy dismisses it if
        // still showing.
        loadingDialog.show();
        requestCallback = ForumActionImpl.getInstance(this).
                loadBoardInfo(forumId + "", UserSession.getInstance(this).getToken(),
                        new ActionCallback(this) {
                            @Override
                            public void onResult(boolean success, int resultCode, String message, String... errorMessage) {
                                loadingDialog.dismiss();
                                // Only code 200 opens the editor, with request code 2 and postType
                                // 0 for this board; other codes show the parsed server message.
                                if (resultCode == 200) {
                                    Intent intent = new Intent(ModuleDetailsActivity.this, SendPostActivity.class);
                                    intent.putExtra("postType", 0);
                                    intent.putExtra("fid", forumId);
                                    startActivityForResult(intent, 2);
                                } else {
                                    String showMessage = ForumResponseParser.parseMessage(message);
                                    Toast.makeText(ModuleDetailsActivity.this, showMessage, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                );
        // Runs as soon as the request is started, not after its answer.
        ActivityUtil.onPostButtonClick(this);
    }

    private void syncHeaderScroll() {
        // When the newly selected tab's list is not at its top, the header is scrolled to the top.
        if (!fragments.get(currentPage).isListAtTop()) {
            headerPager.scrollToTop();
        }
    }

    protected void initData() {
        Intent intent = getIntent();
        forumId = intent.getIntExtra("fid", -1);
        // Created here but shown only by openPostEditor.
        loadingDialog = LoadingDialogs.createLoadingDialog(this, "数据加载中...");

    }

    /**
     * Points the header's scroll tracking at the chosen tab; indexes other than 0 to 2 are
     * ignored.
     */
    public void switchTab(int tabIndex) {
        switch (tabIndex) {
            case 0:
                currentPage = 0;
                headerPager.setCurrentScrollableContainer(fragments.get(0));
                syncHeaderScroll();
                break;
            case 1:
                currentPage = 1;
                headerPager.setCurrentScrollableContainer(fragments.get(1));
                syncHeaderScroll();
                break;
            case 2:
                currentPage = 2;
                headerPager.setCurrentScrollableContainer(fragments.get(2));
                syncHeaderScroll();
                break;
            default:
                break;
        }
    }

    public void onFragmentLoaded(int position, boolean success, ModulePost modulePost) {
        // Only the tab currently showing takes over the header's scroll tracking.
        if (position == viewPager.getCurrentItem()) {
            headerPager.setCurrentScrollableContainer(fragments.get(position));
        }
        // Any load result, success or not, stops the pull-to-refresh spinner.
        refreshLayout.setRefreshing(false);
        if (success) {
            // Only the first successful load stores the post data and adds pinned rows, so later
            // refreshes don't add them again.
            if (this.modulePost == null) {
                this.modulePost = modulePost;
                showPutTops();
            }
        } else {
            if (this.modulePost == null) {
            }
        }
    }

    public void initFragments(Bundle bundle) {
        Log.e("initFragment", "initFragment");
        fragments = new ArrayList<>();
        // In onCreate this runs before loadBlockInfo, so the title passed is whatever titleView
        // holds before bindBlockInfo sets the board name.
        fragments.add(LatestReplyFragment.newInstance(0, titleView.getText().toString(), forumId));
        fragments.add(LatestReplyFragment.newInstance(1, titleView.getText().toString(), forumId));
        fragments.add(LatestReplyFragment.newInstance(2, titleView.getText().toString(), forumId));
        setupViewPager();
    }

    protected void setupViewPager() {
        pagerAdapter = new TabAdapter(getSupportFragmentManager(), 3);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all three tabs alive, so the fragments held in fragments stay
        // attached and keep their list state when switching.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);
        // Tab 0 is tracked by the header until another tab is chosen or reports a load.
        headerPager.setCurrentScrollableContainer(fragments.get(0));
    }

    protected PageInfo buildPageInfo() {
        PageInfo pi = new PageInfo();
        pi.inTime = System.currentTimeMillis();
        // The logged URL is the class name plus the "title" extra; string concatenation turns a
        // missing extra into the text "null".
        pi.url = this.getClass().getName() + "|value=" + getIntent().getStringExtra("title");
        pi.ref = "";
        pi.lt = "1";
        return pi;
    }

    public void toggleAttention() {
        // Disabled until a callback answers, so repeated taps can't send overlapping requests;
        // every callback path enables it again.
        followImage.setEnabled(false);
        Type type = new TypeToken<ForumBaseResponse<String>>() {
        }.getType();
        ForumActionImpl.getInstance(this).loadForumInfo(
                UserSession.getInstance(this).getToken(), forumId,
                new ForumCallback<String>(type) {

                    @Override
                    public void onFail(int key, String message, boolean isOnResultFail) {
                        NetworkUtil.NetworkState networkState = NetworkUtil.getNetworkState(ModuleDetailsActivity.this);
                        if (networkState == NetworkUtil.NetworkState.OFFLINE) {
                            followImage.setEnabled(true);
                        }
                        followImage.setEnabled(true);
                        // The failure message depends on whether the board was being followed or
                        // unfollowed.
                        if (blockEntity.isfocus == 0) {
                            Toast.makeText(ModuleDetailsActivity.this, R.string.forum_block_attention_click_no_net, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ModuleDetailsActivity.this, R.string.forum_block_attention_delete_click_no_net, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResult(int key, String message, String data) {
                        if (key == 200) {
                            attentionChanged = true;
                            // On success the local isfocus flips between 0 and 1 and the icon
                            // changes; following posts the board entity under "ADD_BLOCK" and its
                            // fid under "ADD_ATTENTION_IN_ALL_BLOCK", while unfollowing posts the
                            // fid under "REMOVE_BLOCK".
                            if (blockEntity.isfocus == 0) {
                                blockEntity.isfocus = 1;
                                followImage.setBackgroundResource(R.mipmap.module_attention);
                                EventBus.getDefault().post(blockEntity, "ADD_BLOCK");
                                EventBus.getDefault().post(Integer.valueOf(blockEntity.fid), "ADD_ATTENTION_IN_ALL_BLOCK");
                            } else {
                                blockEntity.isfocus = 0;
                                followImage.setBackgroundResource(R.mipmap.module_tweet);
                                EventBus.getDefault().post(Integer.valueOf(blockEntity.fid), "REMOVE_BLOCK");
                            }
                        }
                        // Code -1 shows a generic failure; other non-200 codes change nothing and
                        // show nothing.
                        if (key == -1) {
                            Toast.makeText(ModuleDetailsActivity.this, R.string.forum_block_attention_fail, Toast.LENGTH_SHORT).show();
                        }
                        followImage.setEnabled(true);
                    }

                    @Override
                    public void onResultError(int errorNo, String message) {
                        followImage.setEnabled(true);
                        Toast.makeText(ModuleDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code: a child returning 2 refreshes tab 1,
        // the 最新发帖 list.
        switch (resultCode) {
            case 2:
                fragments.get(1).refresh();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.tv_forum_moduleright) {
            openPostEditor();
        } else if (v.getId() == R.id.img_forummodule_follow) {
            toggleAttention();
        } else if (v.getId() == R.id.tv_forum_puttop) {
            // The tag is the row index set in addPutTopViews, and it picks the matching entry in
            // modulePost.toplist for the post's id, likes, heat and digest values.
            int pos = Integer.parseInt(v.getTag().toString());
            ForumNavigator.getInstance(this).openPostDetail(1, titleView.getText().toString(),
                    modulePost.toplist.get(pos).tid,
                    String.valueOf(forumId),
                    String.valueOf(modulePost.toplist.get(pos).dzs),
                    modulePost.toplist.get(pos).heats,
                    modulePost.toplist.get(pos).digest,
                    true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are injected before super.onCreate, so the fields are set before anything below
        // uses them.
        x.view().inject(this);
        if (savedInstanceState != null) {
            // 不恢复已保存的 Fragment 状态
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(android.R.color.transparent);
        initData();
        backButton.setOnClickListener(this);
        followImage.setOnClickListener(this);
        loadingLayout.showLoading();
        fixStatusBarHeight();
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("发帖");
        rightButton.setOnClickListener(this);
        Drawable drawable = getResources().getDrawable(R.drawable.post_release);
        // setCompoundDrawables uses the drawable's bounds as given, so they are set to a 16dp
        // square first.
        drawable.setBounds(0, 0, DensityUtil.dpToPx(this, 16.0F), DensityUtil.dpToPx(this, 16.0F));
        rightButton.setCompoundDrawables(drawable, null, null, null);
        refreshLayout.setOnRefreshListener(this);
        headerPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScrollChanged(int currentY, int maxY) {
                // Scroll progress sets the title bar alpha, e.g. currentY 100 of maxY 200 gives
                // scale 0.5 and alpha 127 after the cast, and a fully scrolled header gives 255.
                float scale = (float) currentY / maxY;
                float alpha = (255 * scale);
                titleBar.setBackgroundColor(Color.argb((int) alpha, 64, 150, 238));
                titleView.setTextColor(Color.argb((int) alpha, 255, 255, 255));
                // Sticky layout moves to top
                if (scale == 0) {
                    //返回到顶部时，可以下拉刷新
                    if (fragments.get(viewPager.getCurrentItem()).isListAtTop()) {
                        // Pull-to-refresh is allowed only with the header fully down and the
                        // visible tab's list at its top.
                        refreshLayout.setEnabled(true);
                        refreshLayout.setOnRefreshListener(ModuleDetailsActivity.this);
                    }
                } else { // Sticky layout moves to bottom
                    // With the header scrolled at all, refresh is turned off and its listener
                    // removed, so a downward drag scrolls instead of refreshing.
                    refreshLayout.setEnabled(false);
                    refreshLayout.setOnRefreshListener(null);
                }

            }
        });
        // Tabs are built before the board request, so fragments exist by the time any callback
        // runs.
        initFragments(savedInstanceState);
        loadBlockInfo();
    }

    @Override
    protected void onDestroy() {
        if (attentionChanged) {
            // One broadcast per visit, however many times follow was toggled.
            EventBus.getDefault().post(Integer.valueOf(0), "CHANGE_MY_ATTENTION");
        }
        if (requestCallback != null) {
            // Cancels the posting-permission request if it hasn't answered, so its callback won't
            // start an editor for a closed screen.
            requestCallback.cancel();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // A dialog still showing when the activity is destroyed would leak its window.
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Refreshes only the visible tab, as reported by the view pager.
        switch (viewPager.getCurrentItem()) {
            case 0:
                refreshFirstPage();
                break;
            case 1:
                fragments.get(1).refresh();
                break;
            case 2:
                fragments.get(2).refresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this board's page info with the logger each time the screen returns to the
        // front.
        CLogManager.getInstance(this).setCurrentPage(buildPageInfo());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The title bar's measured height is available once the window has been laid out, and it
        // is passed to the header as its top offset.
        headerPager.setTopOffset(titleBar.getHeight());
    }

}
