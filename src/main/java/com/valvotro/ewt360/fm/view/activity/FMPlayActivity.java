/*
 * The FM player screen shows one FM's detail, cover, progress, like counts and paged comments, and
 * it drives FMApolloService through tagged EventBus posts ("org.fm.play", "org.fm.pause",
 * "org.fm.seek"). It also reacts to the service's progress, pause and reset events by updating the
 * play icons, the seek bar and the cover rotation. initEventAndData must run loadIntentData first,
 * which resolves the static currentId and builds the animator and list header, before the
 * presenter loads the detail and page 1 of comments. Presenter results come back through the view
 * callbacks. showPlayDetail and playFromList funnel into refreshPlayView, which keeps playList,
 * PlaylistManager and the download state in step. Offline, the previous, next and completion paths
 * walk the playlist to downloaded items only, and a sleep timer runs through TimePickerService
 * events.
 */
package com.valvotro.ewt360.fm.view.activity;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.android.timepickerlibrary.picker.HourMinutePicker;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.download.DownloadManager;
import com.valvotro.commom.download.DownloadState;
import com.valvotro.commom.download.DownloadViewHolder;
import com.valvotro.commom.download.FMDownloadInfo;
import com.valvotro.commom.ui.dialog.CustomDialog;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.CircleImageView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DataManager;
import com.valvotro.commom.utils.DateUtils;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.FileUtils2;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.network.NetworkBehavior;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.core.usercenter.IAccountManager;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.adapter.FMPlayCommentAdapter;
import com.valvotro.ewt360.fm.adapter.FMPlayListAdapter;
import com.valvotro.ewt360.fm.contract.FmPlayDetailContract;
import com.valvotro.ewt360.fm.model.FMChildCommentBeanBean;
import com.valvotro.ewt360.fm.model.FMCommentBean;
import com.valvotro.ewt360.fm.model.FMCommentItemBean;
import com.valvotro.ewt360.fm.model.FMDetailsEntity;
import com.valvotro.ewt360.fm.model.FMPariseOrdownBean;
import com.valvotro.ewt360.fm.model.FMPlayDetailBean;
import com.valvotro.ewt360.fm.model.FmPlayBean;
import com.valvotro.ewt360.fm.presenter.PlayDetailPresenter;
import com.valvotro.ewt360.fm.services.FMApolloService;
import com.valvotro.ewt360.fm.services.TimePickerService;
import com.valvotro.ewt360.fm.util.CountFormatter;
import com.valvotro.ewt360.fm.util.PlaylistManager;
import com.valvotro.ewt360.fm.util.TimeFormatter;
import com.valvotro.ewt360.fm.view.widget.FMCircleImageView;
import com.valvotro.ewt360.fm.view.widget.FMSlidingUpPanelLayout;
import com.valvotro.ewt360.fm.view.widget.MaxListView;
import com.valvotro.ewt360.fm.view.widget.PermissionTipDialog;
import com.valvotro.moses.ExtraProvider;
import com.valvotro.moses.Moses;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

/**
 * Reachable through the router path or through start(). It implements the presenter's view
 * callbacks and ExtraProvider, whose two methods at the end hand the current FM id and any message
 * id to click tracking.
 */
@AliasName("fm_new_play_page")
@Route(path = "/fm/open_detail")
public class FMPlayActivity extends BasePresenterActivity<PlayDetailPresenter> implements FmPlayDetailContract.FmPlayDetailView, ExtraProvider {

