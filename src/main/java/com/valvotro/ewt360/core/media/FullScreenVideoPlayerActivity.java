/*
 * Full-screen lesson player: it reads lesson identifiers from the launch intent, asks the
 * presenter for a play list, then plays one item at a time, optionally preceded by that item's
 * head clip. Video-view callbacks drive the flow: completion plays the main clip after a head
 * clip, then offers homework or moves to the next item, and errors set a flag that a later network
 * change uses to replay. Playing time is summed across play and pause into watchedMillis, which
 * becomes credit on stop and a score screen on destroy. Resume positions are kept per item id in
 * PlayCache, and each main-clip pass opens a Scada session and a ts log that are closed again on
 * completion, error, item switch and destroy.
 */
package com.valvotro.ewt360.core.media;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valvotro.android.lib.player.MediaPlayer2;
import com.valvotro.android.mediaplayer.widget.MstVideoView;
import com.valvotro.android.mediaplayer.widget.Settings;
import com.valvotro.android.videoscada.ScadaManager;
import com.valvotro.android.videoscada.core.DanmakuStreamListener;
import com.valvotro.android.videoscada.core.ScadaSession;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.tslog.LocVideoTsLog;
import com.valvotro.commom.tslog.TsLog;
import com.valvotro.commom.tslog.TsLogManager;
import com.valvotro.commom.tslog.VideoTslog;
import com.valvotro.commom.ui.dialog.CustomDialog;
import com.valvotro.commom.ui.widget.CustomToast;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.LessonRecorder;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.network.NetworkBehavior;
import com.valvotro.commom.utils.network.NetworkState;
import com.valvotro.ewt360.core.R;
import com.valvotro.ewt360.core.personalcenter.CreditCallback;
import com.valvotro.ewt360.core.personalcenter.IPersonalCenterManager;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.moses.ExtraProvider;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;
import com.orhanobut.logupload.ExceptionData;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

/**
 * Registered under the router path used to open it; extras arrive through the generated injector,
 * and initEventAndData re-reads by hand any field the injector left empty.
 */
