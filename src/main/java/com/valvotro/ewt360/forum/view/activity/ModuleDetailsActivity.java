/*
 * Shows one forum board: a header with the board's name, logo, follower and post counts and pinned
 * posts, above three tabbed reply lists held in a header pager. initEventAndData sets up the
 * window, listeners and fragments, then loadBlockDetail fetches the board settings, which fill the
 * header through showBlockInfo, while pinned posts arrive later through onModuleLoaded. Scrolling
 * the header fades the title bar in, and pull-to-refresh is allowed only while the header is fully
 * expanded and the current list is at its top. Follow toggling, the send-post check and
 * pinned-post clicks run from onClick, and onDestroy broadcasts a follow change and cancels
 * pending work.
 */
package com.valvotro.ewt360.forum.view.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.ui.widget.HeaderViewPager;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.SlidingTabLayout;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.EventTracker;
import com.valvotro.commom.utils.StatusBarTintManager;
import com.valvotro.commom.utils.TimeUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.forum.ForumNavigator;
import com.valvotro.ewt360.forum.ForumSession;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.data.ForumJsonParser;
import com.valvotro.ewt360.forum.model.BlockClassificationSecondEntity;
import com.valvotro.ewt360.forum.model.ModulePost;
import com.valvotro.ewt360.forum.model.PutTop;
import com.valvotro.ewt360.forum.protocol.ForumResponseCallback;
import com.valvotro.ewt360.forum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewt360.forum.view.adapter.ParallaxFragmentPagerAdapter;
import com.valvotro.ewt360.forum.view.fragment.LatestReplyFragment;
import com.valvotro.ewt360.forum.widget.ChildViewPager;
import com.valvotro.moses.ExtraProvider;
import com.valvotro.moses.annotation.AliasName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

@AliasName("forum_module_details_page")
@Route(path = "/forum/open_forum_plate")
public class ModuleDetailsActivity extends BasePresenterActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ExtraProvider {
    @Override
    protected void initPresenter() {

    }

    protected StatusBarTintManager statusBar;

    private final int tabCount = 2;
    @BindView(R.id.id_stickynavlayout_indicator)
    public SlidingTabLayout mNavigBar;
    @BindView(2131624514)
    public LinearLayout mRelTitleBar;
    @BindView(2131624501)
    public ProgressLayout mProgressLayoutLoading;
    @BindView(2131624512)
    public LinearLayout mLinePuttop;
    @BindView(2131624502)
    public HeaderViewPager mNstickNavLayout;
    @BindView(R.id.back)
    public TextView mTvBack;
    @BindView(R.id.title)
    public TextView mTvTitle;
    @BindView(2131624516)
    public TextView mButtonRight;
    @BindView(2131624503)
    public RelativeLayout mRelModuletop;
    @BindView(2131624506)
    public TextView mTvModulename;
    @BindView(2131624508)
    public TextView mTvModulefollow;
    @BindView(2131624511)
    public TextView mTvModuledescribe;
    @BindView(2131624505)
    public ImageView mImgHeadimg;
    @BindView(2131624510)
    public TextView mTvModulepost;
    @BindView(2131624507)
    public ImageView mImgFollow;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout mCustomSwipeRefreshLayout;
    @BindView(R.id.id_stickynavlayout_viewpager)
    public ChildViewPager mViewPager;
    /**
     * Tab fragments indexed by tab position 0 to 2, created in initFragments; the pager adapter,
     * refresh, tab switching and scroll handling all read them, so they must exist before any of
     * those run.
     */
    private ArrayList<LatestReplyFragment> fragments;
    /**
     * initData reads this id again from the "id" extra, defaulting to -1, before any request or
     * fragment uses it.
     */
    @Autowired(name = "id")
    public int blockId = 0; //板块id

    /**
     * Puts the board id under the same "id" key that initData reads back.
     */
    public static void start(Context context, int blockId) {
        Intent intent = new Intent(context, ModuleDetailsActivity.class);
        intent.putExtra("id", blockId);
        context.startActivity(intent);
    }

    private ReplyPagerAdapter pagerAdapter;