    /**
     * Uses the same extra keys that loadIntentData and the generated injector read. NEW_TASK lets
     * a non-Activity context start the screen. When fromNotification is true, loadIntentData
     * ignores fmId and follows the id the playback service holds.
     */
    public static void start(Context context, String fmId, int prePage, int rid, boolean isfastenter, boolean fromNotification) {
        Intent i = new Intent(context, FMPlayActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("id", fmId);
        i.putExtra("prepage", prePage);
        i.putExtra("rid", rid);
        i.putExtra("isfastenter", isfastenter);
        i.putExtra("fromNotification", fromNotification);
        context.startActivity(i);
    }


    /**
     * Returns the static id shared by all instances. It is 0 until an instance resolves an id, and
     * onDestroy does not reset it, so it keeps the last value after the screen closes.
     */
    public static int getCurrentFmId() {

        return currentId;
    }

    /**
     * Runs when an existing instance is reused. It swaps in the new Intent, flags the matching
     * playlist entry as playing, and reloads the screen only when the service is on a different id
     * than the one requested. The id extra is parsed as a plain integer here, without the prefix
     * handling done in loadIntentData.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getIntent().putExtras(intent);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
            if (PlaylistManager.current() != null) {
                updatePlayingState(Integer.valueOf(getIntent().getStringExtra("id")));
                if (FMApolloService.currentId != Integer.valueOf(getIntent().getStringExtra("id"))) {
                    // Plays whatever PlaylistManager reports as current. updatePlayingState has
                    // just written PlaylistManager.index when the requested id is in playList.
                    playFromList(PlaylistManager.current());
                }
            }
        }

    }

    /**
     * Walks playList once. The entry whose id matches is flagged playing and played, and its
     * position is stored in PlaylistManager.index. Every other entry loses isplaying but keeps
     * isplayed. If nothing matches, the index keeps its old value.
     */
    private void updatePlayingState(int id) {
        for (int i = 0; i < playList.size(); i++) {
            if (id == playList.get(i).id) {
                PlaylistManager.index = i;
                playList.get(i).isplaying = true;
                playList.get(i).isplayed = true;
            } else {
                playList.get(i).isplaying = false;
            }
        }

    }

    @Override
    protected void onDestroy() {
        // 从通知栏进入且应用已退出时，返回首页
        if (getIntent().getBooleanExtra("fromNotification", false) &&
                (boolean) SpUtils.getShare(this, "APP_QUIT", true)) {
            // APP_QUIT defaults to true when never written. So with no stored value, a
            // notification-launched screen always routes to the main page when it is destroyed.
            Router.getInstance().build("/main/mainpage").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        }
        shiftDirection = 0;
        // rotateAnimator is created in loadIntentData, so this relies on initEventAndData having
        // run for this instance.
        pauseRotate();
        super.onDestroy();
    }

    /**
     * isResumed is false on the first resume after initEventAndData, so this catch-up only runs on
     * later resumes. If the service moved to another id while the screen was hidden, playFromList
     * reloads the screen for the playlist's current entry.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isResumed) {
            if (PlaylistManager.current() != null) {
                if (FMApolloService.currentId != currentId) {
                    playFromList(PlaylistManager.current());
                }
            }
        }
        isResumed = true;

    }

    /**
     * Static id of the FM shown. It is set from the intent, from the service on a notification
     * launch, or by playFromList and selectAndPlay. Presenter calls, download lookups and tracking
     * extras all read it.
     */
    private static int currentId;
    /**
     * These three are also written by the router's generated injector. loadIntentData reads the
     * same extras again, and for prepage and rid it uses 0 as the default.
     */
    @Autowired(name = "id")
    String fmIdText;
    @Autowired(name = "prepage")
    int prePage;
    @Autowired(name = "rid")
    int rid;
    /**
     * Static sleep-timer choice: 1 means none, 2 to 5 mean 15, 30, 45 and 60 minutes, and 6 means
     * the custom picker. It stays 0 until a choice is made. updateCountDownText uses it to pick
     * which option row shows the remaining time, and because it is static it outlives a single
     * instance.
     */
    private static int countDownMode = 0;
    /**
     * 1-based comment page. It is reset to 1 whenever a new FM is loaded and incremented by the
     * list's load-next callback.
     */
    private int pageIndex;
    private View headerView;
    private TextView descriptionTv;
    private TextView columnNameTv;
    private TextView commentCountTv;
    private TextView gotoColumnTv;
    /**
     * From the isfastenter extra. When true, refreshPlayView's delayed start does not restart a
     * multi-item playlist whose id already matches the service but is paused.
     */
    boolean isFastEnter;

    @BindView(R.id.redesigned_fm_play_comment_list)
    AutoLoadListView autoLoadListView;
    @BindView(R.id.redesigned_fm_name)
    TextView mTitleTv;
    @BindView(R.id.redesigned_fm_play_author_avatar)
    FMCircleImageView mAuthorImg;
    @BindView(R.id.redesigned_fm_play_playing_or_pause_img)
    ImageView mImgPlay;
    @BindView(R.id.redesigned_fm_play_author)
    TextView mAuthorName;
    @BindView(R.id.redesigned_fm_play_the_now_time)
    TextView mPlayTime;
    @BindView(R.id.redesigned_fm_play_cover)
    FMCircleImageView mPlayImg;
    @BindView(R.id.redesigned_fm_play_the_all_time)
    TextView mAllTime;
    @BindView(R.id.redesigned_fm_play_the_progress)
    SeekBar mSeekBarProgress;
    @BindView(R.id.redesigned_fm_comment_change_lower_img)
    ImageView mChangeLowerImg;
    @BindView(R.id.redesigned_fm_play_do_like_img)
    ImageView mLikeImg;
    @BindView(R.id.redesigned_fm_play_do_like_tv)
    TextView mLikeTv;
    @BindView(R.id.redesigned_fm_play_do_not_like_tv)
    TextView mNotLikeTv;
    @BindView(R.id.redesigned_fm_play_do_not_like_img)
    ImageView mNotLikeImg;
    @BindView(R.id.redesigned_fm_count_down_one_hour_tv)
    TextView minutes60;
    @BindView(R.id.redesigned_fm_comment_send_tv)
    TextView mSendTv;
    @BindView(R.id.redesigned_fm_play_little_go_on)
    RelativeLayout mLittleGoOn;
    @BindView(R.id.redesigned_fm_count_down_45_minutes_tv)
    TextView minutes45;
    @BindView(R.id.redesigned_fm_list_play_rl)
    RelativeLayout mFmListRl;
    @BindView(R.id.redesigned_fm_comment_and_send_rl)
    RelativeLayout mCommentAndSendRL;
    @BindView(R.id.redesigned_fm_count_down_rl)
    RelativeLayout mCountDownRl;
    @BindView(R.id.redesigned_fm_comment_title_rl)
    RelativeLayout mCommentTitleRl;
    @BindView(R.id.redesigned_fm_comment_title_dismiss)
    TextView mDismissTv;
    @BindView(R.id.redesigned_fm_comment_the_last_size)
    TextView mTheLastSizeTv;
    @BindView(R.id.redesigned_fm_comment_rl)
    RelativeLayout mCommentRl;
    @BindView(R.id.redesigned_fm_little_play_author_play)
    CircleImageView mLittlePlayImg;
    @BindView(R.id.redesigned_fm_play_do_like_rl)
    RelativeLayout mLikeRl;
    @BindView(R.id.redesigned_fm_play_do_not_like_rl)
    RelativeLayout mNotLikeRl;
    @BindView(R.id.redesigned_fm_sliding_layout)
    FMSlidingUpPanelLayout mLayout;
    @BindView(R.id.redesigned_fm_play_download_img)
    ImageView mDownloadImg;
    @BindView(2131624483)
    TextView playcolckTimeTv;
    @BindView(R.id.redesigned_fm_play_little_pause_or_playing)
    ImageView mLittlePlayOrPause;
    @BindView(R.id.redesigned_fm_play_little_playing_name)
    TextView mLittleTitleTv;
    @BindView(R.id.redesigned_fm_list_to_choose)
    MaxListView mFmListListView;
    @BindView(R.id.redesigned_fm_comment_send_tv_in_top)
    TextView mSendTopTv;
    @BindView(R.id.redesigned_fm_comment_edit)
    EditText mCommentEdt;
    @BindView(R.id.redesigned_fm_comment_change_larger_img)
    ImageView mChangeLargerImg;
    @BindView(R.id.redesigned_fm_comment_the_last_size_with_larger)
    TextView mTheLastSizeWithLargerTv;
    @BindView(R.id.redesigned_fm_comment_click_gone_in_top)
    View mClickCommentGoneView;
    @BindView(R.id.redesigned_fm_count_down_click_gone)
    View mClickListGoneView;
    @BindView(R.id.redesigned_fm_play_comment_proress_layout)
    ProgressLayout mProgressLayout;
    @BindView(R.id.redesigned_fm_list_title_ll)
    LinearLayout mCommentWithPraiseLl;
    ArrayList<FMCommentItemBean> comments = new ArrayList<FMCommentItemBean>();
    FMDetailsEntity detailsEntity;
    FMCommentBean commentBean;
    FMPlayCommentAdapter commentAdapter;
    FMPlayDetailBean playDetail;
    FMCommentItemBean replyTarget;
    private boolean isCommentMode = false;//是否显示下面输入框
    ArrayList<FMPlayDetailBean> playList = new ArrayList<FMPlayDetailBean>();
    private FMPlayListAdapter playListAdapter;
    /**
     * isSeeking is true while the user drags, so progress events do not move the thumb. isSeekable
     * turns true on the first progress event for the shown FM while the service reports prepared.
     * Until then, releasing the bar snaps it back to 0.
     */
    private boolean isSeeking = false;
    private boolean isSeekable = false;
    boolean isPlayRequested = false;//是否需要播放
    IAccountManager accountManager;
    CustomDialog watchNetDialog;
    private boolean isPlaying = false;
    private List<FMDownloadInfo> downloadedList = new ArrayList<FMDownloadInfo>();
    private List<FMDownloadInfo> downloadingList = new ArrayList<FMDownloadInfo>();
    /**
     * Scratch flags for the offline walk. checkPlaylistDownloaded sets isInPlaylist and
     * handlePlayToggle clears it. checkDownloadedById sets isDownloadedPending and playWithBean
     * clears it once used.
     */
    private boolean isInPlaylist = false;
    private boolean isResumed = false;
    private boolean isDownloadedPending = false;
    /**
     * 0 means no skip, 1 previous, 2 next. It is set by the skip buttons and by the service's
     * reset event. While it is non-zero, refreshPlayView keeps the current playList and the list
     * already given to PlaylistManager instead of replacing them from the detail.
     */
    private int shiftDirection = 0;

    CustomDialog downloadNetDialog;

    DownloadManager downloadManager;
    FMDownloadInfo downloadInfo;
    int replyId;
    String commentContent;
    private int replyParentId;
    /**
     * Last values seen on the custom timer wheels, starting at "00". Each wheel callback compares
     * its new value with the other field to decide whether submit is enabled.
     */
    String pickHour = "00";
    String pickMinute = "00";

    /**
     * One full turn every rotatePeriod (28 000 ms) at constant speed, repeating without end. The
     * animator is started here and loadIntentData pauses it immediately, so later code only calls
     * resumeRotate and pauseRotate.
     */
    private void initRotateAnimator() {
        rotateAnimator = ObjectAnimator.ofFloat(mPlayImg, "rotation", 0.0f, 360.0f);
        rotateAnimator.setDuration(rotatePeriod);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.start();
    }

    /**
     * Animator pause and resume exist only from KITKAT on. On older devices start replays the spin
     * from 0 degrees and pauseRotate's end jumps it to the end value, so the cover angle is not
     * kept.
     */
    private void resumeRotate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rotateAnimator.resume();
        } else {
            rotateAnimator.start();
        }
    }

    private void pauseRotate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rotateAnimator.pause();
        } else {
            rotateAnimator.end();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fm_activity_fm_play;
    }

    /**
     * Order matters. The download lists and loadIntentData must set currentId, prePage and rid,
     * and create the animator, header and seek bar, before the presenter requests the detail and
     * comment page 1. The playback and timer services are started after those requests are issued.
     */
    @Override
    protected void initEventAndData() {
        isResumed = false;
        downloadManager = DownloadManager.getInstance();
        downloadedList = downloadManager.getFinishedList();
        downloadingList = downloadManager.getUnfinishedList();
        loadIntentData();
        mPresenter.loadPlayDetail(currentId, prePage, rid);
        mPresenter.loadComments(currentId, pageIndex);
        startApolloService();
        startTimePickerService();
    }

    /**
     * Prepares the screen before any data arrives. It shows the loading view, resolves the FM id
     * and the download record, reads the remaining extras, wires comment paging, attaches the list
     * header, binds the empty playlist adapter and sets up the seek bar.
     */
    private void loadIntentData() {
        initRotateAnimator();
        pauseRotate();
        showLoading("");
        accountManager = (IAccountManager) Router.getInstance().build("/user/defaultProvider").navigation();
        Intent intent = getIntent();
        // A notification launch follows whatever id the playback service is on and ignores the id
        // extra.
        if (getIntent().getBooleanExtra("fromNotification", false)) {
            currentId = FMApolloService.currentId;
        } else if (intent != null) {
            fmIdText = intent.getStringExtra("id");
            // Accepts an id with a prefix. The text after the first "id" plus one more character
            // is kept, so "id=123" becomes "123", while a plain "123" is used as is.
            // Integer.valueOf then needs digits only.
            if (!TextUtils.isEmpty(fmIdText) && fmIdText.contains("id")) {
                int startIndex = fmIdText.indexOf("id");
                fmIdText = fmIdText.substring(startIndex + 3);
            }
            currentId = Integer.valueOf(fmIdText);
        }
        // 取本地下载信息
        if (currentId != 0) {
            downloadInfo = DownloadManager.getInstance().findByLessonId(String.valueOf(currentId));
        }
        value = String.valueOf(currentId);
        if (intent != null) {
            prePage = intent.getIntExtra("prepage", 0);
            rid = intent.getIntExtra("rid", 0);
            isFastEnter = intent.getBooleanExtra("isfastenter", false);
        }
        pageIndex = 1;
        // Each load-next advances pageIndex before requesting that page. showActionResult can move
        // pageIndex back, which makes the next load repeat a page.
        autoLoadListView.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
            @Override
            public void onLoadNext() {
                pageIndex++;
                mPresenter.loadComments(currentId, pageIndex);
            }
        });
        // The header is added here, before refreshCommentList first calls setAdapter. Older
        // ListView versions reject addHeaderView after an adapter is set.
        autoLoadListView.hideFooter();
        inflateHeader();
        autoLoadListView.addHeaderView(headerView);
        // playList is still empty at this point. Binding the adapter now lets playFromList and the
        // popup later just notify it.
        refreshPlayList();
        initSeekBar();
        mFmListListView.setListViewHeight(DisplayUtils.dipToPx(this, 380));
    }

    //进度条设置
    private void initSeekBar() {
        // Without fm_detail access the bar stays disabled and gets neither a max nor a listener.
        // With access, its range is 0 to 1000, the per-mille scale that start() computes progress
        // in.
        if (!MemberAccess.hasAccess("spirit", "fm_detail")) {
            mSeekBarProgress.setEnabled(false);
        } else {
            mSeekBarProgress.setEnabled(true);
            mSeekBarProgress.setMax(1000);
            mSeekBarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    isSeeking = false;
                    if (isSeekable) {
                        // Posts the raw 0 to 1000 bar position, not a time, on the seek tag.
                        EventBus.getDefault().post(seekBar.getProgress(), "org.fm.seek");
                    } else {
                        mSeekBarProgress.setProgress(0);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    isSeeking = true;
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }
            });
        }

    }

    //开启fm后台服务
    private void startApolloService() {
        // Without access only the permission tip is shown and the playback service is not started.
        // Any exception from startService is logged and swallowed.
        if (!MemberAccess.hasAccess("spirit", "fm_detail")) {
            PermissionTipDialog.show(mContext);
        } else {
            try {
                startService(new Intent(this, FMApolloService.class));
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    //开启定时器服务
    private void startTimePickerService() {
        // Started for every user, unlike the playback service. Exceptions are logged, not thrown.
        try {
            startService(new Intent(this, TimePickerService.class));
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Copies the detail's own like and dislike counts and flags into a bean, so they render
     * through the same updateLikeButtons path as presenter results. Click tracking only fires
     * there if a like request is still pending (likeAction non-zero).
     */
    private void buildPraiseBean() {
        FMPariseOrdownBean pariseOrdownBean = new FMPariseOrdownBean();
        pariseOrdownBean.ismydown = playDetail.ismydown;
        pariseOrdownBean.ismyup = playDetail.ismyup;
        pariseOrdownBean.down = playDetail.down;
        pariseOrdownBean.up = playDetail.up;
        updateLikeButtons(pariseOrdownBean);
    }

    /**
     * Rebuilds the player for the current playDetail and currentId. It re-reads the download
     * lists, sets the download icon, and switches to the local file when a finished download
     * exists. It then fills title, images and times, replaces the playlist unless a skip is under
     * way, and syncs the playing flags. After 500 ms it may start playback. Callers are
     * showPlayDetail, playFromList and the cached path in showError.
     */
    private void refreshPlayView() {
        downloadManager = DownloadManager.getInstance();
        downloadedList = downloadManager.getFinishedList();
        downloadingList = downloadManager.getUnfinishedList();
        if (currentId != 0) {
            downloadInfo = DownloadManager.getInstance().findByLessonId(String.valueOf(currentId));
        }
        value = String.valueOf(currentId);
        // downloadInfo ends non-null only when a finished record's file exists and applyLocalFile
        // succeeded. Unfinished, missing or unusable records reset it to null. A null value makes
        // updateSeekProgress treat the FM as streamed and lets downloadCurrent start a download.
        if (downloadInfo != null) {
            for (int i = 0; i < downloadedList.size(); i++) {
                if (currentId == Integer.valueOf(downloadedList.get(i).getLessonId())) {
                    mDownloadImg.setImageResource(R.drawable.redesigned_fm_play_downloaded);
                }
            }
            for (int i = 0; i < downloadingList.size(); i++) {
                if (currentId == Integer.valueOf(downloadingList.get(i).getLessonId())) {
                    ImageLoaderFactory.getInstance().loadResource(this, R.drawable.redesigned_fm_play_downloading, mDownloadImg);
                }
            }
            // The button stays disabled for any record found, including unfinished ones, even when
            // downloadInfo is cleared below.
            mDownloadImg.setEnabled(false);
            String filepath = downloadInfo.getFileSavePath();
            if (downloadInfo.getState() == DownloadState.FINISHED) {
                // 检查下载文件的有效性
                if (!FileUtils2.fileExists(filepath)) {
                    try {
                        // A finished record whose file no longer exists is deleted. A DbException
                        // is only logged, and downloadInfo is cleared either way.
                        downloadManager.deleteDownload(downloadInfo);
                    } catch (DbException e) {
                        Logger.e(e);
                    }
                    downloadInfo = null;
                } else {
                    if (!applyLocalFile(filepath)) {
                        downloadInfo = null;
                    }
                }
            } else {
                downloadInfo = null;
            }
        } else {
            mDownloadImg.setEnabled(true);
            mDownloadImg.setImageResource(R.drawable.redesigned_fm_play_download);
        }
        if (playDetail != null) {
            // Titles over 16 characters here, or over 10 for the mini bar, are put in the selected
            // state, which a marquee-ellipsized TextView needs before it scrolls.
            if (playDetail.title != null && playDetail.title.length() > 16) {
                mTitleTv.setSelected(true);
            } else {
                mTitleTv.setSelected(false);
            }
            mTitleTv.setText(playDetail.title);
            if (!TextUtils.isEmpty(playDetail.anchorimg)) {
                ImageLoaderFactory.getInstance().loadImage(this, playDetail.anchorimg, mAuthorImg);
            } else {
                mAuthorImg.setImageResource(R.mipmap.zixun);
            }
            mAuthorName.setText(playDetail.anchor);
            if (!TextUtils.isEmpty(playDetail.newappdetailimg)) {
                ImageLoaderFactory.getInstance().loadImage(this, playDetail.newappdetailimg, mPlayImg);
                ImageLoaderFactory.getInstance().loadImage(this, playDetail.newappdetailimg, mLittlePlayImg);
            } else {
                mPlayImg.setImageResource(R.mipmap.zixun);
                mLittlePlayImg.setImageResource(R.mipmap.zixun);
            }
            mPlayTime.setText("00:00");
            mAllTime.setText(playDetail.playtime);
            // The playlist is replaced from playfmlist only when no skip is pending. During a skip
            // (shiftDirection 1 or 2), playList and the list held by PlaylistManager stay as they
            // were.
            if (shiftDirection == 0) {
                if (null != playDetail.playfmlist) {
                    playList.clear();
                    playList.addAll(playDetail.playfmlist);
                    PlaylistManager.replacePlaylist(playList);
                }

            }
            mLittleTitleTv.setText(playDetail.title);
            if (playDetail.title != null && playDetail.title.length() > 10) {
                mLittleTitleTv.setSelected(true);
            } else {
                mLittleTitleTv.setSelected(false);
            }
            buildPraiseBean();
        }
        // Runs after any list replacement so the new entries get the playing flag and
        // PlaylistManager.index points into them.
        syncPlayingState();
        initSlidingPanel();
        // Auto-play needs Wi-Fi, a local file (isloc), or the GNET_CAN_WATCH consent that the
        // mobile-data dialog stores. Otherwise the screen waits for the play button.
        if (CommonHelper.NetworkType.WIFI == CommonHelper.getNetworkType(this)
                || playDetail.isloc
                || (boolean) SpUtils.getShare(this, "GNET_CAN_WATCH", false)) {
            // The check runs 500 ms later, and nothing starts if FMApolloService.instance is still
            // null then. With at most one playlist entry it always starts. With more entries it
            // starts only when the service is on another id, or when the service is paused and the
            // screen was not fast-entered.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (FMApolloService.instance != null) {
                        if (playList.size() <= 1) {
                            startPlayback();
                        } else if (FMApolloService.currentId != currentId
                                || !FMApolloService.instance.isPlayingNow() && !isFastEnter) {
                            startPlayback();
                        }
                    }

                }
            }, 500);

        }
        bindCommentWatcher();
        mProgressLayout.showContent();
    }

    /**
     * Sets the playing icons and resumes the rotation before the service reports any progress.
     * isPlayRequested makes a later mobile-data dialog event show that dialog again.
     */
    private void startPlayback() {
        mImgPlay.setImageDrawable(getResources().getDrawable(R.drawable.redesigned_fm_play_playing));
        mLittlePlayOrPause.setImageDrawable(getResources().getDrawable(R.drawable.redesigned_fm_play_little_playing));
        EventBus.getDefault().post(playDetail, "org.fm.play");
        resumeRotate();
        isPlayRequested = true;
    }

    /**
     * Routes playback through a fixed cache file, music.m4a under the app cache's ewt360/fm
     * directory. mp3url becomes that cache path, locfilepath keeps the download's path, and isloc
     * marks the detail local. An existing cache file is deleted first when the service reports no
     * player. If ensureFileExists yields null, false is returned and the caller drops
     * downloadInfo.
     */
    private boolean applyLocalFile(String localpath) {
        String cachefilepath = FileUtils2.createDirectory(FileUtils2.getAppCacheDir(this) + "/ewt360/fm").getPath() + "/music.m4a";
        File file = FileUtils2.ensureFile(cachefilepath);
        if (file != null && file.exists()) {
            if (FMApolloService.instance != null && FMApolloService.instance.isPlayerNull()) {
                file.delete();
            }
        }
        file = FileUtils2.ensureFileExists(file);
        if (file == null) {
            return false;
        }
        playDetail.locfilepath = localpath;
        playDetail.mp3url = file.getPath();
        playDetail.isloc = true;
        return true;
    }

    private boolean isSlidingPanelInited = false;

    /**
     * Guarded so repeated refreshPlayView calls register only one listener. Leaving COLLAPSED or
     * reaching EXPANDED hides the mini player bar and refreshes the comments. Any other state
     * change shows the bar.
     */
    private void initSlidingPanel() {
        if (isSlidingPanelInited) {
            return;
        }
        isSlidingPanelInited = true;
        mLayout.addPanelSlideListener(new FMSlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, FMSlidingUpPanelLayout.PanelState previousState, FMSlidingUpPanelLayout.PanelState newState) {
                if (previousState == FMSlidingUpPanelLayout.PanelState.COLLAPSED || newState == FMSlidingUpPanelLayout.PanelState.EXPANDED) {
                    if (comments != null && commentAdapter != null) {
                        commentAdapter.notifyDataSetChanged();
                    }
                    mLittleGoOn.setVisibility(View.GONE);
                } else {
                    mLittleGoOn.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Inflates the comment-list header once and keeps its text views. bindHeaderData fills them
     * later, once playDetail exists.
     */
    private void inflateHeader() {
        headerView = View.inflate(this, R.layout.fm_play_litter_play, null);
        descriptionTv = (TextView) headerView.findViewById(R.id.redesigned_fm_play_little_description);
        columnNameTv = (TextView) headerView.findViewById(R.id.redesigned_fm_play_little_description_column_name);
        commentCountTv = (TextView) headerView.findViewById(R.id.redesigned_fm_play_little_comment_all_num);
        gotoColumnTv = (TextView) headerView.findViewById(R.id.redesigned_fm_play_little_description_goto_column);
    }

    // 下面内容需要在数据加载之后才刷新
    private void bindHeaderData() {
        // Assumes playDetail is non-null. The click listener reads playDetail at click time, so it
        // opens the column (by tagid) of whichever FM is current.
        descriptionTv.setText(playDetail.descript);
        columnNameTv.setText(playDetail.tag);
        commentCountTv.setText("评论（" + CountFormatter.formatCount(playDetail.rep) + "）");
        gotoColumnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColumnDetailActivity.start(FMPlayActivity.this, playDetail.tagid, 1);
            }
        });
    }

    /**
     * The first call binds an adapter over the shared comments list. Later calls only notify, so
     * comments must be changed in place and never reassigned.
     */
    private void refreshCommentList() {
        if (commentAdapter == null) {
            commentAdapter = new FMPlayCommentAdapter(this, comments);
            autoLoadListView.setAdapter(commentAdapter);
        } else {
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern for playList, which refreshPlayView also changes in place with clear and
     * addAll.
     */
    private void refreshPlayList() {
        if (playListAdapter == null) {
            playListAdapter = new FMPlayListAdapter(this, playList);
            mFmListListView.setAdapter(playListAdapter);
        } else {
            playListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One ButterKnife handler for every tappable view. The download, skip, play/pause, playlist,
     * like, dislike, comment and send actions check fm_detail access first and show a permission
     * tip when it is missing.
     */
    @OnClick({R.id.redesigned_fm_title_back, R.id.redesigned_fm_play_author, R.id.redesigned_fm_play_download_img, R.id.redesigned_fm_play_words_img,
            R.id.redesigned_fm_play_clock_img, R.id.fm_count_down_close, R.id.fm_count_down_no, R.id.fm_count_down_15_minutes,
            R.id.fm_count_down_30_minutes, R.id.fm_count_down_45_minutes, R.id.fm_count_down_60_minutes, R.id.fm_count_down_for_yourself,
            R.id.redesigned_fm_play_previous_img, R.id.redesigned_fm_play_playing_or_pause_img, R.id.redesigned_fm_play_little_pause_or_playing,
            R.id.redesigned_fm_play_the_next_img, R.id.redesigned_fm_play_column_img, R.id.redesigned_fm_list_click_gone, R.id.redesigned_fm_count_down_click_gone,
            R.id.redesigned_fm_play_do_like_rl, R.id.redesigned_fm_play_do_not_like_rl, R.id.redesigned_fm_list_play_close_rl, R.id.redesigned_fm_comment_tv, R.id.redesigned_fm_comment_send_tv_in_top,
            R.id.redesigned_fm_comment_change_lower_img_in_top, R.id.redesigned_fm_comment_change_larger_img, R.id.redesigned_fm_comment_send_tv, R.id.redesigned_fm_comment_click_gone, R.id.redesigned_fm_comment_title_dismiss})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.redesigned_fm_title_back:
                finish();
                break;
            case R.id.redesigned_fm_play_author:
                break;
            case R.id.redesigned_fm_play_download_img://下载
                if (!MemberAccess.hasAccess("spirit", "fm_detail")) {
                    PermissionTipDialog.show(mContext);
                } else {
                    downloadCurrent();
                }
                break;
            case R.id.redesigned_fm_play_words_img://评论
                break;
            case R.id.redesigned_fm_play_clock_img:
                showCountDownPanel();
                break;
            case R.id.redesigned_fm_count_down_click_gone:
            case R.id.fm_count_down_close:
                mCountDownRl.setVisibility(View.GONE);
                break;
            // Option 1 (no timer) clears the option rows, hides the clock text and posts an empty
            // string on the TIME_PICKER_NO_TIME_TO_SERVICE tag.
            case R.id.fm_count_down_no:
                resetCountDownText();
                countDownMode = 1;
                HashMap<String, Object> reportMap1 = new HashMap<>();
                reportMap1.put("set_time", 1);
                Moses.trackClick("4.3.4", reportMap1);
                playcolckTimeTv.setVisibility(View.INVISIBLE);
                mCountDownRl.setVisibility(View.GONE);
                EventBus.getDefault().post("", "TIME_PICKER_NO_TIME_TO_SERVICE");
                break;
            // Modes 2 to 5 post their length in milliseconds, for example 15 × 60 × 1000 = 900000
            // for 15 minutes. Updates that later arrive on the com.timepicker.to.activity tag are
            // shown by initplaycolckTimeTvShowTime.
            case R.id.fm_count_down_15_minutes:
                countDownMode = 2;
                startCountDown(15 * 60 * 1000);
                HashMap<String, Object> reportMap2 = new HashMap<>();
                reportMap2.put("set_time", 2);
                Moses.trackClick("4.3.4", reportMap2);
                break;
            case R.id.fm_count_down_30_minutes:
                countDownMode = 3;
                startCountDown(30 * 60 * 1000);
                HashMap<String, Object> reportMap3 = new HashMap<>();
                reportMap3.put("set_time", 3);
                Moses.trackClick("4.3.4", reportMap3);
                break;
            case R.id.fm_count_down_45_minutes:
                countDownMode = 4;
                startCountDown(45 * 60 * 1000);
                HashMap<String, Object> reportMap4 = new HashMap<>();
                reportMap4.put("set_time", 4);
                Moses.trackClick("4.3.4", reportMap4);
                break;
            case R.id.fm_count_down_60_minutes:
                countDownMode = 5;
                startCountDown(60 * 60 * 1000);
                HashMap<String, Object> reportMap5 = new HashMap<>();
                reportMap5.put("set_time", 5);
                Moses.trackClick("4.3.4", reportMap5);
                break;
            // Mode 6 is set before the picker opens, so it stays 6 even if no time is picked.
            case R.id.fm_count_down_for_yourself:
                countDownMode = 6;
                showCustomTimePicker();
                break;
            case R.id.redesigned_fm_play_previous_img:
                if (!MemberAccess.hasAccess("spirit", "fm_detail")) {
                    PermissionTipDialog.show(mContext);
                } else {
                    // shiftDirection 1 keeps refreshPlayView from replacing the playlist. Offline,
                    // handlePlayToggle walks to a downloaded neighbour or pauses. Online,
                    // PlaylistManager.previous() is played directly.
                    shiftDirection = 1;
                    if (!NetworkBehavior.getState().isConnected()) {
                        handlePlayToggle();
                    } else {
                        playFromList(PlaylistManager.previous());
                        HashMap<String, Object> reportMap = new HashMap<>();
                        reportMap.put("shift_video", 1);
                        Moses.trackClick("4.3.5", reportMap);
                    }
                }
                break;
            case R.id.redesigned_fm_play_playing_or_pause_img:
            case R.id.redesigned_fm_play_little_pause_or_playing:
                if (!MemberAccess.hasAccess("spirit", "fm_detail")) {
                    PermissionTipDialog.show(mContext);
                } else {
                    togglePlay();
                }
                break;
            case R.id.redesigned_fm_play_the_next_img:
                if (!MemberAccess.hasAccess("spirit", "fm_detail")) {
                    PermissionTipDialog.show(mContext);
                } else {
                    // Mirror of previous: direction 2 and PlaylistManager.next().
                    shiftDirection = 2;
                    if (!NetworkBehavior.getState().isConnected()) {
                        handlePlayToggle();
                    } else {
                        playFromList(PlaylistManager.next());
                        HashMap<String, Object> reportMap = new HashMap<>();
                        reportMap.put("shift_video", 2);
                        Moses.trackClick("4.3.5", reportMap);
                    }
                }
                break;
            case R.id.redesigned_fm_play_column_img:
                if (!MemberAccess.hasAccess("spirit", "fm_detail")) {
                    PermissionTipDialog.show(mContext);
                } else {
                    Moses.trackClick("4.3.8", null);
                    mFmListRl.setVisibility(View.VISIBLE);
                    if (playListAdapter != null)
                        playListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.redesigned_fm_list_click_gone:
            case R.id.redesigned_fm_list_play_close_rl:
                mFmListRl.setVisibility(View.GONE);
                break;
            case R.id.redesigned_fm_play_do_like_rl:
                if (!MemberAccess.hasAccess("spirit", "fm_detail")) {
                    PermissionTipDialog.show(mContext);
                } else {
                    // Both buttons stay disabled until updateLikeButtons or showLoadError
                    // re-enables them. likeAction records which button was tapped so the tracking
                    // in updateLikeButtons can tell like from dislike.
                    mLikeRl.setEnabled(false);
                    mNotLikeRl.setEnabled(false);
                    mPresenter.praise(currentId);
                    likeAction = 1;
                }
                break;
            case R.id.redesigned_fm_play_do_not_like_rl:
                if (!MemberAccess.hasAccess("spirit", "fm_detail")) {
                    PermissionTipDialog.show(mContext);
                } else {
                    mLikeRl.setEnabled(false);
                    mNotLikeRl.setEnabled(false);
                    mPresenter.cancelPraise(currentId);
                    likeAction = 2;
                }
                break;
            case R.id.redesigned_fm_comment_tv:
                if (!MemberAccess.hasAccess("spirit", "fm_detail")) {
                    PermissionTipDialog.show(mContext);
                } else {
                    // A top-level comment uses a fresh bean with replytype 1. Replies instead come
                    // through onCommentReply, which makes the tapped comment the target.
                    replyTarget = new FMCommentItemBean();
                    replyTarget.replytype = 1;
                    isCommentMode = true;
                    mCommentWithPraiseLl.setVisibility(View.GONE);
                    mCommentRl.setVisibility(View.VISIBLE);
                    mCommentEdt.setHint("留下你的想法吧");
                    showCommentInput();
                }
                break;
            case R.id.redesigned_fm_comment_change_larger_img:
                isCommentMode = true;
                enlargeCommentPanel();
                break;
            case R.id.redesigned_fm_comment_change_lower_img_in_top:
                isCommentMode = true;
                shrinkCommentPanel();
                break;
            // Leaves comment mode without resizing the editor. The title dismiss below also
            // shrinks it back.
            case R.id.redesigned_fm_comment_click_gone:
                hideCommentInput();
                isCommentMode = false;
                break;
            case R.id.redesigned_fm_comment_title_dismiss:
                hideCommentInput();
                isCommentMode = false;
                shrinkCommentPanel();
                break;
            case R.id.redesigned_fm_comment_send_tv:
            case R.id.redesigned_fm_comment_send_tv_in_top:
                if (!MemberAccess.hasAccess("spirit", "fm_detail")) {
                    PermissionTipDialog.show(mContext);
                } else {
                    sendComment();
                }

                break;
        }
    }

    /**
     * The timer panel is also gated by access and tracked on open.
     */
    private void showCountDownPanel() {
        if (!MemberAccess.hasAccess("spirit", "fm_detail")) {
            PermissionTipDialog.show(mContext);
        } else {
            Moses.trackClick("4.3.3", null);
            mCountDownRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets every option row, then writes the remaining time into the row for countDownMode. For
     * example, mode 3 shows "30分钟(" plus TimeFormatter's text plus ")" in blue. Mode 1 only
     * resets, and mode 0 leaves the rows untouched.
     */
    private void updateCountDownText(Long time) {
        if (countDownMode == 1) {
            resetCountDownText();
        } else if (countDownMode == 2) {
            resetCountDownText();
            minutes15.setText("15分钟(" + TimeFormatter.formatDuration(time) + ")");
            minutes15.setTextColor(getResources().getColor(R.color.color_0096F6));
        } else if (countDownMode == 3) {
            resetCountDownText();
            minutes30.setText("30分钟(" + TimeFormatter.formatDuration(time) + ")");
            minutes30.setTextColor(getResources().getColor(R.color.color_0096F6));
        } else if (countDownMode == 4) {
            resetCountDownText();
            minutes45.setText("45分钟(" + TimeFormatter.formatDuration(time) + ")");
            minutes45.setTextColor(getResources().getColor(R.color.color_0096F6));
        } else if (countDownMode == 5) {
            resetCountDownText();
            minutes60.setText("60分钟(" + TimeFormatter.formatDuration(time) + ")");
            minutes60.setTextColor(getResources().getColor(R.color.color_0096F6));
        } else if (countDownMode == 6) {
            resetCountDownText();
            minutesYourself.setText("自定义时间(" + TimeFormatter.formatDuration(time) + ")");
            minutesYourself.setTextColor(getResources().getColor(R.color.color_0096F6));
        }
    }

    @BindView(R.id.redesigned_fm_count_down_15_minutes_tv)
    TextView minutes15;
    @BindView(R.id.redesigned_fm_count_down_30_minutes_tv)
    TextView minutes30;
    @BindView(R.id.redesigned_fm_count_down_for_yourself_tv)
    TextView minutesYourself;

    /**
     * Puts all five option rows back to their plain label and grey color.
     */
    private void resetCountDownText() {
        minutes15.setText("15分钟");
        minutes15.setTextColor(getResources().getColor(R.color.color_434f59));
        minutes30.setText("30分钟");
        minutes30.setTextColor(getResources().getColor(R.color.color_434f59));
        minutes45.setText("45分钟");
        minutes45.setTextColor(getResources().getColor(R.color.color_434f59));
        minutes60.setText("60分钟");
        minutes60.setTextColor(getResources().getColor(R.color.color_434f59));
        minutesYourself.setText("自定义时间");
        minutesYourself.setTextColor(getResources().getColor(R.color.color_434f59));
    }

    /**
     * Hides the panel, shows the clock text and posts the duration in milliseconds. It does not
     * set countDownMode, so callers set that first.
     */
    private void startCountDown(long time) {
        mCountDownRl.setVisibility(View.GONE);
        playcolckTimeTv.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(time, "com.timepicker.to.service");
    }

    /**
     * Hours run 0 to 23 and minutes 0 to 59, starting at 00:00 with submit disabled. The wheel
     * listeners enable submit only while the last seen hour and minute are not both "00".
     */
    private void showCustomTimePicker() {
        final HourMinutePicker picker = new HourMinutePicker(this, 3);
        picker.setCanceledOnTouchOutside(false);
        picker.setUseWeight(false);
        picker.setRangeStart(0, 0);
        picker.setRangeEnd(23, 59);
        picker.setSelectedItem(0, 0);
        picker.setTopLineVisible(false);
        picker.setOnTimePickListener(new HourMinutePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String min) {
                // The hour and minute strings are joined, for example "01" and "30" give "0130",
                // and TimeFormatter.parseDuration turns that text into the duration posted.
                startCountDown(TimeFormatter.parseDuration(hour + min));
                HashMap<String, Object> reportMap6 = new HashMap<>();
                reportMap6.put("set_time", 6);
                Moses.trackClick("4.3.4", reportMap6);
            }
        });
        picker.setOnWheelListener(new HourMinutePicker.OnWheelListener() {
            @Override
            public void onHourWheeled(int index, String item) {
                pickHour = item;
                if (item.equals("00") && pickMinute.equals("00")) {
                    picker.setSubmitBackgroundResource(R.drawable.fm_submit_unselect_bg);
                    picker.setSubmitEnabled(false);
                } else {
                    picker.setSubmitBackgroundResource(R.drawable.fm_submit_bg);
                    picker.setSubmitEnabled(true);
                }
            }

            @Override
            public void onMinuteWheeled(int index, String item) {
                pickMinute = item;
                if (pickHour.equals("00") && item.equals("00")) {
                    picker.setSubmitBackgroundResource(R.drawable.fm_submit_unselect_bg);
                    picker.setSubmitEnabled(false);
                } else {
                    picker.setSubmitBackgroundResource(R.drawable.fm_submit_bg);
                    picker.setSubmitEnabled(true);
                }
            }
        });
        picker.setSubmitEnabled(false);
        picker.setTextColor(getResources().getColor(R.color.color_333), getResources().getColor(R.color.color_ccc));
        picker.setDividerColor(getResources().getColor(R.color.color_dedede));
        picker.setTopHeight(50);
        picker.setTitleText("自定义播放时长");
        picker.setTitleTextSize(16);
        picker.setTitleTextColor(getResources().getColor(R.color.color_434f59));
        picker.setCancelTextColor(getResources().getColor(R.color.color_434f59));
        picker.setSubmitText("完成");
        picker.setSubmitTextSize(14);
        picker.setSubmitTextColor(getResources().getColor(R.color.white));
        picker.setSubmitBackground(getResources().getDrawable(R.drawable.fm_submit_unselect_bg));
        picker.setSubmitWidth(58);
        picker.setSubmitHeight(27);
        picker.show();
        mCountDownRl.setVisibility(View.GONE);
    }

    /**
     * Each update on this tag refreshes both the small clock text and the highlighted option row.
     */
    @Subscriber(tag = "com.timepicker.to.activity")
    public void initplaycolckTimeTvShowTime(Long time) {
        playcolckTimeTv.setText(TimeFormatter.formatDuration(time));
        updateCountDownText(time);
    }

    /**
     * The timer has ended, so the UI switches to paused: rows reset, pause icons, rotation paused,
     * clock text hidden. countDownMode is not cleared here.
     */
    @Subscriber(tag = "com.timepicker.endto.activity")
    public void initEndTime(String s) {
        resetCountDownText();
        mImgPlay.setImageDrawable(getResources().getDrawable(R.drawable.redesigned_fm_play_pause));
        mLittlePlayOrPause.setImageDrawable(getResources().getDrawable(R.drawable.redesigned_fm_play_little_pause));
        pauseRotate();
        playcolckTimeTv.setVisibility(View.INVISIBLE);
    }

    /**
     * Offline fallback for skips and track end. If any finished download is in playList,
     * playWithBean walks in shiftDirection to a downloaded item. Otherwise the current FM is
     * paused, the icons updated and the service's foreground playback stopped.
     */
    private void handlePlayToggle() {
        checkPlaylistDownloaded();
        if (isInPlaylist) {
            if (shiftDirection == 1) {
                playWithBean(PlaylistManager.previous());
            } else if (shiftDirection == 2) {
                playWithBean(PlaylistManager.next());
            }
            // Both flags are cleared after a walk, so the next offline skip starts fresh.
            shiftDirection = 0;
            isInPlaylist = false;
        } else {
            mImgPlay.setImageDrawable(getResources().getDrawable(R.drawable.redesigned_fm_play_pause));
            mLittlePlayOrPause.setImageDrawable(getResources().getDrawable(R.drawable.redesigned_fm_play_little_pause));
            EventBus.getDefault().post(playDetail.id, "org.fm.pause");
            pauseRotate();
            if (FMApolloService.instance != null) {
                FMApolloService.instance.stopPlaybackForeground();
            }
        }
    }

    /**
     * A recursive walk. A bean that matches a finished download is played, while a miss steps once
     * more in shiftDirection and recurses. The walk stops without playing when PlaylistManager
     * returns null or shiftDirection is 0.
     */
    private void playWithBean(FMPlayDetailBean bean) {
        if (bean != null) {
            checkDownloadedById(bean);
            if (isDownloadedPending) {
                isDownloadedPending = false;
                shiftDirection = 0;
                playFromList(bean);
            } else {
                if (shiftDirection == 1) {
                    playWithBean(PlaylistManager.previous());
                } else if (shiftDirection == 2) {
                    playWithBean(PlaylistManager.next());
                }
            }
        }
    }

    /**
     * Sets isInPlaylist on the first playList id equal to a finished download's lesson id, parsed
     * as an integer. It never clears the flag, and it uses the downloadedList cached at the last
     * refresh.
     */
    private void checkPlaylistDownloaded() {
        for (int i = 0; i < downloadedList.size(); i++) {
            if (playList != null) {
                for (int j = 0; j < playList.size(); j++) {
                    if (playList.get(j).id == Integer.valueOf(downloadedList.get(i).getLessonId())) {
                        isInPlaylist = true;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Re-reads the finished list on each call, so downloads completed since the last refresh
     * count.
     */
    private void checkDownloadedById(FMPlayDetailBean bean) {
        downloadManager = DownloadManager.getInstance();
        downloadedList = downloadManager.getFinishedList();
        for (int i = 0; i < downloadedList.size(); i++) {
            if (bean.id == Integer.valueOf(downloadedList.get(i).getLessonId())) {
                isDownloadedPending = true;
                break;
            }
        }
    }

    /**
     * Rejects empty or whitespace-only text, and the watcher has already disabled send above 500
     * characters. Both send buttons stay disabled until the presenter reports back. For type 2 the
     * reply id is the tapped comment's id, for type 3 it is that comment's partid, and for type 1
     * replyId keeps its previous value.
     */
    private void sendComment() {
        if (commentLength <= 0 || mCommentEdt.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            mSendTv.setEnabled(false);
            mSendTopTv.setEnabled(false);
            commentContent = mCommentEdt.getText().toString().trim();
            if (replyTarget.replytype == 2) {
                replyId = replyTarget.id;
            } else if (replyTarget.replytype == 3) {
                replyId = replyTarget.partid;
            }
            mPresenter.submitComment(replyTarget.replytype, currentId, replyId, accountManager.getName(), mCommentEdt.getText().toString().trim(), replyTarget.realname, replyId);
        }
    }

    /**
     * Needs connectivity. A download starts only once the detail is loaded and no usable local
     * record exists. On mobile data without the stored GNET_CAN_DOWN consent, the confirmation
     * dialog comes first. The click is tracked even when nothing starts.
     */
    private void downloadCurrent() {
        com.umeng.analytics.MobclickAgent.onEvent(this, "fm_download");
        if (CommonHelper.isOnline(this)) {
            if (playDetail != null && downloadInfo == null) {
                if (!(boolean) SpUtils.getShare(this, "GNET_CAN_DOWN", false)
                        && CommonHelper.getNetworkType(this) == CommonHelper.NetworkType.MOBILE) {
                    showDownloadConfirm();
                } else {
                    doDownload();
                }
            }
        } else {
            Toast.makeText(this, "当前网络不可用！", Toast.LENGTH_SHORT)
                    .show();
        }
        Moses.trackClick("4.3.1", null);

    }

    /**
     * Same flag walk as updatePlayingState, but for currentId.
     */
    private void syncPlayingState() {
        for (int i = 0; i < playList.size(); i++) {
            if (currentId == playList.get(i).id) {
                PlaylistManager.index = i;
                playList.get(i).isplaying = true;
                playList.get(i).isplayed = true;
            } else {
                playList.get(i).isplaying = false;
            }
        }

    }

    /**
     * Switches the screen to another FM. The first time a bean is played, its share text is
     * requested and it is marked played. playDetail becomes the bean's clone with isencrypt
     * zeroed, then the screen and header are refreshed and comments restart from page 1.
     */
    private void playFromList(FMPlayDetailBean bean) {
        if (bean != null) {
            if (!bean.isplayed) {
                mPresenter.loadShareText(bean.id);
                bean.isplayed = true;
            }
            playDetail = (FMPlayDetailBean) bean.clone();
            if (playDetail != null) {
                playDetail.isencrypt = 0;
                currentId = playDetail.id;
                mSeekBarProgress.setProgress(0);
                refreshPlayView();
                bindHeaderData();
                // Cleared before the page-1 request because showComment appends to this list.
                comments.clear();
                pageIndex = 1;
                mPresenter.loadComments(bean.id, pageIndex);
                playListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Playlist item tap closes the popup. Offline, only items flagged isdownloaded may play; the
     * rest get a toast.
     */
    @Subscriber(tag = "FM_PLAY_NOW")
    public void onFmPlayNow(FMPlayDetailBean playDetailBean) {
        mFmListRl.setVisibility(View.GONE);
        if (!NetworkBehavior.getState().isConnected()) {
            if (playDetailBean.isdownloaded) {
                selectAndPlay(playDetailBean);
            } else {
                Toast.makeText(FMPlayActivity.this, "此FM暂未下载，请联网后重试", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            selectAndPlay(playDetailBean);
        }
    }

    /**
     * Flags the tapped id as playing in playList, sets currentId, then hands the bean to
     * playFromList.
     */
    private void selectAndPlay(FMPlayDetailBean playDetail) {
        for (int i = 0; i < playList.size(); i++) {
            if (playDetail.id == playList.get(i).id) {
                playList.get(i).isplaying = true;
            } else {
                playList.get(i).isplaying = false;
            }
        }
        this.playDetail = new FMPlayDetailBean();
        this.playDetail = playDetail;
        currentId = this.playDetail.id;
        playFromList(this.playDetail);
    }

    ObjectAnimator rotateAnimator;
    /**
     * 28 000 ms per full turn of the cover.
     */
    private static final int rotatePeriod = 28 * 1000;

    /**
     * Full-height editor with a 48 dp top margin and the size from getHeight/getWidth. The title
     * bar is shown, and the compact send button and enlarge icon are hidden. This mode's
     * remaining-count label appears only from 490 characters, the same threshold the watcher uses.
     */
    private void enlargeCommentPanel() {
        RelativeLayout.LayoutParams commentAndSendRLLayoutParams = (RelativeLayout.LayoutParams) mCommentAndSendRL.getLayoutParams();
        commentAndSendRLLayoutParams.topMargin = DisplayUtils.dipToPx(this, 48);
        commentAndSendRLLayoutParams.height = getHeight();
        mCommentAndSendRL.setLayoutParams(commentAndSendRLLayoutParams);
        mTheLastSizeTv.setVisibility(View.GONE);
        mCommentTitleRl.setVisibility(View.VISIBLE);
        mClickCommentGoneView.setVisibility(View.GONE);
        mSendTv.setVisibility(View.GONE);
        mChangeLargerImg.setVisibility(View.GONE);
        if (commentLength < 490) {
            mTheLastSizeWithLargerTv.setVisibility(View.GONE);
        } else {
            mTheLastSizeWithLargerTv.setVisibility(View.VISIBLE);
        }
        ViewGroup.LayoutParams commentEdtLayoutParams = mCommentEdt.getLayoutParams();
        commentEdtLayoutParams.height = getHeight();
        commentEdtLayoutParams.width = getWidth();
        mCommentEdt.setLayoutParams(commentEdtLayoutParams);
        mCommentEdt.setBackgroundColor(getResources().getColor(R.color.white));
        mCommentEdt.setPadding(0, DisplayUtils.dipToPx(this, 21), DisplayUtils.dipToPx(this, 12), 0);
    }

    /**
     * Restores the compact editor: a 96 dp container, a 276 × 76 dp edit box with its drawable
     * background, and the compact send button and enlarge icon.
     */
    private void shrinkCommentPanel() {
        RelativeLayout.LayoutParams commentAndSendRLLayoutParams = (RelativeLayout.LayoutParams) mCommentAndSendRL.getLayoutParams();
        commentAndSendRLLayoutParams.height = DisplayUtils.dipToPx(this, 96);
        mCommentAndSendRL.setLayoutParams(commentAndSendRLLayoutParams);
        mTheLastSizeWithLargerTv.setVisibility(View.GONE);
        mCommentTitleRl.setVisibility(View.GONE);
        mClickCommentGoneView.setVisibility(View.VISIBLE);
        mSendTv.setVisibility(View.VISIBLE);
        mChangeLargerImg.setVisibility(View.VISIBLE);
        if (commentLength < 490) {
            mTheLastSizeTv.setVisibility(View.GONE);
        } else {
            mTheLastSizeTv.setVisibility(View.VISIBLE);
        }
        ViewGroup.LayoutParams commentEdtLayoutParams = mCommentEdt.getLayoutParams();
        commentEdtLayoutParams.height = DisplayUtils.dipToPx(this, 76);
        commentEdtLayoutParams.width = DisplayUtils.dipToPx(this, 276);
        mCommentEdt.setLayoutParams(commentEdtLayoutParams);
        mCommentEdt.setBackgroundDrawable(getResources().getDrawable(R.drawable.redesigned_fm_comment_edit_bg));
        mCommentEdt.setPadding(DisplayUtils.dipToPx(this, 12), DisplayUtils.dipToPx(this, 8), 0, 0);
    }

    private void hideCommentInput() {
        mCommentRl.setVisibility(View.GONE);
        mCommentWithPraiseLl.setVisibility(View.VISIBLE);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mCommentEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Clears the text each time the input opens, so an earlier draft is dropped.
     */
    private void showCommentInput() {
        mCommentEdt.setFocusable(true);
        mCommentEdt.setFocusableInTouchMode(true);
        mCommentEdt.requestFocus();
        mCommentEdt.findFocus();
        mCommentEdt.setText("");
        ((InputMethodManager) mCommentEdt.getContext().getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(mCommentEdt, 0);
    }

    /**
     * Length set by the watcher's afterTextChanged. It is 0 until the first edit, which makes
     * sendComment refuse to send.
     */
    int commentLength;

    private boolean isCommentWatcherBound = false;

    /**
     * Guarded so the watcher is added once, however often refreshPlayView runs.
     */
    private void bindCommentWatcher() {
        if (isCommentWatcherBound) {
            return;
        }
        isCommentWatcherBound = true;
        TextWatcher commentChangeListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Both counters read 0 before every change until afterTextChanged sets the real
                // value or hides them.
                mTheLastSizeTv.setText(0 + "");
                mTheLastSizeWithLargerTv.setText(0 + "");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                commentLength = s.length();
                // Up to 500 characters, sending is enabled, and the remaining count appears from
                // 490 (495 shows 5). Above 500, the count turns negative in red (503 shows -3) and
                // both send buttons are disabled.
                if (s.length() <= 500) {
                    if (s.length() < 490) {
                        mTheLastSizeTv.setVisibility(View.GONE);
                        mTheLastSizeWithLargerTv.setVisibility(View.GONE);
                    } else {
                        mTheLastSizeTv.setVisibility(View.VISIBLE);
                        mTheLastSizeWithLargerTv.setVisibility(View.VISIBLE);
                        mTheLastSizeTv.setText(500 - commentLength + "");
                        mTheLastSizeWithLargerTv.setText(500 - commentLength + "");
                    }
                    mTheLastSizeTv.setTextColor(getResources().getColor(R.color.color_a7acb9));
                    mTheLastSizeWithLargerTv.setTextColor(getResources().getColor(R.color.color_a7acb9));
                    mSendTv.setEnabled(true);
                    mSendTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.redesigned_fm_comment_send_bg));
                    mSendTv.setTextColor(getResources().getColor(R.color.color_0096f6));
                    mSendTopTv.setEnabled(true);
                    mSendTopTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.redesigned_fm_comment_larger_send_bg));
                } else {
                    mTheLastSizeTv.setVisibility(View.VISIBLE);
                    mTheLastSizeWithLargerTv.setVisibility(View.VISIBLE);
                    mTheLastSizeTv.setTextColor(getResources().getColor(R.color.color_FF7373));
                    mTheLastSizeWithLargerTv.setTextColor(getResources().getColor(R.color.color_FF7373));
                    mSendTv.setEnabled(false);
                    mSendTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.redesigned_fm_comment_send_unclick_bg));
                    mSendTv.setTextColor(getResources().getColor(R.color.color_a7acb9));
                    mSendTopTv.setEnabled(false);
                    mSendTopTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.redesigned_fm_comment_larger_send_unclick_bg));
                    mTheLastSizeTv.setText(500 - s.length() + "");
                    mTheLastSizeWithLargerTv.setText(500 - s.length() + "");
                }

            }
        };
        mCommentEdt.addTextChangedListener(commentChangeListener);
    }

    /**
     * Branches on the service's static playing flag. When not playing, it starts unless offline
     * without a local file. When playing and the instance confirms it, it pauses. If the flag says
     * playing but the instance does not confirm, only an offline toast may appear.
     */
    private void togglePlay() {
        if (null != playDetail) {
            if (!FMApolloService.playing) {
                if (CommonHelper.NetworkType.OFFLINE.equals(CommonHelper.getNetworkType(this)) && !playDetail.isloc) {
                    Toast.makeText(this, "没有网络哟，请稍候重试!", Toast.LENGTH_SHORT).show();
                    return;
                }
                isPlayRequested = true;
                mImgPlay.setImageDrawable(getResources().getDrawable(R.drawable.redesigned_fm_play_playing));
                mLittlePlayOrPause.setImageDrawable(getResources().getDrawable(R.drawable.redesigned_fm_play_little_playing));
                resumeRotate();
                EventBus.getDefault().post(playDetail, "org.fm.play");
                isPlaying = true;
            } else if (FMApolloService.instance != null && FMApolloService.instance.isPlayingNow()) {
                com.umeng.analytics.MobclickAgent.onEvent(this, "fm_click_isplay");
                mImgPlay.setImageDrawable(getResources().getDrawable(R.drawable.redesigned_fm_play_pause));
                mLittlePlayOrPause.setImageDrawable(getResources().getDrawable(R.drawable.redesigned_fm_play_little_pause));
                EventBus.getDefault().post(playDetail.id, "org.fm.pause");
                pauseRotate();
                isPlaying = false;
            } else if (!NetworkBehavior.getState().isConnected()) {
                Toast.makeText(this, "没有网络哟，请稍候重试!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Progress from the service counts only for the FM shown and only once the service is
     * prepared. Any other event switches the screen to paused.
     */
    @Subscriber(tag = "org.fm.music.plan")
    public void start(FmPlayBean fmPlayBean) {
        if (playDetail != null && playDetail.id == fmPlayBean.id
                && FMApolloService.prepared) {
            isSeekable = true;
            // Progress is per mille of the duration, so 30 of 120 gives 250 on the bar's 0 to 1000
            // scale.
            int progress = (int) (fmPlayBean.currentDuration * 1000
                    / fmPlayBean.duration);
            // Updates stop once current + 1 reaches the duration, for example at 119 of 120.
            if (fmPlayBean.currentDuration + 1 < fmPlayBean.duration) {
                if (!isPlaying) {
                    mImgPlay.setImageDrawable(getResources()
                            .getDrawable(R.drawable.redesigned_fm_play_playing));
                    mLittlePlayOrPause.setImageDrawable(getResources().getDrawable(R.drawable.redesigned_fm_play_little_playing));

                    resumeRotate();
                    isPlaying = true;
                }
                updateSeekProgress(
                        progress,
                        DateUtils.formatDuration((int) fmPlayBean.currentDuration));
            }
        } else {

            mImgPlay.setImageDrawable(getResources().getDrawable(R.drawable.redesigned_fm_play_pause));
            mLittlePlayOrPause.setImageDrawable(getResources().getDrawable(R.drawable.redesigned_fm_play_little_pause));

            pauseRotate();
        }
    }

    /**
     * While the user drags, the thumb is left alone but the time texts still update. Secondary
     * progress is full for a local download and otherwise runs 20 per mille ahead of playback.
     */
    private void updateSeekProgress(int progress, String time) {
        if (!isSeeking) {
            mSeekBarProgress.setProgress(progress);
            if (downloadInfo != null) {
                mSeekBarProgress.setSecondaryProgress(1000);
            } else {
                mSeekBarProgress.setSecondaryProgress(progress + 20);
            }
        }
        mPlayTime.setText(time);
        mAllTime.setText(playDetail.playtime);
    }

    /**
     * The position arrives as text, and an empty string skips the time update. Icons and rotation
     * change only if this screen believed it was playing.
     */
    @Subscriber(tag = "org.fm.service.puase")
    public void pause(String currentPositon) {
        if (!currentPositon.equals("")) {
            int currentPosition = Integer.parseInt(currentPositon);
            mPlayTime.setText(DateUtils.formatDuration(currentPosition));
            mAllTime.setText(playDetail.playtime);
        }
        if (isPlaying) {
            isPlaying = false;
            mImgPlay.setImageDrawable(getResources().getDrawable(R.drawable.redesigned_fm_play_pause));
            mLittlePlayOrPause.setImageDrawable(getResources().getDrawable(R.drawable.redesigned_fm_play_little_pause));

            pauseRotate();
        }
    }

    @Subscriber(tag = "org.fm.music.bufferupdate")
    public void bufferUpdate(int percent) {
    }

    /**
     * A value of -1 resets the bar to 0, and other values are ignored.
     */
    @Subscriber(tag = "org.fm.music.seekfb")
    public void seekFb(int seekfb) {
        if (seekfb == -1) {
            mSeekBarProgress.setProgress(0);
        }
    }

    /**
     * Built once and kept in watchNetDialog. Confirming stores GNET_CAN_WATCH, which
     * refreshPlayView's auto-play check reads, and posts play for the given FM; cancelling pauses
     * it. It shows as soon as it is built, and on later events only when a play was requested.
     */
    @Subscriber(tag = "org.fm.music.netdialog")
    public void startNetDialog(final FMPlayDetailBean play) {
        if (watchNetDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage(R.string.warn_net_watch)
                    .setTitle("温馨提示")
                    .setPositiveButton("确认",
                            // 设置确定按钮
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    SpUtils.putShare(FMPlayActivity.this, "GNET_CAN_WATCH", true);
                                    if (play != null) {
                                        EventBus.getDefault().post(play,
                                                "org.fm.play");
                                    }
                                }
                            })
                    .setNegativeButton("取消",
                            // 设置取消按钮
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mImgPlay != null) {
                                        mImgPlay.setImageDrawable(getResources()
                                                .getDrawable(R.drawable.redesigned_fm_play_pause));

                                        mLittlePlayOrPause.setImageDrawable(getResources().getDrawable(R.drawable.redesigned_fm_play_little_pause));

                                        isPlayRequested = false;
                                        pauseRotate();
                                        if (play != null) {
                                            EventBus.getDefault().post(play.id,
                                                    "org.fm.pause");
                                        }
                                    }
                                    dialog.dismiss();
                                }
                            }).setNegativeTextColor(R.color.main_blue);
            // 生成dialog
            watchNetDialog = builder.create();
            watchNetDialog.setCanceledOnTouchOutside(false);
            watchNetDialog.setCancelable(false);
            watchNetDialog.show();
        }

        if (isPlayRequested) {
            watchNetDialog.show();
        }

    }

    /**
     * Resets the UI to paused at 00:00. Unless the payload is "closeService", it advances with
     * shiftDirection 2, offline through the downloaded-item walk, but only while this activity is
     * on top.
     */
    @Subscriber(tag = "org.fm.music.init")
    public void musicInit(String isCloseService) {
        mImgPlay.setImageDrawable(getResources().getDrawable(R.drawable.redesigned_fm_play_pause));
        mLittlePlayOrPause.setImageDrawable(getResources().getDrawable(R.drawable.redesigned_fm_play_little_pause));
        pauseRotate();
        mSeekBarProgress.setProgress(0);
        mPlayTime.setText("00:00");
        mAllTime.setText(playDetail.playtime);
        if (!isCloseService.equals("closeService")) {
            shiftDirection = 2;
            commentAdapter.notifyDataSetInvalidated();
            if (isActivityTop()) {
                if (!NetworkBehavior.getState().isConnected()) { // offline
                    handlePlayToggle();
                } else {
                    playFromList(PlaylistManager.next());
                }
            }

        }
    }

    /**
     * getRunningTasks(1) gives the foreground task, and its top activity's class name is compared
     * with this class's full name as a literal string. Renaming or moving the class needs this
     * string updated.
     */
    private boolean isActivityTop() {
        ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        String cmpName = runningTaskInfos.get(0).topActivity.getClassName();
        return "com.valvotro.ewt360.fm.view.activity.FMPlayActivity".equals(cmpName);
    }

    /**
     * Account invalidation pauses the current FM, and the payload is ignored. It expects
     * playDetail to be loaded.
     */
    @Subscriber(tag = "INVALID_ACCOUNT")
    public void loginTimeout(String isClose) {
        EventBus.getDefault().post(playDetail.id, "org.fm.pause");
    }

    @Subscriber(tag = "PUSH_INVALID_ACCOUNT")
    public void pushloginTimeout(String isClose) {
        EventBus.getDefault().post(playDetail.id, "org.fm.pause");
    }

    /**
     * Built once but shown on every call. Confirming stores GNET_CAN_DOWN, so later mobile-data
     * downloads skip the dialog.
     */
    private void showDownloadConfirm() {
        if (downloadNetDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage(R.string.warn_net_download)
                    .setTitle("温馨提示")
                    .setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SpUtils.putShare(FMPlayActivity.this, "GNET_CAN_DOWN", true);
                                    doDownload();
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setNegativeTextColor(R.color.main_blue);
            downloadNetDialog = builder.create();
            downloadNetDialog.setCanceledOnTouchOutside(false);
            downloadNetDialog.setCancelable(false);
        }
        downloadNetDialog.show();
    }

    /**
     * Only onSuccess acts: it switches the icon to downloaded when the finished lesson id,
     * compared as text, equals the current FM. The other callbacks are empty.
     */
    DownloadViewHolder downloadCallback = new DownloadViewHolder(mDownloadImg, downloadInfo) {

        @Override
        public void onStart() {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onProgress(long total, long current) {
        }

        @Override
        public void onSuccess(FMDownloadInfo fmDownloadInfo) {
            if (fmDownloadInfo.getLessonId().equals(String.valueOf(currentId))) {
                mDownloadImg.setImageResource(R.drawable.redesigned_fm_play_downloaded);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }
    };


    /**
     * Fills the clone's playfmlist from playList when it has none. The clone is saved as JSON
     * under "FM_" plus its id, the key showError reads offline. The download is then queued with
     * the id as text, a label such as "第12期" for sort 12, the title and downurl.
     */
    private void doDownload() {
        FMPlayDetailBean task = (FMPlayDetailBean) playDetail.clone();
        if (task == null) {
            return;
        }

        if (task.playfmlist == null && playList.size() > 0) {
            task.playfmlist = new ArrayList<FMPlayDetailBean>(playList);
        }

        SpUtils.putShare(this, "FM_" + String.valueOf(task.id), JsonUtils.toJson2(task));

        try {
            downloadManager.startDownload("20150001", String.valueOf(task.tagid), "FM", task.tag, "", "fm", true, task.id + "", "第" + task.sort + "期",
                    task.title, task.downurl, task.id + "", downloadCallback);
            ImageLoaderFactory.getInstance().loadResource(this, R.drawable.redesigned_fm_play_downloading, mDownloadImg);
            mDownloadImg.setEnabled(false);
            Toast.makeText(this, "节目已加入下载列表，可到下载页查看", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * When the shown FM's download finishes, the detail is switched to the local file. If the
     * service is playing, the updated detail is posted on org.fm.update.
     */
    @Subscriber(tag = "DOWNLOAD_FINISH_FM")
    public void downloadUpdate(FMDownloadInfo downloadInfo) {
        if (playDetail.id == Integer.valueOf(downloadInfo.getLessonId())) {
            this.downloadInfo = downloadInfo;
            applyLocalFile(downloadInfo.getFileSavePath());
            if (FMApolloService.instance != null && FMApolloService.instance.isPlayingNow()) {
                EventBus.getDefault().post(playDetail, "org.fm.update");
            }
        }

    }

    @Override
    protected void initPresenter() {
        mPresenter = new PlayDetailPresenter();
    }

    /**
     * The message is ignored; only the loading view is shown.
     */
    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    /**
     * Stamps prePage and rid onto the presenter's detail. With a download record, the detail is
     * marked local and takes the record's encryption flag; otherwise isencrypt is 0.
     * refreshPlayView may still drop the record if its file is missing.
     */
    @Override
    public void showPlayDetail(FMPlayDetailBean playDetailBean) {
        playDetail = playDetailBean;
        playDetail.prepage = prePage;
        playDetail.rid = rid;
        // 如果是下载后的播放，则认定已下载
        if (downloadInfo != null) {
            if (playDetail != null) {
                playDetail.isloc = true;
                playDetail.isencrypt = downloadInfo.getIsEncrypt();
            }
        } else if (playDetail != null) {
            playDetail.isencrypt = 0;
        }

        refreshPlayView();
        bindHeaderData();
    }

    /**
     * On a failed detail load, falls back to the JSON saved under "FM_" plus the id. JSON that
     * parses to an FMPlayDetailBean with a non-zero id is used directly. Otherwise the same text
     * is read as FMDetailsEntity and mapped field by field into a one-item playlist. With nothing
     * cached, an error view whose retry repeats both requests is shown.
     */
    @Override
    public void showError(int code, String message) {
        if (currentId != 0) {
            String fmInfoJson = SpUtils.getShare(this, "FM_" + String.valueOf(currentId), "").toString();
            if (!fmInfoJson.equals("")) {
                playDetail = JsonUtils.parseObject(fmInfoJson, FMPlayDetailBean.class);
                if (playDetail != null) {
                    if (playDetail.id != 0) {
                        playDetail.isencrypt = 0;
                        refreshPlayView();
                    } else {
                        detailsEntity = JsonUtils.parseObject(fmInfoJson, FMDetailsEntity.class);
                        playDetail = new FMPlayDetailBean();
                        playDetail.anchor = detailsEntity.Anchor;
                        playDetail.isencrypt = detailsEntity.isEncrypt;
                        playDetail.isloc = detailsEntity.isLoc;
                        playDetail.rid = 0;
                        playDetail.prepage = 0;
                        playDetail.mp3url = detailsEntity.Mp3Url;
                        playDetail.isplayed = true;
                        playDetail.newappdetailimg = detailsEntity.AppDetailImg;
                        playDetail.tagid = 0;
                        playDetail.playtime = detailsEntity.PlayTime;
                        // Rep is converted only when it is neither empty nor the literal text
                        // "null".
                        if (!TextUtils.isEmpty(detailsEntity.Rep) && !TextUtils.equals("null", detailsEntity.Rep)) {
                            playDetail.rep = Long.valueOf(detailsEntity.Rep);
                        }
                        playDetail.tag = detailsEntity.Tag;
                        playDetail.isencrypt = 0;
                        playDetail.title = detailsEntity.Title;
                        playDetail.descript = detailsEntity.Descript;
                        if (detailsEntity.Up != null) {
                            playDetail.up = Integer.valueOf(detailsEntity.Up);
                        }
                        if (detailsEntity.Down != null) {
                            playDetail.down = Integer.valueOf(detailsEntity.Down);
                        }
                        if (detailsEntity.Hits != null) {
                            playDetail.hits = Integer.valueOf(detailsEntity.Hits);
                        }
                        if (detailsEntity.Sort != null) {
                            playDetail.sort = Integer.valueOf(detailsEntity.Sort);
                        }
                        if (detailsEntity.ID != null) {
                            playDetail.id = Integer.valueOf(detailsEntity.ID);
                        }
                        // The rebuilt detail becomes its own one-entry playlist, so
                        // refreshPlayView has a list to sync.
                        playDetail.playfmlist = new ArrayList<FMPlayDetailBean>();
                        playDetail.playfmlist.add(playDetail);
                        refreshPlayView();
                    }
                    bindHeaderData();
                    refreshCommentList();
                }
            } else {
                mProgressLayout.showErrorWithDrawable(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.loadPlayDetail(currentId, prePage, rid);
                        mPresenter.loadComments(currentId, pageIndex);
                    }
                }, getResources().getDrawable(R.drawable.redesigned_fm_btn_no_network));
            }
        }
        autoLoadListView.setState(LoadingFooter.FooterState.Idle);
    }

    /**
     * Appends the page to comments. Once comments reach totalcount (for example 20 of 20), the
     * footer shows the end, and an empty page still updates the footer.
     */
    @Override
    public void showComment(FMCommentBean commentBean) {
        this.commentBean = commentBean;
        if (commentBean.fmpostlist != null && commentBean.fmpostlist.size() > 0) {
            comments.addAll(commentBean.fmpostlist);
        }

        if (comments.size() >= commentBean.totalcount) {
            autoLoadListView.setState(LoadingFooter.FooterState.TheEnd);
        } else {
            autoLoadListView.setState(LoadingFooter.FooterState.Idle);
        }

        refreshCommentList();
    }

    /**
     * Sets the footer to idle and, for type 1 or more, sets pageIndex to type - 1. So type 3 gives
     * 2, and the next load-next requests page 3.
     */
    @Override
    public void showActionResult(int code, String message, int type) {
        autoLoadListView.setState(LoadingFooter.FooterState.Idle);
        if (type >= 1) {
            pageIndex = type - 1;
        }

    }

    int likeAction = 0;

    @Override
    public void showPraiseResult(FMPariseOrdownBean fmPariseOrdownBean) {
        updateLikeButtons(fmPariseOrdownBean);
    }

    @Override
    public void showPraiseUpdate(FMPariseOrdownBean fmPariseOrdownBean) {
        updateLikeButtons(fmPariseOrdownBean);
    }

    @Override
    public void showLoadError(int code, String message) {
        mLikeRl.setEnabled(true);
        mNotLikeRl.setEnabled(true);
    }

    /**
     * Re-enables both buttons and shows a count only on the side the user chose, with a plain
     * label otherwise. After a tap, it tracks 1 or 2 for like on or off and 3 or 4 for dislike on
     * or off, then clears likeAction.
     */
    private void updateLikeButtons(FMPariseOrdownBean fmPariseOrdownBean) {
        mLikeRl.setEnabled(true);
        mNotLikeRl.setEnabled(true);
        if (fmPariseOrdownBean.ismyup) {
            mLikeImg.setImageResource(R.drawable.redesigned_fm_play_do_like_select);
            mLikeTv.setText(fmPariseOrdownBean.up + "");
            mLikeTv.setTextColor(getResources().getColor(R.color.color_ff8282));
        } else {
            mLikeImg.setImageResource(R.drawable.redesigned_fm_play_do_like_unselect);
            mLikeTv.setText("喜欢");
            mLikeTv.setTextColor(getResources().getColor(R.color.color_ffc2c2));
        }
        if (fmPariseOrdownBean.ismydown) {
            mNotLikeImg.setImageResource(R.drawable.redesigned_fm_play_do_not_like_select);
            mNotLikeTv.setText(fmPariseOrdownBean.down + "");
            mNotLikeTv.setTextColor(getResources().getColor(R.color.color_0096F6));
        } else {
            mNotLikeImg.setImageResource(R.drawable.redesigned_fm_play_do_not_like_unselect);
            mNotLikeTv.setText("不喜欢");
            mNotLikeTv.setTextColor(getResources().getColor(R.color.color_C2D2E2));
        }
        HashMap<String, Object> map = new HashMap<>();
        if (likeAction == 1) {
            if (fmPariseOrdownBean.ismyup) {
                map.put("zan_cai", 1);
            } else {
                map.put("zan_cai", 2);
            }
            Moses.trackClick("4.3.7", map);
            likeAction = 0;
        } else if (likeAction == 2) {
            if (fmPariseOrdownBean.ismydown) {
                map.put("zan_cai", 3);
            } else {
                map.put("zan_cai", 4);
            }
            Moses.trackClick("4.3.7", map);
            likeAction = 0;
        }
    }

    /**
     * Re-enables sending and resets and closes the editor, then onCommentPosted inserts the
     * comment locally, using message as its id.
     */
    @Override
    public void showSubmitError(int code, String message) {
        mSendTv.setEnabled(true);
        mSendTopTv.setEnabled(true);
        mCommentEdt.setText("");
        isCommentMode = false;
        hideCommentInput();
        shrinkCommentPanel();
        onCommentPosted(message);
    }

    private void onCommentPosted(String message) {
        if (replyTarget.replytype == 1) {
            addTopComment(message);
        } else {
            addReplyComment(message);

        }
    }

    /**
     * Inserts the comment locally with no reload. It bumps rep and the header count, builds an
     * item from the account name, avatar, "刚刚" and the saved commentContent, puts it first and
     * scrolls to the top.
     */
    private void addTopComment(String message) {
        playDetail.rep = playDetail.rep + 1;
        commentCountTv.setText("评论（" + CountFormatter.formatCount(playDetail.rep) + "）");
        FMCommentItemBean fmCommentItem = new FMCommentItemBean();
        if (message != null) {
            fmCommentItem.id = Integer.valueOf(message);
        }
        fmCommentItem.fmid = currentId;
        fmCommentItem.realname = accountManager.getName();
        fmCommentItem.localavatar = CommonHelper.pageImageIds.get(accountManager.getAvataId());
        fmCommentItem.addtime = "刚刚";
        fmCommentItem.contents = commentContent;
        if (!TextUtils.isEmpty(accountManager.getUserId())) {
            fmCommentItem.userid = Integer.valueOf(accountManager.getUserId());
        }
        fmCommentItem.childpostlist = new ArrayList<>();
        comments.add(0, fmCommentItem);
        refreshCommentList();
        autoLoadListView.setSelection(0);
    }

    /**
     * Finds the parent by replyParentId, the tapped comment's id for type 2 or its partid for type
     * 3, then bumps its reply count. A child list of two or more loses index 1 before the new
     * reply goes first, so [a, b] becomes [new, a].
     */
    private void addReplyComment(String id) {
        if (replyTarget.replytype == 2) {
            replyParentId = replyTarget.id;
        } else if (replyTarget.replytype == 3) {
            replyParentId = replyTarget.partid;
        }

        for (int i = 0; i < comments.size(); i++) {
            if (replyParentId == comments.get(i).id) {
                comments.get(i).rep++;
                if (comments.get(i).childpostlist != null && comments.get(i).childpostlist.size() > 0) {
                    if (comments.get(i).childpostlist.size() >= 2) {
                        comments.get(i).childpostlist.remove(1);
                    }
                }
                FMCommentItemBean childComment = new FMCommentItemBean();
                if (id != null) {
                    childComment.id = Integer.valueOf(id);
                }
                childComment.realname = accountManager.getName();
                childComment.reprealname = replyTarget.realname;
                childComment.contents = commentContent;
                childComment.fmid = currentId;
                childComment.partid = comments.get(i).id;
                if (!TextUtils.isEmpty(accountManager.getUserId())) {
                    childComment.userid = Integer.valueOf(accountManager.getUserId());
                }
                comments.get(i).childpostlist.add(0, childComment);
            }
        }
        refreshCommentList();
    }

    @Override
    public void showCollectError(int code, String message) {
        mSendTv.setEnabled(true);
        mSendTopTv.setEnabled(true);
        Toast.makeText(this, "评论发送失败，请重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Back first collapses an open panel or leaves comment mode, closing the keyboard and
     * restoring the compact editor. Only otherwise does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (mLayout != null &&
                (mLayout.getPanelState() == FMSlidingUpPanelLayout.PanelState.EXPANDED ||
                        mLayout.getPanelState() == FMSlidingUpPanelLayout.PanelState.ANCHORED || isCommentMode)) {
            mLayout.setPanelState(FMSlidingUpPanelLayout.PanelState.COLLAPSED);
            isCommentMode = false;
            hideCommentInput();
            shrinkCommentPanel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * On back down, if the window's soft-input mode is STATE_VISIBLE, it sets comment mode and
     * hides the keyboard. The event is still passed on, so onBackPressed then sees isCommentMode
     * and collapses.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
                    isCommentMode = true;
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mCommentEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

            } else if (event.getAction() == KeyEvent.ACTION_UP
                    && event.getRepeatCount() == 0) {

            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The tapped comment becomes replyTarget. Its replytype decides how sendComment and
     * addReplyComment pick the parent id.
     */
    @Subscriber(tag = "COMMENT_CONTENTS_CLICK")
    public void onCommentReply(FMCommentItemBean commentBean) {
        replyTarget = new FMCommentItemBean();
        replyTarget = commentBean;
        mCommentEdt.setHint("回复" + commentBean.realname);
        isCommentMode = true;
        mCommentRl.setVisibility(View.VISIBLE);
        mCommentWithPraiseLl.setVisibility(View.GONE);
        showCommentInput();
    }

    /**
     * Applies a reply confirmed elsewhere with the same trimming as addReplyComment. The id and
     * names come from the event bean.
     */
    @Subscriber(tag = "CHILD_COMMENT_CONTENTS_SUCCESS")
    public void onCommentFloorSuccessReply(FMChildCommentBeanBean childComment) {
        for (int i = 0; i < comments.size(); i++) {
            if (childComment.partid == comments.get(i).id) {
                comments.get(i).rep++;
                if (comments.get(i).childpostlist != null && comments.get(i).childpostlist.size() > 0) {
                    if (comments.get(i).childpostlist.size() >= 2) {
                        comments.get(i).childpostlist.remove(1);
                    }
                }
                FMCommentItemBean childCommentToReply = new FMCommentItemBean();
                childCommentToReply.id = childComment.id;
                childCommentToReply.realname = childComment.realname;
                childCommentToReply.reprealname = childComment.reprealname;
                childCommentToReply.contents = childComment.contents;
                childCommentToReply.fmid = currentId;
                childCommentToReply.partid = childComment.partid;
                comments.get(i).childpostlist.add(0, childCommentToReply);
            }
        }
        refreshCommentList();
    }

    /**
     * Tracking extras are fm_id plus message_id when EventFacade holds one. getExtras builds the
     * same keys as a map but reads msg_id from DataManager.
     */
    @Override
    public JSONObject extres() {
        JSONObject extObject = new JSONObject();
        try {
            extObject.put("fm_id", currentId);
            String message_id = EventFacade.getSuperData("msg_id", "");
            if (!TextUtils.isEmpty(message_id)) {
                extObject.put("message_id", message_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extObject;
    }

    @Override
    public HashMap<String, Object> getExtras() {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("fm_id", currentId);
        String message_id = DataManager.getData("msg_id", "");
        if (!TextUtils.isEmpty(message_id)) {
            extras.put("message_id", message_id);
        }
        return extras;
    }
}