@Route(path = "/media/commonPlayer")
@AliasName("core_common_video_player_page")
public class FullScreenVideoPlayerActivity extends BasePresenterActivity<PlayContract.PlayPresenter> implements MediaPlayer2.PreparedListener, MediaPlayer2.InfoListener, MediaPlayer2.ErrorListener,
        MediaPlayer2.CompletionListener, MstVideoView.FullScreenChangedListener, MstVideoView.PlayStateChangedListener, DanmakuStreamListener, VideoListFragment.ItemClickListener,
        VideoSettingFragment.SpeedSelectListener, PlayContract.PlayView, ExtraProvider {


    @BindView(R.id.back_head_play_tv)
    TextView mBackHeadPlatTv;
    @BindView(R.id.back_head_play_layout)
    View mBackHeadPlayLayout;
    @BindView(R.id.download)
    ImageView mDownload;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.gesture_tip)
    View mGestureTip;
    @BindView(R.id.eroom_hot_iron)
    View mHotIron;
    @BindView(R.id.video_list)
    ImageView mMenu;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_bar)
    View mTitleBar;
    @BindView(R.id.video_view)
    MstVideoView mVideoView;
    @BindView(R.id.do_home_work)
    TextView doHomeWorkBtn;
    @BindView(R.id.play_next)
    TextView playNextBtn;
    @BindView(R.id.play_complete)
    View playCompleteView;
    /**
     * Launch parameters; loadPlayData uses the first non-empty of listId, playVideoId and url to
     * decide what to load.
     */
    @Autowired
    String listId;
    @Autowired
    String url;
    @Autowired
    String playVideoId;
    @Autowired
    String title;
    @Autowired
    boolean isOffLineMode;
    /**
     * 视频播放相关
     */
    Settings settings;
    /**
     * Bound to timeBuilder in initEventAndData and used only by formatTime.
     */
    Formatter timeFormatter;
    private TsLogManager tsLogManager;
    private TsLog tsLog;
    private ArrayList<PlayItem> playList;
    private PlayItem currentPlayItem;
    /**
     * True while the item's head clip is playing; playItem flips it, so the next call for the same
     * item plays the main clip.
     */
    private boolean headPlayed;
    /**
     * Wall-clock start of the current playing stretch, or 0 when no stretch is being counted.
     */
    private long playStartTime;
    /**
     * Total playing time on this screen, summed by accumulateWatchTime; it is reset only after
     * credit is accepted.
     */
    private int watchedMillis;
    private CustomDialog mobileDialog;

    /**
     * Set by every playItem call and consumed by the first rendering-start event, so the resume
     * hint shows at most once per item.
     */
    private boolean pendingSeek;
    /**
     * True when the main clip plays from a downloaded file; mobile-data prompts and network-change
     * handling are then skipped.
     */
    boolean usingLocalCache;
    /**
     * Set by onError and cleared when a network change or the mobile-data dialog triggers a
     * replay.
     */
    private boolean hasError;

    /**
     * True between onStop and onResume; network changes are ignored during that time.
     */
    private boolean inBackground;

    /**
     * Index of the playing item in playList; showPlayList sets it, and playNext and onItemClick
     * move it.
     */
    int currentIndex;

    /**
     * Starts the player by explicit intent; playVideoId is added only when non-empty and no url or
     * title extra is set, so loading through this path relies on listId or playVideoId.
     */
    public static void start(Context context, final String listId, final String playVideoId, final boolean offLine) {
        Intent intent = new Intent(context, FullScreenVideoPlayerActivity.class);
        intent.putExtra("listId", listId);
        intent.putExtra("isOffLineMode", offLine);
        if (!TextUtils.isEmpty(playVideoId)) {
            intent.putExtra("playVideoId", playVideoId);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_full_screen_video;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new FullScreenVideoPlayerPresenter(this);
    }

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        // Without an intent, only a toast is shown and none of the player setup below runs.
        if (intent == null) {
            showProgress("获取视频id出错，请稍后再试", 3000);
            return;
        } else {
            // Injection runs first; any string still empty afterwards falls back to the raw extra
            // of the same key.
            ARouter.getInstance().inject(this);
            if (TextUtils.isEmpty(listId)) {
                listId = intent.getStringExtra("listId");
            }
            if (TextUtils.isEmpty(playVideoId)) {
                playVideoId = intent.getStringExtra("playVideoId");
            }
            if (TextUtils.isEmpty(url)) {
                url = intent.getStringExtra("url");
            }
            if (TextUtils.isEmpty(title)) {
                title = intent.getStringExtra("title");
            }
            if (!isOffLineMode) {
                isOffLineMode = intent.getBooleanExtra("isOffLineMode", true);
            }
        }
        timeBuilder = new StringBuilder();
        timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
        tsLogManager = TsLogManager.getInstance();
        initNetworkListener();
        initDrawer();
        initVideoView();
        showLoadingDialog("精彩即将呈现...");
        loadPlayData();

        // The gesture tip is shown only on the first open; the flag is saved before the tip
        // appears, so it never shows again even if the screen closes early.
        boolean showed = (boolean) SpUtils.getShare(this, "HAS_SHOW_FULL_SCREEN_GESTURE_TIP", false);
        if (!showed) {
            SpUtils.putShare(this, "HAS_SHOW_FULL_SCREEN_GESTURE_TIP", true);
            mGestureTip.setVisibility(View.VISIBLE);
        } else {
            mGestureTip.setVisibility(View.GONE);
        }
    }

    private void initDrawer() {
        //关闭蒙版颜色，使其全透明
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Moving the drawer to the front on each slide step keeps it drawn above the other
                // children while it moves.
                mDrawerLayout.bringChildToFront(drawerView);
                mDrawerLayout.requestLayout();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }
        });
    }

    /**
     * Logs the request with the network name, then makes exactly one presenter call, chosen by the
     * first non-empty of listId, playVideoId and url; when all three are empty nothing is
     * requested.
     */
    public void loadPlayData() {
        ExceptionData data = new ExceptionData();
        data.eInterfaceName = "视频播放";
        data.eInterfaceParam = "";
        data.eInterfaceResponse = "";
        String key = "getPLayData, listId = " + listId + ",playVideoId=" + playVideoId + ",url=" + url + ",isOffLineMode=" + isOffLineMode + ", NetworkInfo:" + CommonHelper.getNetworkName();
        Logger.uploadException(new Exception("获取播放数据"), "L02-011", data, key);
        // Offline mode loads without a connection check; online mode with no connection only shows
        // a toast.
        if (isOffLineMode || NetworkBehavior.getState().isConnected()) {
            if (!TextUtils.isEmpty(listId)) {
                mPresenter.saveProgress(listId, isOffLineMode);
            } else if (!TextUtils.isEmpty(playVideoId)) {
                mPresenter.setCompleted(playVideoId, isOffLineMode);
            } else if (!TextUtils.isEmpty(url)) {
                mPresenter.updateRecord(url, title);
            }
        } else {
            CustomToast.makeText(this, "当前没有网络，请检查网络连接", 3000).show();
        }
    }


    Disposable networkSubscription;

    private void initNetworkListener() {
        networkSubscription = NetworkBehavior.subscribe(new Consumer<NetworkState>() {
            // The first state received is skipped, so only later changes reach the checks below.
            boolean firstEvent = true;

            @Override
            public void accept(NetworkState networkState) {
                if (firstEvent) {
                    firstEvent = false;
                    return;
                }
                if (usingLocalCache) {
                    //如果本地离线状态不处理
                    return;
                }
                if (inBackground) {
                    return;
                }
                if (!networkState.isConnected()) {
                    return;
                }
                if (mVideoView == null) {
                    return;
                }
                // On mobile data without the saved permission, playback pauses until the user
                // confirms; continuing replays the item if the last attempt failed, otherwise it
                // resumes.
                if (networkState.getType() == ConnectivityManager.TYPE_MOBILE) {
                    boolean canWatch = (boolean) SpUtils.getShare(FullScreenVideoPlayerActivity.this, "GNET_CAN_WATCH", false);
                    if (!canWatch) {
                        mVideoView.pause();
                        FullScreenVideoPlayerActivity.this.showMobileDataDialog(new ContinueCallback() {
                            @Override
                            public void onContinue() {
                                if (hasError) {
                                    hasError = false;
                                    replay();
                                } else {
                                    resumeVideo();
                                }
                            }
                        });

                    }
                } else if (networkState.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (hasError) {
                        hasError = false;
                        replay();
                    }
                }

            }
        });
    }

    /**
     * The activity registers itself for every video-view callback, and the media controller shares
     * the title bar and drives the same video view.
     */
    private void initVideoView() {
        settings = new Settings(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnFullScreenChangedListener(this);
        mVideoView.setPlayStateChangedListener(this);
        mediaController = new FullScreenMediaController(this);
        mediaController.setTitleBar(mTitleBar);
        mediaController.setMediaPlayer(mVideoView);
        // The speed button reuses the drawer's shared fragment container: it swaps in the settings
        // fragment, hides the controller, then opens the drawer.
        mediaController.setSpeedOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (videoSettingFragment == null) {
                    createSettingFragment();
                }
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, videoSettingFragment)
                        .commit();
                if (mediaController.isShowing()) {
                    mediaController.hide();
                }
                openDrawer();
            }
        });
        mVideoView.setMediaController(mediaController);
    }

    @Override
    public void showPlayList(final ArrayList<PlayItem> list) {
        ExceptionData data = new ExceptionData();
        data.eInterfaceName = "视频播放";
        data.eInterfaceParam = "";
        data.eInterfaceResponse = "";
        String key = "playList, list.size=" + (list == null ? 0 : list.size()) + " NetworkInfo:" + CommonHelper.getNetworkName();
        Logger.uploadException(new Exception("准备播放视频列表"), "L02-011", data, key);
        // An empty or null list reports code 10000, which showError turns into a toast.
        if (list == null || list.size() == 0) {
            showError(10000, "没有播放内容");
            return;
        } else {
            playList = list;


            currentIndex = 0;
            if (!TextUtils.isEmpty(playVideoId)) {
                for (int i = 0; i < playList.size(); i++) {
                    PlayItem playItem = playList.get(i);
                    if (playVideoId.equals(playItem.getId())) {
                        currentIndex = i;
                        break;
                    }
                }
            }
            playItem(playList.get(currentIndex));
        }
    }

    @Override
    public void showProgress(final String message, int during) {
        // Non-positive durations fall back to 3000 ms.
        if (during <= 0) {
            during = 3000;
        }
        CustomToast.makeText(this, message, during).show();
    }

    @Override
    public void showEmpty() {
        refreshTitleState(currentPlayItem);
    }

    /**
     * An item with a head clip plays in two passes: the first call plays the head clip and sets
     * headPlayed, then onCompletion calls again and the main clip plays. Only the main-clip pass
     * prefers a downloaded file, opens a Scada session, starts the ts log, sets the decode keys
     * and passes the item to the presenter.
     */
    private void playItem(final PlayItem item) {
        if (item == null) {
            showProgress("当前视频播放错误", 3000);
            return;
        }

        currentPlayItem = item;
        pendingSeek = true;
        // Item core "2" selects setting 3 and "3" selects setting 2; any other value leaves the
        // previous setting in place.
        switch (item.getPlayCore()) {
            case "2":
                settings.setPlayCore(3);
                break;
            case "3":
                settings.setPlayCore(2);
                break;
            default:
                break;
        }
        String url = null;
        // Reset on every pass, so a head clip never counts as local; only a found local path sets
        // it.
        usingLocalCache = false;
        // Taken when the head clip has just played or there is none; headPlayed goes back to
        // false, so the next item starts with its own head clip.
        if (headPlayed || TextUtils.isEmpty(item.getHeadUrl())) {
            headPlayed = false;
            url = item.getUrl();
            if (isDownloaded(item)) {
                String localUrl = getLocalUrl(item);
                if (!TextUtils.isEmpty(localUrl)) {
                    url = localUrl;
                    usingLocalCache = true;
                }
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("lesson_id", item.getId());

            params.put("course_id", mPresenter.getCurrentUrl());

            // Session parameters use the same keys as getExtras; the first argument is true only
            // outside offline mode.
            scadaSession = ScadaManager.getInstance().createSession(!isOffLineMode, ScadaManager.TYPE_VIDEO, params);
            initTsLog();
            mVideoView.setDecodeKey(item.decodeKeys);
            mPresenter.play(item);
        } else {
            headPlayed = true;
            url = item.getHeadUrl();
        }

        // Streaming over mobile data without the saved permission waits for the dialog; the URL is
        // captured so the callback plays the same clip chosen here.
        if (!usingLocalCache && NetworkBehavior.getState().getType() == ConnectivityManager.TYPE_MOBILE) {
            boolean canPlay = (boolean) SpUtils.getShare(this, "GNET_CAN_WATCH", false);
            if (!canPlay) {
                final String pendingUrl = url;
                showMobileDataDialog(new ContinueCallback() {
                    @Override
                    public void onContinue() {
                        if (mVideoView != null) {
                            playUrl(pendingUrl);
                        }
                    }
                });
            } else {
                playUrl(url);
            }
        } else {
            playUrl(url);
        }
        // Runs on both passes, so an item with a head clip is recorded twice.
        LessonRecorder.recordLesson(this, item.getId());

        ExceptionData data = new ExceptionData();
        data.eInterfaceName = "视频播放";
        data.eInterfaceParam = "";
        data.eInterfaceResponse = "";
        String key = "playItem, id = " + item.getId() + ",url =" + url + ", playCore =" + item.getPlayCore() + ", NetworkInfo:" + CommonHelper.getNetworkName();
        Logger.uploadException(new Exception("准备播放视频"), "L02-011", data, key);
    }

    private boolean isDownloaded(final PlayItem item) {
        return mPresenter.isCompleted(item);
    }

    private String getLocalUrl(final PlayItem item) {
        return mPresenter.getPlayUrl(item);
    }

    /**
     * An empty title leaves the old text, and the download icon is selected only for downloaded
     * items.
     */
    private void refreshTitleState(final PlayItem item) {
        if (item == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            mTitle.setText(item.getTitle());
        }
        if (isDownloaded(item)) {
            mDownload.setSelected(true);
        } else {
            mDownload.setSelected(false);
        }

    }


    /**
     * Sets the source, seeks to the saved position of the current item, starts, then rebuilds both
     * drawer fragments so the list marks currentIndex.
     */
    private void playUrl(final String url) {
        mVideoView.setVideoURI(Uri.parse(url));
        // onInfo also reads lastPosition to decide whether to show the resume hint; 0 means no
        // saved progress.
        lastPosition = PlayCache.getProgress(FullScreenVideoPlayerActivity.this, currentPlayItem.getId());
        if (lastPosition != 0) {
            mVideoView.seekTo((int) lastPosition);
        }
        mVideoView.start();
        refreshTitleState(currentPlayItem);
        createVideoList();
        createSettingFragment();
        // The watched stretch starts counting here; onPlayStateChanged may overwrite this with a
        // later time.
        playStartTime = System.currentTimeMillis();
        ScadaManager.getInstance().bindSession(this, scadaSession);
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        if (isPlaying) {
            playStartTime = System.currentTimeMillis();
            ScadaManager.getInstance().start();
        } else {
            accumulateWatchTime();
            ScadaManager.getInstance().pause();
        }
    }


    private void resumeVideo() {
        mVideoView.start();
    }

    private void pauseVideo() {
        mVideoView.pause();
    }

    /**
     * Adds the open stretch once and closes it: started at 10000 and called at 70000, it adds
     * 60000, and a second call before a restart adds nothing because playStartTime is 0.
     */
    private void accumulateWatchTime() {
        if (playStartTime > 0) {
            watchedMillis += System.currentTimeMillis() - playStartTime;
            playStartTime = 0;
        }
    }

    @Override
    public void onPrepared(MediaPlayer2 mediaPlayer) {
        ExceptionData data = new ExceptionData();
        data.eInterfaceName = "视频播放";
        data.eInterfaceParam = "";
        data.eInterfaceResponse = "";
        String key = "onPrepared, " + " NetworkInfo:" + CommonHelper.getNetworkName();
        Logger.uploadException(new Exception("视频准备完成"), "L02-011", data, key);
    }

    @Override
    public void onCompletion(MediaPlayer2 mediaPlayer) {
        accumulateWatchTime();
        ScadaManager.getInstance().stop();

        stopTsLog();

        // After a head clip, the same item plays again for its main clip. After a main clip, saved
        // progress is cleared, homework takes priority over the next item, and the last item
        // without homework shows the end panel.
        if (headPlayed) {
            playItem(currentPlayItem);
        } else {
            clearProgress();
            mPresenter.share(currentPlayItem);
            if (hasHomework()) {
                showCompleteWithHomework();
            } else if (hasNextItem()) {
                playNext();
            } else {
                showCompleteNoNext();
            }
        }
    }

    private void showCompleteNoNext() {
        playCompleteView.setVisibility(View.VISIBLE);
        playNextBtn.setVisibility(View.GONE);
        doHomeWorkBtn.setVisibility(View.GONE);
        mHotIron.setVisibility(View.GONE);
    }

    private boolean hasHomework() {
        return currentPlayItem != null && currentPlayItem.getHomeWorkInfo() != null && currentPlayItem.getHomeWorkInfo().isHasexam();
    }

    /**
     * The next button stays visible but is disabled on the last item, and the homework label shows
     * the question count.
     */
    private void showCompleteWithHomework() {
        playCompleteView.setVisibility(View.VISIBLE);
        playNextBtn.setVisibility(View.VISIBLE);
        doHomeWorkBtn.setVisibility(View.VISIBLE);
        mHotIron.setVisibility(View.VISIBLE);
        if (hasNextItem()) {
            playNextBtn.setEnabled(true);
        } else {
            playNextBtn.setEnabled(false);
        }
        String hw = String.format("课后练习(%d题)", currentPlayItem.getHomeWorkInfo().getQuestioncount());
        doHomeWorkBtn.setText(hw);
    }

    private void hidePlayComplete() {
        playCompleteView.setVisibility(View.GONE);
    }

    @OnClick(
            {R.id.video_list, R.id.download, R.id.back, R.id.back_head_play_btn, R.id.play_again,
                    R.id.play_next, R.id.do_home_work, R.id.play_complete_back, R.id.gesture_tip})
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.video_list) {
            showVideoList();
        } else if (id == R.id.download) {
            downloadCurrent();
        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.back_head_play_btn) {
            // Jumps back to 0, dropping the automatic resume, and hides the controller that
            // carries the hint.
            seekTo(0);
            mediaController.hide();
        } else if (id == R.id.play_again) {
            replay();
            hidePlayComplete();
        } else if (id == R.id.play_next) {
            playNext();
            hidePlayComplete();
        } else if (id == R.id.do_home_work) {
            openHomework();
            hidePlayComplete();
        } else if (id == R.id.play_complete_back) {
            finish();
        } else if (id == R.id.gesture_tip) {
            mGestureTip.setVisibility(View.GONE);
        }
    }

    /**
     * Run only when the user confirms the mobile-data dialog.
     */
    interface ContinueCallback {
        void onContinue();
    }

    /**
     * For example, size 3 with currentIndex 2 gives 3 < 3, which is false.
     */
    private boolean hasNextItem() {
        return playList != null && playList.size() != 0 && (currentIndex + 1) < playList.size();
    }

    /**
     * Moves the index forward and plays that item; when the index passes the end, nothing plays.
     */
    private void playNext() {
        if (playList == null || playList.size() == 0) {
            return;
        }
        currentIndex++;
        if (currentIndex < playList.size()) {
            playItem(playList.get(currentIndex));
        }
    }

    /**
     * Goes through playItem, so it starts with the head clip if the item has one and seeks to any
     * saved progress.
     */
    private void replay() {
        playItem(currentPlayItem);
    }

    @Override
    public boolean onError(MediaPlayer2 mediaPlayer, int what, int extra) {
        accumulateWatchTime();
        recordProgress();
        ScadaManager.getInstance().stop();

        stopTsLog();
        dismissLoadingDialog();
        CustomToast.makeText(this, "视频播放错误，请稍后再试", 3000).show();

        ExceptionData data = new ExceptionData();
        data.eInterfaceName = "视频播放";
        data.eInterfaceParam = "";
        data.eInterfaceResponse = "";
        String key = "onError: what = " + what + ",extra = " + extra + "; NetworkInfo:" + CommonHelper.getNetworkName();
        Logger.uploadException(new Exception("视频播放异常"), "L02-012", data, key);
        hasError = true;

        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer2 mediaPlayer, int what, int extra) {
        switch (what) {
            case 3: // rendering start
                // The hint appears only for a non-zero saved position, and only at the first
                // render after playItem.
                if (lastPosition != 0 && pendingSeek) {
                    pendingSeek = false;
                    showLastWatchHint(lastPosition);
                }
                dismissLoadingDialog();

                ExceptionData data = new ExceptionData();
                data.eInterfaceName = "视频播放";
                data.eInterfaceParam = "";
                data.eInterfaceResponse = "";
                String key = "MEDIA_INFO_RENDERING_START, "
                        + "onInfo: what : " + what + ","
                        + "extra : " + extra + "; NetworkInfo:" + CommonHelper.getNetworkName();
                Logger.uploadException(new Exception("视频准备渲染"), "L02-011", data, key);
                break;

            case 701: // buffering start
                showLoadingDialog("缓冲中...");
                ScadaManager.getInstance().startBuffering();
                break;
            case 702: // buffering end
                dismissLoadingDialog();
                ScadaManager.getInstance().endBuffering();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * For example, a lastPosition of 125000 reads as 02:05 in the hint; the layout is attached to
     * the controller as an extra view.
     */
    private void showLastWatchHint(long lastPosition) {
        mBackHeadPlatTv.setText("已自动切换至上次观看点" + formatTime(lastPosition));
        mediaController.addExtraView(mBackHeadPlayLayout);
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
    }

    @Override
    public void showLoading(final String message) {
    }

    @Override
    public void showError(final int code, final String message) {
        if (code >= 10000) {
            CustomToast.makeText(this, message, 3000).show();
        }
    }

    /**
     * Needs a download URL on the current item. On mobile data without the saved download
     * permission, the item captured now is downloaded only after confirmation, even if playback
     * has moved on.
     */
    private void downloadCurrent() {
        if (currentPlayItem == null || TextUtils.isEmpty(currentPlayItem.getDownloadUrl())) {
            CustomToast.makeText(this, "视频还在准备中，请稍后再试", 3000).show();
        } else {
            if (NetworkBehavior.getState().getType() == ConnectivityManager.TYPE_MOBILE) {
                boolean canDown = (boolean) SpUtils.getShare(this, "GNET_CAN_DOWN", false);
                if (!canDown) {
                    final PlayItem pendingItem = currentPlayItem;
                    showMobileDataDialog(new ContinueCallback() {
                        @Override
                        public void onContinue() {
                            mPresenter.download(pendingItem);
                        }
                    });
                } else {
                    mPresenter.download(currentPlayItem);
                }
            } else {
                mPresenter.download(currentPlayItem);
            }
        }
    }

    /**
     * Opens the score screen only when connected and more than one minute was watched: 150000 ms
     * passes "2", while exactly 60000 ms shows nothing.
     */
    private void reportWatchTime() {
        Log.i("", "onBackClick: 1");
        if (NetworkBehavior.getState().isConnected()) {
            Log.i("", "onBackClick: 2" + watchedMillis);
            if (watchedMillis > 60 * 1000) {
                Log.i("", "onBackClick:3 " + watchedMillis);
                ShowAddedScoreActivity.start(this, "" + watchedMillis / (1000 * 60));
            }
        }
    }

    /**
     * A finished exam opens its report by paper id; otherwise the answer screen opens for this
     * lesson. In both cases this screen then finishes.
     */
    private void openHomework() {
        if (currentPlayItem == null || currentPlayItem.getHomeWorkInfo() == null) {
            return;
        }
        if (currentPlayItem.getHomeWorkInfo().isHasfinish()) {
            Router.getInstance().build("/questionbank/examreport")
                    .withString("paperId", currentPlayItem.getHomeWorkInfo().getPaperid())
                    .withInt("platform", 4)
                    .navigate();
        } else {
            Router.getInstance().build("/questionbank/answermachine")
                    .withString("lessonId", currentPlayItem.getId())
                    .withString("knowledgeTitle", currentPlayItem.getHomeWorkInfo().getExamstr())
                    .withInt("showType", 1)
                    .withInt("platform", 4)
                    .navigate();

        }
        finish();
    }

    private void seekTo(long position) {
        mVideoView.seekTo((int) position);
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    Fragment videoListFragment;
    Fragment videoSettingFragment;

    /**
     * Rebuilds the list fragment with the current index, swaps it into the shared drawer
     * container, hides the controller and opens the drawer.
     */
    private void showVideoList() {
        createVideoList();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, videoListFragment)
                .commit();
        if (mediaController.isShowing()) {
            mediaController.hide();
        }
        openDrawer();
    }

    /**
     * Creates a new fragment on each call, so it always reflects the current list and index.
     */
    private void createVideoList() {
        if (videoListFragment != null) {
            videoListFragment = null;
        }
        videoListFragment = VideoListFragment.newInstance(this, playList, currentIndex);
    }

    private void createSettingFragment() {
        if (videoSettingFragment != null) {
            videoSettingFragment = null;
        }
        videoSettingFragment = VideoSettingFragment.newInstance(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav bar
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                flags = flags | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }


    @Override
    public void onSpeedSelected(View View, float selectedSpeed) {
        closeDrawer();
        mVideoView.setSpeed(selectedSpeed);
        ScadaManager.getInstance().setSpeed(selectedSpeed);
    }

    @Override
    public void onItemClick(View View, int position) {
        closeDrawer();
        recordProgress();
        accumulateWatchTime();
        ScadaManager.getInstance().stop();
        stopTsLog();
        // Returns when there is no play list or when currentIndex is not inside it.
        if (playList == null || playList.size() <= this.currentIndex) {
            return;
        }
        this.currentIndex = position;
        showLoadingDialog("缓冲中...");
        playItem(playList.get(currentIndex));
    }

    /**
     * Both drawer helpers are null-checked and act only when the drawer is not already in the
     * target state.
     */
    private void openDrawer() {
        if (mDrawerLayout != null && !mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }

    private void closeDrawer() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        }
    }

    /**
     * Progress is kept only for the middle of a clip: with a duration of 600000, position 570000
     * leaves 30000 < 60000 and clears it, position 30000 also clears it, and position 120000 is
     * saved.
     */
    private void recordProgress() {
        if (currentPlayItem == null) {
            return;
        }
        if (mVideoView.getDuration() > 0 && mVideoView.getDuration() - mVideoView.getCurrentPosition() < 60 * 1000) {
            // near end clear
            clearProgress();
            return;
        }
        if (mVideoView.getCurrentPosition() < 60 * 1000) {
            clearProgress();
            return;
        }
        if (TextUtils.isEmpty(currentPlayItem.getId())) {
            return;
        }
        PlayCache.putProgress(this, currentPlayItem.getId(), mVideoView.getCurrentPosition());
    }

    /**
     * Removes the saved position of the current item; empty ids are skipped.
     */
    private void clearProgress() {
        if (!TextUtils.isEmpty(currentPlayItem.getId())) {
            PlayCache.removeProgress(this, currentPlayItem.getId());
        }
    }

    /**
     * Set only when onStop paused playback itself, so onResume resumes only what it paused.
     */
    boolean wasPlayingOnStop;
    /**
     * Saved position loaded in playUrl for the current item.
     */
    long lastPosition;

    @Override
    protected void onStop() {
        super.onStop();
        inBackground = true;
        recordProgress();
        if (!mVideoView.isPlaying()) {
            submitCredit();
            return;
        }
        if (!mVideoView.isBackgroundPlayEnabled()) {
            wasPlayingOnStop = true;
            pauseVideo();
            submitCredit();
        } else {
            mVideoView.keepPlayingInBackground();
        }
        // Reached only when playback was running at stop.
        pauseTsLog();
    }

    /**
     * Sends whole minutes only, so 150000 ms sends 2 and under a minute sends nothing. Success
     * resets watchedMillis; failure adds 150 seconds to a saved counter and keeps watchedMillis.
     */
    private void submitCredit() {
        if (watchedMillis / (1000 * 60) > 0) {
            IPersonalCenterManager manager = (IPersonalCenterManager) Router.getInstance().build("/personalcneter/defaultProvider").navigate();
            manager.addCredit(3, watchedMillis / (1000 * 60), "addnumber", new CreditCallback() {
                @Override
                public void onSuccess() {
                    watchedMillis = 0;
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    int rainderWatchTime = (int) SpUtils.getShare(FullScreenVideoPlayerActivity.this, "RAINDERWATCHTIME", 0);
                    rainderWatchTime = rainderWatchTime + watchedMillis / 1000;
                    SpUtils.putShare(FullScreenVideoPlayerActivity.this, "RAINDERWATCHTIME", rainderWatchTime);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        inBackground = false;
        if (wasPlayingOnStop && mVideoView != null) {
            wasPlayingOnStop = false;
            resumeVideo();
        }
        resumeTsLog();
    }

    @Override
    protected void onDestroy() {
        reportWatchTime();
        NetworkBehavior.dispose(networkSubscription);
        if (mobileDialog != null && mobileDialog.isShowing()) {
            mobileDialog.dismiss();
        }
        ScadaManager.getInstance().stop();
        stopTsLog();
        mVideoView.stopPlayback();
        mVideoView.release(true);
        mVideoView.detach();
        super.onDestroy(); // last: it unbinds the views the teardown above uses
    }

    FullScreenMediaController mediaController;
    StringBuilder timeBuilder;

    /**
     * For example, 3725000 ms gives 1:02:05 and 125000 ms gives 02:05; the shared builder is
     * cleared first because the formatter appends to it.
     */
    private String formatTime(final long millis) {
        long seconds = millis / 1000;
        long sec = seconds % 60;
        long minute = (seconds / 60) % 60;
        long hour = seconds / 3600;
        timeBuilder.setLength(0);
        return hour > 0
                ? timeFormatter.format("%d:%02d:%02d", hour, minute, sec).toString()
                : timeFormatter.format("%02d:%02d", minute, sec).toString();
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 when the view is gone.
        return mVideoView == null ? 0 : mVideoView.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // Returns -1 when the view is gone or has no duration yet.
        return mVideoView != null && mVideoView.getDuration() > 0 ? mVideoView.getDuration() : -1;
    }

    /**
     * Created in playItem for each main-clip pass and bound to this screen in playUrl.
     */
    ScadaSession scadaSession;

    /**
     * Only one dialog exists at a time: while one is showing, a new request and its callback are
     * dropped. Back and outside touches can't close it, so the user must choose; cancel only
     * closes it and leaves playback as it is.
     */
    private void showMobileDataDialog(final ContinueCallback callback) {
        if (mobileDialog != null && mobileDialog.isShowing()) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("当前正在使用移动网络，是否继续？")
                .setTitle("温馨提示")
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onContinue();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })

                .setNegativeTextColor(R.color.main_blue);

        mobileDialog = builder.create();
        mobileDialog.setCanceledOnTouchOutside(false);
        mobileDialog.setCancelable(false);
        mobileDialog.show();
    }

    @Override
    public HashMap<String, Object> getExtras() {
        HashMap<String, Object> params = new HashMap<>();
        // lesson_id is left out until an item has been chosen.
        if (currentPlayItem != null) {
            params.put("lesson_id", currentPlayItem.getId());
        }
        params.put("course_id", mPresenter.getCurrentUrl());
        return params;
    }

    /**
     * Requests a play token. On success the log from the manager is used; on failure it is
     * replaced by a local log keyed with the current time in seconds. In both cases the periodic
     * work starts from the callback.
     */
    private void initTsLog() {
        if (currentPlayItem == null || tsLogManager == null) {
            return;
        }
        tsLog = tsLogManager.getVideoTsLog(this, currentPlayItem.getVideoId());
        tsLog.getPlaytoken(AccountPrefs.getToken(this), "1", AccountPrefs.getUserId(this), "2", new TsLog.GetPlayTokenCallBack() {
            @Override
            public void succseCallBack() {
                startTsUpload();
            }

            @Override
            public void failCallBack() {
                tsLog = tsLogManager.getLocVideoTslog(FullScreenVideoPlayerActivity.this, currentPlayItem.getVideoId(), (System.currentTimeMillis() / 1000) + "");
                startTsUpload();
            }
        });
    }

    /**
     * The online log uploads the current position at an interval of its duration, and the local
     * log adds an entry; both act only while the view is playing.
     */
    private void startTsUpload() {
        if (tsLogManager == null || tsLog == null) {
            return;
        }
        if (tsLog instanceof VideoTslog) {
            final VideoTslog videoTsLog = (VideoTslog) tsLog;
            //视频日志
            tsLogManager.startLoopUpLoadLog(new TsLogManager.UpLoadCallBack() {
                @Override
                public void videoUpload() {
                    if (mVideoView != null && mVideoView.isPlaying()) {
                        videoTsLog.uploadTslog(mVideoView.getCurrentPosition() + "");
                    }
                }
            }, (int) videoTsLog.duration);
        } else {
            final LocVideoTsLog locTsLog = (LocVideoTsLog) tsLog;
            //离线视频日志
            tsLogManager.startSaveTslog(new TsLogManager.SaveLocTslog() {
                @Override
                public void saveLoclog() {
                    if (mVideoView != null && mVideoView.isPlaying()) {
                        locTsLog.addLocTsLog();
                    }
                }
            }, (int) locTsLog.duration);
        }
    }

    /**
     * The local log is saved before its timer stops; tsLog is cleared so later pause, resume and
     * stop calls do nothing until the next main clip.
     */
    private void stopTsLog() {
        if (tsLogManager == null || tsLog == null) {
            return;
        }
        if (tsLog instanceof VideoTslog) {
            tsLogManager.stopLoopUploadLog();
        } else {
            LocVideoTsLog locTsLog = (LocVideoTsLog) tsLog;
            locTsLog.saveLocTslog(true);
            tsLogManager.stopSaveLocLog();
        }
        tsLog = null;
    }

    /**
     * Does nothing when no log is active; the same holds for resumeTsLog.
     */
    private void pauseTsLog() {
        if (tsLog == null) {
            return;
        }
        tsLog.setPause(true);
    }

    private void resumeTsLog() {
        if (tsLog == null) {
            return;
        }
        tsLog.setPause(false);
    }

}