    /**
     * On KitKat and later the window has a translucent status bar, so the spacer inside the title
     * bar takes the status bar's height to push the title below it, and alpha 0 keeps the spacer
     * itself invisible; older versions collapse it to zero height.
     */
    private void adjustStatusBar() {
        View view = mRelTitleBar.findViewById(R.id.status_bar_fix);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TimeUtils.getStatusBarHeight(this)));
            view.setAlpha(0);
        } else {
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Putting null under the support library's fragment key before super.onCreate leaves
        // nothing to restore, so after recreation the pager holds only the fresh fragments built
        // in initFragments.
        if (savedInstanceState != null) {
            //删除内部fragment的保存状态，完全由我们自己管理fragment的状态
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The title bar's height is only known after layout, so it is read here and handed to the
        // header pager as its top offset, again on every focus change.
        mNstickNavLayout.setTopOffset(mRelTitleBar.getHeight());
    }

    /**
     * Tab index used by refreshCurrentFragment; switchTab sets it and so does the pager adapter's
     * getItem, so it holds whichever of them ran last.
     */
    private int currentTab = 0; //当前激活的tab

    /**
     * 激活指定的tab
     */
    public void switchTab(int position) {
        // Each case records the tab, makes its list the header pager's scroll target, then scrolls
        // the header back to its top if that list is not at its own top; positions other than 0 to
        // 2 do nothing.
        switch (position) {
            case 0:
                currentTab = 0;
                mNstickNavLayout.setCurrentScrollableContainer(fragments.get(0));
                refreshCurrentFragment();
                break;
            case 1:
                currentTab = 1;
                mNstickNavLayout.setCurrentScrollableContainer(fragments.get(1));
                refreshCurrentFragment();
                break;
            case 2:
                currentTab = 2;
                mNstickNavLayout.setCurrentScrollableContainer(fragments.get(2));
                refreshCurrentFragment();
                break;
        }
    }

    /**
     * 模块内容加载完成
     *
     * @param respCode  加载完成的tab位置
     * @param homeModel 模块数据
     */
    public void onModuleLoaded(int respCode, boolean needParse, ModulePost homeModel) {
        // respCode is used as a tab position: only the tab currently shown becomes the scroll
        // target, so a background tab finishing its load does not take it over.
        if (respCode == mViewPager.getCurrentItem()) {
            mNstickNavLayout.setCurrentScrollableContainer(fragments.get(respCode));
        }
        // Stops the pull-to-refresh spinner started through onRefresh, whichever tab finished.
        mCustomSwipeRefreshLayout.setRefreshing(false);
        // The module guard applies parsed data only the first time, so pinned posts are added once
        // even if this is called again for later loads.
        if (needParse && module == null) {
            module = homeModel;
            applyModuleData();
        } else if (!needParse && module == null) {
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners of the attention change are told once, on exit, and only if a follow toggle
        // succeeded at least once.
        if (attentionChanged) {
            EventBus.getDefault().post(0, "CHANGE_MY_ATTENTION");
        }
        // Cancels a send-post board request that is still in flight.
        if (boardCall != null) {
            boardCall.cancel();
        }
        // Dismissing a dialog that is still showing keeps its window from leaking when the
        // activity is destroyed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 模块置顶文章
     */
    private void addPutTopViews(ArrayList<PutTop> topPostArray) {
        if (topPostArray == null || topPostArray == null) {
            return;
        }
        // Each row's tag is its index in topPostArray, which onClick parses back to pick the same
        // entry from module.toplist; for example, the third row carries tag 2.
        for (int i = 0; i < topPostArray.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.put_to_top, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_forum_puttop);
            tv.setText(topPostArray.get(i).subject);
            tv.setOnClickListener(this);
            tv.setTag(i);
            mLinePuttop.addView(view);
        }
    }

    /**
     * 显示模块相关信息
     */
    private void showBlockInfo() {
        // Does nothing until the board settings have loaded; an isfocus of 1 selects
        // module_attention and any other value module_tweet.
        if (blockEntity != null) {
            if (blockEntity.isfocus == 1) {
                mImgFollow.setBackgroundResource(R.mipmap.module_attention);
            } else {
                mImgFollow.setBackgroundResource(R.mipmap.module_tweet);
            }
            mTvModulename.setText(blockEntity.appforumname);
            StringBuffer followSb = new StringBuffer("");
            StringBuffer postSb = new StringBuffer("");
            followSb.append("").append(TimeUtils.formatCount(blockEntity.focusnums));
            postSb.append("").append(TimeUtils.formatCount(blockEntity.posts));
            mTvTitle.setText(blockEntity.appforumname);
            mTvModulefollow.setText(followSb);
            mTvModulepost.setText(postSb);
            mTvModuledescribe.setText(blockEntity.appforumdesc);
            ImageLoaderFactory.getInstance().loadImage(mContext, blockEntity.applogo, mImgHeadimg);
        }
    }

    private void refreshFirstTab() {
        fragments.get(0).loadFirstPage();
    }

    /**
     * Requests the settings for blockId with the saved session token; the TypeToken tells the
     * callback how to parse the response body into the board entity.
     */
    private void loadBlockDetail() {
        Type type = new TypeToken<ForumBaseResponse<BlockClassificationSecondEntity>>() {
        }.getType();
        ForumActionImpl.getInstance(this).getBoardSettings(String.valueOf(blockId), ForumSession.getInstance(this).getSavedToken(), new ForumResponseCallback<BlockClassificationSecondEntity>(type) {

            @Override
            public void onResult(int code, String hintMsg, BlockClassificationSecondEntity data) {
                // On success the title bar and title start fully transparent, matching a header
                // scrolled to its top, and the loading layout gives way to content. Codes 112 and
                // -1 show the retryable error with the server's hint; any other code leaves the
                // layout as it was.
                if (code == 200) {
                    mRelTitleBar.setBackgroundColor(Color.argb(0, 64, 150, 238));
                    mTvTitle.setTextColor(Color.argb(0, 255, 255, 255));
                    mProgressLayoutLoading.showContent();
                    blockEntity = data;
                    showBlockInfo();
                } else if (code == 112 || code == -1) {
                    showLoadError();
                    ToastUtils.showToastWithDuration(ModuleDetailsActivity.this, hintMsg, Toast.LENGTH_SHORT);
                }
            }

            // Both the error and the failure callback fall back to the retryable error layout.
            @Override
            public void onResultError(int code, String hintMsg) {
                showLoadError();
            }

            @Override
            public void onFail(int code, String hintMsg, boolean needShowNet) {
                showLoadError();
            }
        });
    }

    /**
     * 应用模块数据
     */
    private void applyModuleData() {
        //置顶文章
        addPutTopViews(module.toplist);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first page of whichever tab the pager shows; the spinner is
        // stopped in onModuleLoaded.
        switch (mViewPager.getCurrentItem()) {
            case 0:
                refreshFirstTab();
                break;
            case 1:
                fragments.get(1).loadFirstPage();
                break;
            case 2:
                fragments.get(2).loadFirstPage();
                break;
        }
    }

    private void showLoadError() {
        // The retry button shows the loading state again and repeats the whole board settings
        // request.
        mProgressLayoutLoading.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressLayoutLoading.showLoading();
                loadBlockDetail();
            }
        });
    }

    protected void initData() {
        // Runs before initFragments and loadBlockDetail in initEventAndData so both get this id; a
        // missing extra gives -1.
        blockId = getIntent().getIntExtra("id", -1);
        value = blockId + "";
        // The progress dialog is created once here and reused by every openSendPost call.
        loadingDialog = DialogFactory.createProgressDialog(this, "");
    }

    public void initFragments() {
        fragments = new ArrayList<LatestReplyFragment>();
        // One fragment per tab; the title passed is mTvTitle's text at this point, which is before
        // loadBlockDetail has filled in the board name.
        for (int tabPage = 0; tabPage < 3; tabPage++) {
            fragments.add(LatestReplyFragment.newInstance(tabPage, mTvTitle.getText().toString(), blockId));
        }
        initViewPager();
    }

    protected void initViewPager() {
        pagerAdapter = new ReplyPagerAdapter(getSupportFragmentManager(), 3);
        mViewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the fragment count, three here, keeps every tab fragment
        // alive while switching tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mNavigBar.setViewPager(mViewPager);
        // The first tab is the header pager's scroll target until switchTab or onModuleLoaded
        // changes it.
        mNstickNavLayout.setCurrentScrollableContainer(fragments.get(0));
    }

    /**
     * Pager adapter that hands out the prebuilt fragments from the activity's list by position
     * instead of creating new ones.
     */
    private class ReplyPagerAdapter extends ParallaxFragmentPagerAdapter {

        public ReplyPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm, tabCount);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Besides returning the prebuilt fragment, each case also sets the activity's
            // currentTab; positions outside 0 to 2 throw.
            switch (position) {
                case 0:
                    currentTab = 0;
                    fragment = fragments.get(0);
                    break;
                case 1:
                    currentTab = 1;
                    fragment = fragments.get(1);
                    break;
                case 2:
                    currentTab = 2;
                    fragment = fragments.get(2);
                    break;
                default:
                    throw new IllegalArgumentException("Wrong page given " + position);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            // Positions 0 to 2 each get a title; any other position throws.
            switch (position) {
                case 0:
                    title = "";
                    break;
                case 1:
                    title = "";
                    break;
                case 2:
                    title = "";
                    break;
                default:
                    throw new IllegalArgumentException("wrong position for the fragment in vehicle page");
            }
            return title;
        }
    }

    /**
     * 版块信息
     */
    private ModulePost module;
    /**
     * Board settings from loadBlockDetail; null until that request succeeds, and toggleFollow
     * flips its isfocus in place.
     */
    private BlockClassificationSecondEntity blockEntity;

    /**
     * Set after any successful follow toggle and read in onDestroy to decide whether to broadcast.
     */
    private boolean attentionChanged;

    /**
     * 关注/取消关注
     */
    public void toggleFollow() {
        // 禁止多次点击
        mImgFollow.setEnabled(false);
        // The same request both follows and unfollows: the callbacks flip local state according to
        // isfocus, and each of them re-enables the image.
        Type type = new TypeToken<ForumBaseResponse<String>>() {
        }.getType();
        ForumActionImpl.getInstance(this).getForumStats(ForumSession.getInstance(this).getSavedToken(),
                blockId, new ForumResponseCallback<String>(type) {
                    @Override
                    public void onResult(int code, String hintMsg, String data) {
                        if (code == 200) {
                            attentionChanged = true;
                            // A 200 flips isfocus locally: 0 becomes 1 and posts ADD_BLOCK and
                            // ADD_ATTENTION_IN_ALL_BLOCK, otherwise it becomes 0 and posts
                            // REMOVE_BLOCK with the board's fid.
                            if (blockEntity.isfocus == 0) {
                                blockEntity.isfocus = 1;
                                mImgFollow.setBackgroundResource(R.mipmap.module_attention);
                                EventBus.getDefault().post(blockEntity, "ADD_BLOCK");
                                EventBus.getDefault().post(blockEntity.fid, "ADD_ATTENTION_IN_ALL_BLOCK");
                            } else {
                                blockEntity.isfocus = 0;
                                mImgFollow.setBackgroundResource(R.mipmap.module_tweet);
                                EventBus.getDefault().post(blockEntity.fid, "REMOVE_BLOCK");
                            }
                        }
                        // A -1 code shows the failure toast; other codes besides 200 only
                        // re-enable the image.
                        if (code == -1) {
                            Toast.makeText(ModuleDetailsActivity.this,
                                    R.string.forum_block_attention_fail, Toast.LENGTH_SHORT).show();
                        }
                        mImgFollow.setEnabled(true);
                    }

                    @Override
                    public void onFail(int code, String hintMsg, boolean needShowNet) {
                        if (CommonHelper.getNetworkType(ModuleDetailsActivity.this) == CommonHelper.NetworkType.OFFLINE) {
                            mImgFollow.setEnabled(true);
                        }
                        mImgFollow.setEnabled(true);
                        // The no-network toast follows the intended action: following while
                        // isfocus is still 0, unfollowing otherwise.
                        if (blockEntity.isfocus == 0) {
                            Toast.makeText(ModuleDetailsActivity.this,
                                    R.string.forum_block_attention_click_no_net, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ModuleDetailsActivity.this,
                                    R.string.forum_block_attention_delete_click_no_net, Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onResultError(int code, String hintMsg) {
                        mImgFollow.setEnabled(true);
                        Toast.makeText(ModuleDetailsActivity.this, hintMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void showError(int code, String errMsg) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id; pinned-post rows share one id and are told apart by their
        // tag.
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.tv_forum_moduleright) {
            openSendPost();
        } else if (v.getId() == R.id.img_forummodule_follow) {
            toggleFollow();
        } else if (v.getId() == R.id.tv_forum_puttop) {
            // The tag set in addPutTopViews is an Integer, so its string form parses back to the
            // row's index in module.toplist.
            int i = Integer.parseInt(v.getTag().toString());
            ForumNavigator.getInstance(this).openPostDetail(
                    1,
                    mTvTitle.getText().toString(),
                    module.toplist.get(i).tid,
                    blockId + "",
                    module.toplist.get(i).dzs + "",
                    module.toplist.get(i).heats,
                    module.toplist.get(i).digest,
                    true);
        }
    }

    private Dialog loadingDialog;
    private org.xutils.common.Callback.Cancelable boardCall;

    private void openSendPost() {
        // The dialog stays up until the board check answers; only a 200 opens SendPostActivity
        // with postType 0 and the board id as fid, otherwise the parsed error message is shown as
        // a toast.
        loadingDialog.show();
        boardCall = ForumActionImpl.getInstance(this).getForumBoard(blockId + "",
                ForumSession.getInstance(this).getSavedToken(), new ApiCallback(this) {

                    @Override
                    public void onResult(boolean requestSuccess, int code, String msg, String... result) {
                        loadingDialog.dismiss();
                        if (code == 200) {
                            Intent intent = new Intent(ModuleDetailsActivity.this, SendPostActivity.class);
                            intent.putExtra("postType", 0);
                            intent.putExtra("fid", blockId);
                            startActivityForResult(intent, ForumNavigator.REQUEST_SEND_POST);
                        } else {
                            Toast.makeText(ModuleDetailsActivity.this, ForumJsonParser.getErrorMessage(msg), Toast.LENGTH_SHORT).show();
                        }
                    }

                });
        // The posting entry is logged as soon as the request is sent, whatever its outcome.
        EventTracker.logEnterPosting(this);
    }


    /**
     * 发表帖子回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 2 reloads the tab at index 1 from its first page; other codes are
        // ignored.
        switch (resultCode) {
            case 2:  //发表
                fragments.get(1).loadFirstPage();
                break;
        }
    }

    private void refreshCurrentFragment() {
        // The header pager is scrolled to its top only when the chosen tab's list is not at its
        // own top.
        if (!fragments.get(currentTab).isListAtTop()) {
            mNstickNavLayout.scrollToTop();
        }
    }

    @Override
    protected int getLayout() {

        return R.layout.forum_module_detail;
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent status bit, keeping the other window flags, then
        // applies the attributes again.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * 行为统计的附加数据
     */
    @Override
    public JSONObject extres() {
        // block_id holds the id as a number and forum_id as its string form; message_id is added
        // only when msg_id super data is non-empty. On a JSONException the partly filled object is
        // still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("block_id", blockId);
            jsonObject.put("forum_id", blockId + "");

            String hasMsgId = EventFacade.getSuperData("msg_id", "");
            if (!TextUtils.isEmpty(hasMsgId)) {
                jsonObject.put("message_id", hasMsgId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void initEventAndData() {
        // On KitKat and later the status bar becomes translucent with a transparent tint, and
        // adjustStatusBar below makes room for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        statusBar = new StatusBarTintManager(this);
        statusBar.setStatusBarTintEnabled(true);
        statusBar.setStatusBarTintResource(android.R.color.transparent);

        // initData must run before initFragments and loadBlockDetail, since both use blockId.
        initData();
        mTvBack.setOnClickListener(this);
        mImgFollow.setOnClickListener(this);
        mProgressLayoutLoading.showLoading();
        adjustStatusBar();
        mButtonRight.setVisibility(View.VISIBLE);
        mButtonRight.setText("");
        mButtonRight.setOnClickListener(this);
        Drawable drawable = getResources().getDrawable(R.drawable.forum_post_release);
        // The send-post icon is sized 16 dp square and placed to the left of the button text.
        drawable.setBounds(0, 0, DisplayUtils.dipToPx(this, 16), DisplayUtils.dipToPx(this, 16));
        mButtonRight.setCompoundDrawables(drawable, null, null, null);
        mCustomSwipeRefreshLayout.setOnRefreshListener(this);
        mNstickNavLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int alpha, int headerheight) {
                // Header scroll sets title bar opacity: for alpha 150 of a 300 header the fraction
                // is 0.5, giving alpha 127 for both the bar color and the title text.
                float fractionComplete = 1.0F * alpha / headerheight;
                mRelTitleBar.setBackgroundColor(Color.argb((int) (fractionComplete * 255), 64, 150, 238));
                mTvTitle.setTextColor(Color.argb((int) (fractionComplete * 255), 255, 255, 255));
                // Refresh is allowed only while the header is fully expanded and the current tab's
                // list is at its top; any scroll away disables it and removes its listener.
                if (fractionComplete == 0) {
                    if (fragments.get(mViewPager.getCurrentItem()).isListAtTop()) {
                        mCustomSwipeRefreshLayout.setEnabled(true);
                        mCustomSwipeRefreshLayout.setOnRefreshListener(ModuleDetailsActivity.this);
                    }
                } else {
                    mCustomSwipeRefreshLayout.setEnabled(false);
                    mCustomSwipeRefreshLayout.setOnRefreshListener(null);
                }
            }
        });
        // The fragments are built before the board request is sent.
        initFragments();
        loadBlockDetail();
    }

    @Override
    public HashMap<String, Object> getExtras() {
        // The same board id as extres, given as a map.
        HashMap<String, Object> params = new HashMap<>();
        params.put("block_id", blockId);
        return params;
    }
}
