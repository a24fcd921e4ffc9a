/*
 * Plays a replayed lesson video, with an overlay of timed danmaku comments drawn over it. The
 * video comes either from a series fetched through the presenter or from finished local downloads.
 * Start-up reads the intent extras, builds the danmaku context, wires the player listeners and
 * controller buttons, and then either builds a local playlist or asks for series info. Both paths
 * set playUrl, the two video keys and danmakuPath before startPlayback requests the danmaku
 * stream; showReplayStream then parses that stream and starts the video. The playlist code, the
 * network gate and the broadcast receiver share playMode, currentIndex and networkState, and
 * completing an item advances currentIndex to the next one.
 */
package com.valvotro.ewt360.eroom.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.android.videoscada.ScadaManager;
import com.valvotro.android.videoscada.core.DanmakuStreamListener;
import com.valvotro.android.videoscada.core.ScadaSession;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.config.NetworkInfo2;
import com.valvotro.commom.download.DanmakuManager;
import com.valvotro.commom.download.DownloadState;
import com.valvotro.commom.download.DownloadTask;
import com.valvotro.commom.download.DownloadTask2;
import com.valvotro.commom.download.VideoDownloadManager;
import com.valvotro.commom.tslog.LocVideoTsLog;
import com.valvotro.commom.tslog.TsLog;
import com.valvotro.commom.tslog.TsLogManager;
import com.valvotro.commom.tslog.VideoTslog;
import com.valvotro.commom.ui.dialog.CustomDialog;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.core.fm.IFmManager;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.eroom.contract.ReplayContract;
import com.valvotro.ewt360.eroom.model.RePlaySeriesVideoInfoBean;
import com.valvotro.ewt360.eroom.parse.banner.DanmakuParserImpl;
import com.valvotro.ewt360.eroom.presenter.ReplayDanmakuPresenter;
import com.valvotro.ewt360.eroom.widget.arcplayer.ArcMediaController;
import com.valvotro.ewt360.eroom.widget.arcplayer.ArcVideoView;
import com.valvotro.moses.annotation.AliasName;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.xutils.ex.DbException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Nothing in this class calls showReplayInfo or showReplayStream. The flow relies on them arriving
 * as the View2 answers after loadReplaySeries and loadDanmaku.
 */
@AliasName("eroom_replay_video_player_page")
@Route(path = "/eroom/replayvideoplayer") // 回放视频播放器
public class ReplayVideoPlayerActivity extends BasePresenterActivity<ReplayDanmakuPresenter> implements
        DanmakuStreamListener, ReplayContract.View2, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener {

    private static final String TAG = "ReplayVideoPlayer";
    /**
     * These values are stored in networkState, which checkNetworkAllowed and NetworkChangeReceiver
     * both write. checkNetworkAllowed also files any connected type that is neither Wi-Fi nor
     * mobile under NETWORK_WIFI.
     */
    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_GNET = 2;
    /**
     * PLAY_MODE_ALL streams the online series list. PLAY_MODE_LOC plays from localDownloads.
     * PLAY_MODE_LOC_SET is an online-list item whose finished download file exists, so it is
     * played from disk and skips the network check.
     */
    private static final int PLAY_MODE_ALL = 1;
    private static final int PLAY_MODE_LOC = 0;
    private static final int PLAY_MODE_LOC_SET = 2;
    /**
     * Preference key. Once it is stored as true by the dialog's continue button, mobile data no
     * longer triggers the prompt.
     */
    private static final String GNET_CAN_WATCH = "GNET_CAN_WATCH";

    /**
     * initEventAndData reads these same extras again with its own defaults (0, -1 and false), so
     * the values it reads are the ones used.
     */
    @Autowired(name = "seriesID")
    int seriesId;
    @Autowired(name = "courseID")
    int courseId;
    @Autowired(name = "isPlayLocalFile")
    boolean playLocalFile;
    /**
     * playUrl, videoKey1 and videoKey2 are set by playSeriesItem or playLocalItem. They are used
     * only later, in showReplayStream, so they must be set before the danmaku load answers.
     */
    String playUrl;//播放的url链接
    String videoKey1;
    String videoKey2;
    /**
     * A null or empty danmakuPath means the item has no danmaku file; in that case the
     * controller's menu button is hidden.
     */
    String danmakuPath;
    @BindView(R.id.llText)
    View mllText;
    @BindView(R.id.loading)
    LinearLayout mLoading;//加载框
    @BindView(R.id.live_player_danmaku)
    DanmakuView mDanmakuView;
    @BindView(R.id.mst_videoview)
    ArcVideoView mVideoView;
    @BindView(R.id.loading_iv)
    ImageView mLoadingImageview;
    @BindView(R.id.overTextView)
    View mPlayoverView;
    @BindView(R.id.controller)
    ArcMediaController controller;
    /**
     * Registered in initControls and unregistered in onDestroy.
     */
    NetworkChangeReceiver networkReceiver;
    /**
     * 以下为弹幕相关
     */
    private master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext;
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser danmakuParser;
    /**
     * Set in onPause and read in onResume, so only a video that was actually playing when the
     * screen was left resumes.
     */
    private boolean wasPlayingBeforePause;
    /**
     * 网络校验
     */
    private boolean onWifi;
    private boolean onMobileData;
    /**
     * Kept so that showMobileDataDialog does not open a second prompt while one is already
     * showing.
     */
    private com.valvotro.commom.ui.dialog.CustomDialog networkDialog;
    private int networkState;

    /**
     * 视频播放相关
     */
    private int playMode;
    /**
     * Indexes replayInfo.getList() in the online modes and localDownloads in PLAY_MODE_LOC.
     */
    private int currentIndex;//当前播放index

    /**
     * Stays null until showReplayInfo runs, and in local mode it stays null; the download button
     * does nothing while it is null.
     */
    private RePlaySeriesVideoInfoBean replayInfo;

    /**
     * 以下为视频下载相关
     */
    VideoDownloadManager downloadRepository;
    /**
     * Holds the danmaku download records (DownloadTask2), which are linked to video tasks through
     * the video task's danmaku id.
     */
    DanmakuManager downloadTaskStore;
    /**
     * Filled only by initLocalPlayList. For a series it is replaced by the repository's list,
     * which may be null.
     */
    List<DownloadTask> localDownloads = new ArrayList<>();

    /**
     * 日志相关
     */
    private TsLogManager tsLogManager;
    private TsLog tsLog;
    /**
     * Created in initScadaSession; each onPrepared tags it with the ids and binds it.
     */
    private ScadaSession scadaSession;

    /**
     * Uses the same three extra keys that the field injection and initEventAndData read.
     */
    public static void start(Context packageContext, int seriesId, int courseId, boolean isPlayLocFile) {
        Intent intent = new Intent(packageContext, ReplayVideoPlayerActivity.class);
        intent.putExtra("seriesID", seriesId);
        intent.putExtra("courseID", courseId);
        intent.putExtra("isPlayLocalFile", isPlayLocFile);
        packageContext.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return com.valvotro.ewt360.eroom.R.layout.eroom_activity_replay_video_palyer;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ReplayDanmakuPresenter();
    }

    @Override
    protected void initEventAndData() {
        // Runs first because requestPlayToken and playLocalVideo both use tsLogManager.
        initTsLogManager();
        //停止听力
        IFmManager iFmManager = (IFmManager) Router.getInstance().build("/fm/fm_manager").navigation();
        iFmManager.stopFmPlay();
        downloadRepository = VideoDownloadManager.getInstance();
        downloadTaskStore = DanmakuManager.getInstance();
        Intent intent = getIntent();
        seriesId = intent.getIntExtra("seriesID", 0);
        // Only courseID is validated. A negative or missing value shows a toast and returns before
        // any danmaku, control, session or playlist setup, so the receiver stays null and nothing
        // plays.
        courseId = intent.getIntExtra("courseID", -1);
        if (courseId < 0) {
            Toast.makeText(ReplayVideoPlayerActivity.this, "获取直播信息失败", Toast.LENGTH_SHORT).show();
            return;
        }
        playLocalFile = intent.getBooleanExtra("isPlayLocalFile", false);
        if (playLocalFile) {
            playMode = PLAY_MODE_LOC;
        } else {
            playMode = PLAY_MODE_ALL;
        }

        initDanmaku();
        initControls();
        // initScadaSession reads playMode to mark the session online, so it must run after
        // playMode is chosen.
        initScadaSession();

        // Local mode pre-selects the download button and plays stored files. Otherwise the series
        // is fetched and playback starts in showReplayInfo.
        if (playMode == PLAY_MODE_LOC) {
            controller.setDownloadBtnSelect(true);
            initLocalPlayList();
        } else {
            requestSeriesInfo();
        }
    }

    private void initScadaSession() {
        scadaSession = ScadaManager.getInstance().createSession();
        // The online flag is set once here. A later switch to PLAY_MODE_LOC_SET does not change
        // it.
        scadaSession.setOnline(playMode != PLAY_MODE_LOC);
        scadaSession.setConfig(ScadaManager.defaultConfig);
    }

    private void initTsLogManager() {
        tsLogManager = TsLogManager.getInstance();
    }

    /**
     * Renders danmaku text through the spanned cache stuffer, with an empty drawStroke so that no
     * outline is drawn around the text. Measuring and background drawing are left to the
     * superclass.
     */
    private static class TextRenderer extends SpannedCacheStuffer {
        final Paint paint = new Paint();

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            super.measure(danmaku, paint, fromWorkerThread);
        }

        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        }

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            super.drawBackground(danmaku, canvas, left, top);
        }
    }

    /**
     * A no-op proxy, passed together with TextRenderer to setCacheStuffer.
     */
    private master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy danmakuListener = new master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy() {
        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromUser) {

        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {

        }
    };


    private void initDanmaku() {
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // Caps danmaku of type 1 at 5 lines on screen; types not in the map get no line limit from
        // it.
        maxLinesPair.put(1, 5);


        danmakuContext = master.flame.danmaku.danmaku.model.android.DanmakuContext.create();
        // Sets style 0 with no parameters, a scroll speed factor of 1.2 and a 50 margin between
        // items, passes null to preventOverlapping, and installs the custom renderer.
        danmakuContext.setDanmakuStyle(0, new float[]{})
                .setScrollSpeedFactor(1.2f)
                .setMaximumLines(maxLinesPair)
                .setDanmakuMargin(50)
                .preventOverlapping(null)
                .setCacheStuffer(new TextRenderer(), danmakuListener);

        if (mDanmakuView != null) {
            mDanmakuView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void prepared() {
                    com.orhanobut.logger.Logger.i("prepared: ");
                    if (mDanmakuView != null)
                        mDanmakuView.start();
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }
            });
            mDanmakuView.setOnDanmakuClickListener(new master.flame.danmaku.controller.IDanmakuView.OnDanmakuClickListener() {
                @Override
                public boolean onDanmakuClick(IDanmakus danmakus) {
                    com.orhanobut.logger.Logger.i("onDanmakuClick: danmakus size:" + danmakus.size());
                    // The click is consumed (true) only when there is a last danmaku to log;
                    // otherwise it falls through.
                    BaseDanmaku latest = danmakus.last();
                    if (null != latest) {
                        com.orhanobut.logger.Logger.i("onDanmakuClick: text of latest danmaku:" + latest.text);
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onDanmakuLongClick(IDanmakus danmakus) {
                    return false;
                }

                @Override
                public boolean onViewClick(master.flame.danmaku.controller.IDanmakuView danmaku) {
                    return false;
                }
            });
            // The frames-per-second overlay is a debug aid and stays off.
            mDanmakuView.showFPS(false);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            int flag = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                flag = View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                flag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                flag |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }

    /**
     * Registers a sticky connectivity broadcast, whose current state arrives at once;
     * NetworkChangeReceiver skips that first delivery. The controller stays disabled until
     * showReplayStream has set a source.
     */
    private void initControls() {
        networkReceiver = new NetworkChangeReceiver();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnBufferingUpdateListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setMediaController(controller);

        mVideoView.setDanmakuView(mDanmakuView);

        controller.setEnabled(false);
        controller.setDanmakuBtnOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only hides or shows the danmaku layer; it does not pause or clear the danmaku.
                if (mDanmakuView.isShown()) {
                    mDanmakuView.hide();
                } else {
                    mDanmakuView.show();
                }
            }
        });
        controller.setPlayBtnOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayback();
            }
        });
        controller.setDownloadBtnOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Downloads the current online item. If a task for it already exists, only its
                // danmaku record is reconciled: an unfinished record is deleted, and a missing one
                // is added and linked when the item has a danmaku URL. Otherwise a danmaku record
                // is added if there is a URL (id 0 when there is none), and the video download is
                // started with that id.
                if (replayInfo != null) {
                    //下载当前项目
                    final RePlaySeriesVideoInfoBean.PlayInfo item =
                            replayInfo.getList().get(currentIndex);
                    //是否在类表中
                    DownloadTask localDonwload = findLocalDownload(item.getVideocode());
                    if (localDonwload != null) {
                        //已下载完成
                        if (localDonwload.getState() == DownloadState.FINISHED) {
                            ToastUtils.showToast(ReplayVideoPlayerActivity.this, "该讲视频已下载完成");
                        } else {
                            ToastUtils.showToast(ReplayVideoPlayerActivity.this, "该讲视频正在下载中");
                        }
                        // This runs after the toast in both the finished and the in-progress case.
                        DownloadTask2 danmakuDownload = downloadTaskStore.findByVideoId(item.getVideocode());
                        if (danmakuDownload != null) {
                            if (danmakuDownload.getState() != DownloadState.FINISHED) {
                                try {
                                    downloadTaskStore.deleteTask(danmakuDownload);
                                } catch (DbException e) {
                                    com.orhanobut.logger.Logger.e(e);
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(item.getDanmaku())) {
                                try {
                                    long dmkId = downloadTaskStore.addDanmaku(item.getVideocode(),
                                            item.getCourseid() + "", item.getDanmaku());
                                    localDonwload.setDanmakuId(dmkId);
                                    downloadRepository.updateInfo(localDonwload);
                                } catch (DbException e) {
                                    com.orhanobut.logger.Logger.e(e);
                                }
                            }
                        }
                    } else {
                        // Series id 0 marks a single-issue live lesson, which is filed under a
                        // fixed name instead of a series title.
                        String seriesName = replayInfo.getSeriesinfo().getSeriesid() == 0 ? "单期直播" : replayInfo.getSeriesinfo().getSeriestitle();
                        try {
                            long dmkId = 0;
                            if (!TextUtils.isEmpty(item.getDanmaku())) {
                                dmkId = downloadTaskStore.addDanmaku(item.getVideocode(),
                                        item.getCourseid() + "", item.getDanmaku());
                            }
                            downloadRepository.startDownload(replayInfo.getSeriesinfo().getSeriesid() + "", "直播", seriesName,
                                    "", "", true,
                                    item.getCourseid() + "", "第" + item.getCurrentstagenum() + "讲",
                                    item.getTitle(), item.getVideoinfo().getDownloadurl(),
                                    item.getVideocode(), item.getVideoinfo().getSize(),
                                    item.getVideoinfo().getKey1(), item.getVideoinfo().getKey2(),
                                    dmkId, 1, null);
                            ToastUtils.showToast(ReplayVideoPlayerActivity.this, "已加入下载列表");
                        } catch (DbException e) {
                            com.orhanobut.logger.Logger.e(e);
                        }
                    }
                }
            }
        });
    }

    private void togglePlayback() {
        // Pausing is always allowed. Starting is allowed at once on Wi-Fi or outside
        // PLAY_MODE_ALL. networkState is the last known value, and only the mobile-data branch
        // re-checks the connection.
        if (mVideoView.isPlaying() || networkState == NETWORK_WIFI || playMode != PLAY_MODE_ALL) {
            controller.togglePlayback();
        } else if (networkState == NETWORK_NONE) {
            showNoNetworkView();
        } else if (networkState == NETWORK_GNET && checkNetworkAllowed(new ContinueCallback() {

            @Override
            public void onContinue() {
                controller.togglePlayback();
            }
        })) {
            controller.togglePlayback();
        }
    }

    private void showLoadingView() {
        mLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the loading view until showReplayInfo or a buffering-end or render-start event hides
     * it.
     */
    public void requestSeriesInfo() {
        showLoadingView();
        mPresenter.loadReplaySeries(seriesId, courseId);

    }


    @Override
    public void showReplayInfo(RePlaySeriesVideoInfoBean result) {
        replayInfo = result;
        hideLoadingView();

        RePlaySeriesVideoInfoBean.PlayInfo seriesItem = null;
        if (replayInfo != null
                && replayInfo.getSeriesinfo() != null
                && replayInfo.getSeriesinfo().getSeriesid() == 0) {
            //单期
            seriesItem = replayInfo.getList().get(0);
            currentIndex = 0;
            highlightFirstItem();
        } else {
            //从点击获取
            for (int i = 0; i < replayInfo.getList().size(); i++) {
                RePlaySeriesVideoInfoBean.PlayInfo item = replayInfo.getList().get(i);
                if (courseId == item.getCourseid()) {
                    currentIndex = i;
                    seriesItem = item;
                    break;
                }
            }
            highlightCurrentItem();
        }

        // Tapping a list entry replays through playItemAt with that position.
        controller.setPlayInfoList(replayInfo.getList(), currentIndex, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playItemAt(position);
            }
        });
        playSeriesItem(seriesItem);
    }

    /**
     * Starts an online watch log for the video. If getting the play token fails, it falls back to
     * a local log stamped with the current Unix time in seconds. Either way the periodic log loop
     * is restarted.
     */
    private void requestPlayToken(final String videoId) {
        tsLog = tsLogManager.getVideoTsLog(this, videoId);
        tsLog.getPlaytoken(AccountPrefs.getToken(this),
                "1",
                AccountPrefs.getUserId(this), "2", new TsLog.GetPlayTokenCallBack() {
                    @Override
                    public void succseCallBack() {
                        startTsLogUpload();
                    }

                    @Override
                    public void failCallBack() {
                        tsLog = tsLogManager.getLocVideoTslog(ReplayVideoPlayerActivity.this, videoId,
                                (System.currentTimeMillis() / 1000) + "");
                        startTsLogUpload();
                    }
                });

    }

    /**
     * Sets up only the local watch log and its save loop; the video itself is started elsewhere.
     */
    private void playLocalVideo(String videoId) {
        tsLog = tsLogManager.getLocVideoTslog(ReplayVideoPlayerActivity.this, videoId,
                (System.currentTimeMillis() / 1000) + "");
        startTsLogUpload();
    }

    /**
     * Stops the loop that matches the current log type. Any log that is not a VideoTslog is cast
     * to LocVideoTsLog, saved with isRelease first, and then its save loop is stopped. isRelease
     * is true from onDestroy and playNextItem and false when a loop is being restarted.
     */
    private void stopTsLogUpload(boolean isRelease) {
        if (tsLogManager != null && tsLog != null) {
            if (tsLog instanceof VideoTslog) {
                tsLogManager.stopLoopUploadLog();
            } else {
                ((LocVideoTsLog) tsLog).saveLocTslog(isRelease);
                tsLogManager.stopSaveLocLog();
            }
        }

    }

    private void startTsLogUpload() {
        Log.e("MainuploadTsLog", "in");
        // Stopping first keeps a single loop running when items change.
        stopTsLogUpload(false);
        if (tsLog instanceof VideoTslog) {
            final VideoTslog videoLog = (VideoTslog) tsLog;
            // Each tick uploads the current position, but only while the video is playing. The
            // log's duration, truncated to int, is passed as the loop's second argument.
            tsLogManager.startLoopUpLoadLog(new TsLogManager.UpLoadCallBack() {
                @Override
                public void videoUpload() {
                    Log.e("MainuploadTsLog", "add_net");
                    if (mVideoView != null && mVideoView.isPlaying()) {
                        videoLog.uploadTslog((mVideoView.getCurrentPosition()) + "");
                    }
                }
            }, (int) videoLog.duration);
        } else {
            final LocVideoTsLog locLog = (LocVideoTsLog) tsLog;
            // Each tick appends a local log entry while the video is playing.
            tsLogManager.startSaveTslog(new TsLogManager.SaveLocTslog() {
                @Override
                public void saveLoclog() {
                    if (mVideoView != null && mVideoView.isPlaying()) {
                        Log.e("MainuploadTsLog", "add_loc");
                        locLog.addLocTsLog();
                    }
                }
            }, (int) locLog.duration);
        }
    }

    /**
     * 播放在线视频，已下载完成时改为播放本地文件
     */
    private void playSeriesItem(final RePlaySeriesVideoInfoBean.PlayInfo item) {
        if (item == null) {
            com.orhanobut.logger.Logger.i("gotoPlay: mCurrentPlayInfo=null");
            return;
        }
        showLoadingView();
        // The token request starts before the download check, so an item played from disk still
        // goes through the online-log path.
        requestPlayToken(item.getVideocode());
        playMode = PLAY_MODE_ALL;
        playUrl = item.getVideoinfo().getUrl();
        videoKey1 = item.getVideoinfo().getKey1();
        videoKey2 = item.getVideoinfo().getKey2();
        danmakuPath = item.getDanmaku();
        controller.setTitle(item.getTitle());
        // If the finished download's file has vanished, its record is deleted and the item streams
        // from playUrl instead. If the file exists, the path, keys and danmaku file all come from
        // the download.
        if (isDownloaded(item)) {
            //播放离线文件
            DownloadTask localDownload = findLocalDownload(item.getVideocode());
            if (!new File(localDownload.getFileSavePath()).exists()) {
                try {
                    downloadRepository.deleteDownload(localDownload);
                } catch (DbException e) {
                    com.orhanobut.logger.Logger.e(e);
                }
            } else {
                //已下载完成
                playMode = PLAY_MODE_LOC_SET;
                controller.setDownloadBtnSelect(true);
                playUrl = localDownload.getFileSavePath();
                videoKey1 = localDownload.getKey1();
                videoKey2 = localDownload.getKey2();
                DownloadTask2 danmakuDownload = downloadTaskStore.findTaskById(localDownload.getDanmakuId());
                // Without a linked danmaku record, the remote danmaku path from the item is kept.
                if (danmakuDownload != null) {
                    danmakuPath = danmakuDownload.getSavePath();
                }
            }
        }

        ContinueCallback callback = new ContinueCallback() {
            @Override
            public void onContinue() {
                startPlayback();
            }
        };
        // The || short-circuits, so PLAY_MODE_LOC_SET never runs the network check. For other
        // modes, a false result means a tip or prompt is showing and playback waits for the
        // callback.
        if (playMode == PLAY_MODE_LOC_SET || checkNetworkAllowed(callback)) {
            startPlayback();
        }
    }

    /**
     * 初始化本地播放列表
     */
    private void initLocalPlayList() {
        if (seriesId == 0) {
            localDownloads.add(downloadRepository.findByLessonId(String.valueOf(courseId)));
        } else {
            localDownloads = downloadRepository.findByCourseId("" + seriesId);
        }
        if (localDownloads != null && localDownloads.size() > 0) {
            DownloadTask task = null;
            if (seriesId == 0) {
                task = localDownloads.get(0);
                currentIndex = 0;
                highlightFirstItem();
            } else if (localDownloads.size() != 1) {
                for (int i = 0; i < localDownloads.size(); i++) {
                    DownloadTask item = localDownloads.get(i);
                    if (item.getLessonId().equals("" + courseId)) {
                        currentIndex = i;
                        task = item;
                        break;
                    }
                }
                highlightCurrentItem();
                // These PlayInfo entries carry only the stage number and title for the menu. They
                // have no video info, which is why playItemAt reads localDownloads in this mode.
                List<RePlaySeriesVideoInfoBean.PlayInfo> playInfos = new ArrayList<>();
                for (DownloadTask download : localDownloads) {
                    RePlaySeriesVideoInfoBean.PlayInfo info = new RePlaySeriesVideoInfoBean.PlayInfo();
                    info.setCurrentstagenum(download.getSortIndex());
                    info.setTitle(download.getLessonTitle());
                    playInfos.add(info);
                }
                controller.setPlayInfoList(playInfos, currentIndex, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        playItemAt(position);
                    }
                });
            } else {
                task = localDownloads.get(0);
                currentIndex = 0;
                highlightFirstItem();
            }
            playLocalItem(task);
        } else {
            com.orhanobut.logger.Logger.i("playLocalFile: mode = LocalPLay , but not find data");
        }
    }


    /***
     * 播放本地文件
     */
    private void playLocalItem(DownloadTask task) {
        if (task == null) {
            com.orhanobut.logger.Logger.i("gotoPlayLocalFile: not find play data");
            return;
        }
        showLoadingView();

        playLocalVideo(task.getVideoId());
        if (!new File(task.getFileSavePath()).exists()) {
            try {
                downloadRepository.deleteDownload(task);
            } catch (DbException e) {
                com.orhanobut.logger.Logger.e(e);
            }
            com.orhanobut.logger.Logger.i("gotoPlayLocalFile: file not exists");
        } else {
            controller.setTitle(task.getLessonTitle());
            playUrl = task.getFileSavePath();
            videoKey1 = task.getKey1();
            videoKey2 = task.getKey2();
            // Cleared so the previous item's danmaku is not reused when this download has no
            // linked danmaku record.
            danmakuPath = null;
            DownloadTask2 danmakuDownload = downloadTaskStore.findTaskById(task.getDanmakuId());
            if (danmakuDownload != null) {
                danmakuPath = danmakuDownload.getSavePath();
            }
            startPlayback();
        }
    }

    /**
     * Does not start the video. It sets the controller buttons by whether a danmaku path exists,
     * then asks for the danmaku even when the path is empty; the video starts when
     * showReplayStream receives the answer.
     */
    private void startPlayback() {
        if (TextUtils.isEmpty(danmakuPath)) {
            showNoLocalTips();
        } else {
            showPlayingTips();
        }
        mPresenter.loadDanmaku(danmakuPath);
    }


    /**
     * 初始化播放资源
     */
    @Override
    public void showReplayStream(InputStream stream) {
        danmakuParser = parseDanmaku(stream);
        mDanmakuView.prepare(danmakuParser, danmakuContext);

        mVideoView.requestFocus();
        mVideoView.setVideoSource(playUrl, videoKey1, videoKey2);
        resumePlayback();
        controller.setEnabled(true);
    }

    /**
     * PLAY_MODE_LOC_SET takes the online branch, like PLAY_MODE_ALL. currentIndex is updated after
     * the call, so it still holds the old index while the new item is being set up.
     */
    private void playItemAt(int index) {
        if (playMode != PLAY_MODE_LOC) {
            playSeriesItem(replayInfo.getList().get(index));
            currentIndex = index;
        } else {
            playLocalItem(localDownloads.get(index));
            currentIndex = index;
        }
    }

    /**
     * Hides the controller's menu button.
     */
    private void showNoLocalTips() {
        controller.hideMenuButton();
    }

    /**
     * Shows the controller's menu button.
     */
    private void highlightFirstItem() {
        controller.showMenuButton();
    }

    /**
     * Hides the controller's danmaku button.
     */
    private void highlightCurrentItem() {
        controller.hideDanmakuButton();
    }

    /**
     * Shows the controller's danmaku button.
     */
    private void showPlayingTips() {
        controller.showDanmakuButton();
    }

    /**
     * Builds the parser handed to mDanmakuView.prepare. With no stream it returns a parser over an
     * empty Danmakus list. Otherwise the stream is read with the library's bili-format loader; an
     * IllegalDataException is only logged, and DanmakuParserImpl still loads whatever data source
     * the loader holds.
     */
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser parseDanmaku(InputStream stream) {
        master.flame.danmaku.danmaku.parser.BaseDanmakuParser loader = null;
        if (stream == null) {
            loader = new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
                @Override
                protected IDanmakus parse() {
                    return createList();
                }

                protected master.flame.danmaku.danmaku.model.android.Danmakus createList() {
                    return new master.flame.danmaku.danmaku.model.android.Danmakus();
                }

            };
        } else {
            master.flame.danmaku.danmaku.loader.ILoader load = master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory.create(master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory.TAG_BILI);
            try {
                load.load(stream);
            } catch (master.flame.danmaku.danmaku.loader.IllegalDataException e) {
                com.orhanobut.logger.Logger.e(e);
            }

            loader = new DanmakuParserImpl();
            loader.load(load.getDataSource());
        }
        return loader;
    }

    @OnClick(2131624227)
    public void onclick(View view) {
        // Only the llText view acts, retrying playback through the same network gate as the play
        // button.
        if (view.getId() == com.valvotro.ewt360.eroom.R.id.llText) {
            togglePlayback();
        }
    }

    @Override
    public void showError(int code, String msg) {
        // Shows the message and code joined by a comma, for example "timeout,500".
        ToastUtils.showToast(ReplayVideoPlayerActivity.this, msg + "," + code);

    }

    @Override
    public void showLoading(String msg) {

    }


    /**
     * True only for a finished task whose video type is 1; every other state, or no task at all,
     * counts as not downloaded.
     */
    private boolean isDownloaded(RePlaySeriesVideoInfoBean.PlayInfo item) {
        DownloadTask localDonwload = findLocalDownload(item.getVideocode());
        if (localDonwload != null &&
                localDonwload.getState() == DownloadState.FINISHED &&
                localDonwload.getVideoType() == 1) {
            return true;
        }
        return false;
    }


    /**
     * Looks up the download by video code; the result may be null.
     */
    private DownloadTask findLocalDownload(String videoId) {
        return downloadRepository.findByVideoId(videoId);
    }


    /**
     * 检查网络是否允许可播放
     */
    private boolean checkNetworkAllowed(ContinueCallback callback) {
        boolean isAllow = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {//网络可用
            onWifi = activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
            onMobileData = activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE;
            if (onWifi) {
                isAllow = true;
                networkState = NETWORK_WIFI;
            } else if (onMobileData) {
                networkState = NETWORK_GNET;
                // The stored preference is read with a default of false and cast to boolean.
                boolean canGNetWatch = (boolean) SpUtils.getShare(ReplayVideoPlayerActivity.this, GNET_CAN_WATCH, false);
                if (canGNetWatch) {
                    isAllow = true;
                } else {
                    isAllow = false;
                    showMobileDataDialog(callback);
                }
            } else {
                isAllow = true;
                networkState = NETWORK_WIFI;
            }
        } else {
            networkState = NETWORK_NONE;
            isAllow = false;
            showNoNetworkView();
        }
        return isAllow;

    }

    private void showMobileDataDialog(final ContinueCallback callback) {
        // A new prompt is built only when none is showing. It cannot be dismissed by back or an
        // outside touch, so the user must pick a button. Continue stores the preference and runs
        // the callback; cancel only closes the dialog, leaving playback stopped.
        if (networkDialog == null || !networkDialog.isShowing()) {
            CustomDialog.Builder builder = new CustomDialog.Builder(ReplayVideoPlayerActivity.this);
            builder.setMessage("当前正在使用移动网络，继续观看会消耗手机流量，是否继续？")
                    .setTitle("温馨提示")
                    .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SpUtils.putShare(ReplayVideoPlayerActivity.this, GNET_CAN_WATCH, true);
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
                    .setNegativeTextColor(com.valvotro.ewt360.eroom.R.color.main_blue);
            networkDialog = builder.create();
            networkDialog.setCanceledOnTouchOutside(false);
            networkDialog.setCancelable(false);
            networkDialog.show();
        }
    }

    /**
     * The text is hidden again on a buffering-end or render-start event, or when the receiver
     * resumes playback.
     */
    private void showNoNetworkView() {
        mllText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Saves the local log as released, stops the Scada session, releases the player and the
        // receiver, and clears the controller's pending callbacks.
        super.onDestroy();
        stopTsLogUpload(true);
        ScadaManager.getInstance().stop();
        if (mVideoView != null) {
            mVideoView.release();
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (controller != null) {
            controller.clearPendingCallbacks();
        }
    }

    /**
     * Keeps the player and ScadaManager paused and started together; resumePlayback below mirrors
     * this.
     */
    private void pausePlayback() {
        mVideoView.pause();
        ScadaManager.getInstance().pause();
    }

    private void resumePlayback() {
        mVideoView.start();
        ScadaManager.getInstance().start();
    }

    @Override
    protected void onPause() {
        // Records whether this pause interrupted playback, so onResume does not start a video the
        // user had paused.
        if (mVideoView.isPlaying()) {
            pausePlayback();
            wasPlayingBeforePause = true;
        } else {
            wasPlayingBeforePause = false;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (!mVideoView.isPlaying() && wasPlayingBeforePause) {
            resumePlayback();
        }
        super.onResume();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Each prepared source tags the session with the series and course ids and rebinds it.
        scadaSession.putParam("course_id", seriesId);
        scadaSession.putParam("lesson_id", courseId);
        ScadaManager.getInstance().bindSession(this, scadaSession);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Stops the session before advancing, since the next item binds it again in onPrepared.
        ScadaManager.getInstance().stop();
        playNextItem();
    }

    /**
     * Closes the finished item's log as released, then moves one step through the current list.
     * For example, with three items and currentIndex 2, the check 3 > 3 fails and the play-over
     * view is shown. The index is incremented before the call, so the controller's list and
     * currentIndex stay aligned.
     */
    private void playNextItem() {
        stopTsLogUpload(true);
        if (playMode == PLAY_MODE_LOC) {
            if (localDownloads.size() > currentIndex + 1) {
                playLocalItem(localDownloads.get(++currentIndex));
            } else {
                mPlayoverView.setVisibility(View.VISIBLE);
            }
        } else {
            // Both PLAY_MODE_ALL and PLAY_MODE_LOC_SET advance through replayInfo's list.
            if (replayInfo.getList().size() > currentIndex + 1) {
                playSeriesItem(replayInfo.getList().get(++currentIndex));
            } else {
                mPlayoverView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        ScadaManager.getInstance().stop();
        switch (what) {
            case 1:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_UNKNOWN, value = " + what);
                break;

            case 100001:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_SOURCE_UNSUPPORTED_SCHEME, value = " + what);
                break;

            case 200001:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_PLAYER_DISPLAY_INIT_FAILED, value = " + what);
                break;

            case 200002:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_PLAYER_NOAUDIO_VIDEOUNSUPPORT, value = " + what);
                break;

            case 200003:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_PLAYER_NOVIDEO_AUDIOUNSUPPORT, value = " + what);
                break;

            case 200004:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_PLAYER_AVCODEC_UNSUPPORT, value = " + what);
                break;

            case 200005:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_PLAYER_OPERATION_CANNOTEXECUTE, value = " + what);
                break;

            case 200006:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_PLAYER_AVCODEC_AUDIOUNSUPPORT, value = " + what);
                break;

            case 200007:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_PLAYER_AVCODEC_VIDEOUNSUPPORT, value = " + what);
                break;

            case 100002:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_SOURCE_NETWORK_CONNECTFAIL, value = " + what);
                ToastUtils.showToast(this, "网络故障，系统异常");
                break;

            case 100003:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_SOURCE_STREAM_OPEN, value = " + what);
                break;

            case 100004:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_SOURCE_STREAM_SEEK, value = " + what);
                break;

            case 100005:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_SOURCE_DATARECEIVE_TIMEOUT, value = " + what);
                break;

            case 100006:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_SOURCE_FORMAT_UNSUPPORTED, value = " + what);
                break;

            case 100007:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_SOURCE_FORMAT_MALFORMED, value = " + what);
                break;

            case 100008:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_SOURCE_DNS_RESOLVE, value = " + what);
                break;

            case 100009:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_SOURCE_DNS_RESOLVE_TIMEOUT, value = " + what);
                break;

            case 100010:
                mDanmakuView.pause();
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_SOURCE_NETWORK_CONNECTIMEOUT, value = " + what);
                break;

            case 100011:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_SOURCE_DATARECEIVE_FAIL, value = " + what);
                break;

            case 100012:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_SOURCE_DATASEND_TIMEOUT, value = " + what);
                break;

            case 100013:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_SOURCE_DATASEND_FAIL, value = " + what);
                break;

            case 100014:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_SOURCE_DATAERROR_HTML, value = " + what);
                break;

            case 100015:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_SOURCE_BUFFER_TIMEOUT, value = " + what);
                break;

            case 100016:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_SOURCE_DATARECEIVE_NOBODY, value = " + what);
                break;

            case 100017:
                com.orhanobut.logger.Logger.i(TAG, "onError: error type is MEDIA_ERROR_SOURCE_SEEK_BEYONDFILESIZE, value = " + what);
                break;

            default:
                // HTTP 4xx/5xx 错误码范围
                if (what >= 100400 && what <= 100599) {
                    com.orhanobut.logger.Logger.i(TAG, "onError: error type is one of the http critical status code, value = " + what);
                } else
                    com.orhanobut.logger.Logger.i(TAG, "onError: what the Fxxxx!! error is " + what + "? code is " + extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case 32769:
                com.orhanobut.logger.Logger.i(TAG, "MEDIA_INFO_SPLITTER_NOVIDEO:");
                break;
            case 32770:
                com.orhanobut.logger.Logger.i(TAG, "MEDIA_INFO_SPLITTER_NOAUDIO:");
                break;
            case 20491:
                com.orhanobut.logger.Logger.i(TAG, "MEDIA_INFO_VCODEC_UNSUPPORTVIDEO:");
                break;
            case 12297:
                com.orhanobut.logger.Logger.i(TAG, "MEDIA_INFO_VCODEC_DECODE_ERROR:");
                break;
            case 20492:
                com.orhanobut.logger.Logger.i(TAG, "MEDIA_INFO_ACODEC_UNSUPPORTAUDIO:");
                break;
            case 12293:
                com.orhanobut.logger.Logger.i(TAG, "MEDIA_INFO_ACODEC_DECODE_ERROR:");
                break;
            case 700:
                com.orhanobut.logger.Logger.i(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                break;
            case 701:
                showLoadingView();
                ScadaManager.getInstance().startBuffering();
                com.orhanobut.logger.Logger.i(TAG, "MEDIA_INFO_BUFFERING_START:");
                break;
            case 702:
                hideLoadingView();
                mPlayoverView.setVisibility(View.GONE);
                mllText.setVisibility(View.GONE);
                ScadaManager.getInstance().endBuffering();
                com.orhanobut.logger.Logger.i(TAG, "MEDIA_INFO_BUFFERING_END:");
                break;
            case 900:
                hideLoadingView();
                mPlayoverView.setVisibility(View.GONE);
                mllText.setVisibility(View.GONE);
                com.orhanobut.logger.Logger.i(TAG, "MEDIA_INFO_RENDERING_START:");
                break;
            case 801:
                com.orhanobut.logger.Logger.i(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                break;
            case 800:
                com.orhanobut.logger.Logger.i(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                break;
            case 802:
                com.orhanobut.logger.Logger.i(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                break;
        }
        return true;
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 when the view is not bound, which also covers calls after it has been
        // released.
        return mVideoView == null ? 0 : mVideoView.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mVideoView == null ? 0 : mVideoView.getDuration();
    }

    /**
     * Pauses and resumes online playback as connectivity changes, but only in PLAY_MODE_ALL; local
     * and LOC_SET playback ignore these broadcasts. It acts only while the video is playing or was
     * paused by this receiver, so it never starts a video the user paused.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        /**
         * isPausedByNetwork is true while this receiver holds playback paused, so recovery resumes
         * only what it stopped.
         */
        boolean isPausedByNetwork = false;
        boolean isFirstEvent = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == ConnectivityManager.CONNECTIVITY_ACTION && playMode == PLAY_MODE_ALL) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isConnected()) {//网络可用
                    onWifi = activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
                    onMobileData = activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE;
                    // Unlike checkNetworkAllowed, any connected type that is neither Wi-Fi nor
                    // mobile leaves networkState unchanged.
                    if (onMobileData) {
                        networkState = NETWORK_GNET;
                    }
                    if (onWifi) {
                        networkState = NETWORK_WIFI;
                    }
                } else {
                    networkState = NETWORK_NONE;
                }
                // The first delivery is the sticky state sent on registration. networkState is
                // still updated from it, but no playback change is made.
                if (isFirstEvent) {
                    isFirstEvent = false;
                    return;
                } else if (mVideoView != null && (mVideoView.isPlaying() || isPausedByNetwork)) {
                    switch (networkState) {
                        case NETWORK_NONE:
                            pausePlayback();
                            isPausedByNetwork = true;
                            showNoNetworkView();
                            break;
                        // Wi-Fi resumes only when this receiver caused the pause.
                        case NETWORK_WIFI:
                            if (isPausedByNetwork) {
                                isPausedByNetwork = false;
                                resumePlayback();
                                mllText.setVisibility(View.GONE);
                            }
                            break;
                        // On mobile data with the preference set, playback resumes if this
                        // receiver caused the pause. Without the preference, playback is paused
                        // once and the prompt is shown; continue clears the flag and resumes.
                        case NETWORK_GNET:
                            boolean canGNetWatch = (boolean) SpUtils.getShare(ReplayVideoPlayerActivity.this, GNET_CAN_WATCH, false);
                            if (canGNetWatch) {
                                if (isPausedByNetwork) {
                                    isPausedByNetwork = false;
                                    resumePlayback();
                                    mllText.setVisibility(View.GONE);
                                }
                            } else {
                                if (!isPausedByNetwork) {
                                    pausePlayback();
                                    isPausedByNetwork = true;
                                }
                                showMobileDataDialog(new ContinueCallback() {

                                    @Override
                                    public void onContinue() {
                                        isPausedByNetwork = false;
                                        resumePlayback();
                                        mllText.setVisibility(View.GONE);
                                    }
                                });
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Holds a deferred action that runs only after the user taps continue on the mobile-data
     * prompt.
     */
    interface ContinueCallback {
        void onContinue();
    }


}
