/*
 * Shows one FM programme and drives its playback in ApolloService by posting event-bus tags, then
 * mirrors the service's replies in the play button, seek bar, time label and loading spinner.
 * onCreate gets the shared DownloadManager, builds the views and a one-page comment pager, looks
 * up any saved download, requests the programme details and starts the service. The detail
 * callback then calls bindFm, which fills the header and may auto-play after half a second. A
 * finished download of the same programme switches it to a local file. The download button queues
 * a new download, gated on mobile data by a preference.
 */
package com.valvotro.ewt360.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.model.FmInfo;
import com.valvotro.ewt360.model.PlayProgress;
import com.valvotro.ewt360.download.DownloadInfo;
import com.valvotro.ewt360.download.DownloadManager;
import com.valvotro.ewt360.download.DownloadService;
import com.valvotro.ewt360.util.FileUtils;
import com.valvotro.ewt360.util.NetworkType;
import com.valvotro.ewt360.util.NetworkUtils;
import com.valvotro.ewt360.util.SharedPrefs;
import com.valvotro.ewt360.services.ApolloService;
import com.valvotro.ewt360.ui.fragment.FMCommentFragment;
import com.valvotro.ewt360.ui.widget.StickyNavLayout;
import com.valvotro.ewtforum.util.ImageOptions;
import com.valvotro.ewtforum.util.TimeFormat;
import com.valvotro.ewtforum.views.ConfirmDialog;
import com.valvotro.ewtforum.views.DialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_fm_play)
public class FMPlayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Taken from the fmid extra, or from the service's current id when opened from the
     * notification.
     */
    String fmId;
    /**
     * Filled in by the detail callback before bindFm runs; bindFm, the click handler and the
     * subscribers all read it.
     */
    FmInfo fmItem;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    @ViewInject(R.id.overlay)
    private View overlayView;
    @ViewInject(R.id.sticky_layout)
    private StickyNavLayout stickyNavLayout;
    @ViewInject(R.id.fm_top_container)
    private LinearLayout topContainer;
    @ViewInject(R.id.fm_download)
    ImageView downloadButton;
    @ViewInject(R.id.fm_title)
    private TextView titleView;
    @ViewInject(R.id.fm_time)
    private TextView timeView;
    @ViewInject(R.id.fm_play)
    ImageView playButton;
    @ViewInject(R.id.fm_seekbar)
    SeekBar seekBar;
    @ViewInject(R.id.fm_cover)
    private ImageView coverImage;
    @ViewInject(R.id.fm_loading)
    ProgressBar loadingBar;
    Dialog loadingDialog2;
    ConfirmDialog netWarningDialog;
    ConfirmDialog downloadWarningDialog;

    /**
     * Holds this programme's download record. bindFm keeps it only when that download succeeded
     * and its file still exists. While it is non-null, the seek bar shows full buffering and the
     * download button queues nothing.
     */
    private DownloadInfo currentDownload;
    /**
     * Saved under "FM_" plus the programme id when a download is queued; nothing in this class
     * assigns it.
     */
    public String fmDownloadKey;
    /**
     * While true, updateProgress leaves the seek bar where the user is dragging it and only
     * updates the time label.
     */
    boolean seeking = false;
    boolean musicReady = false;
    /**
     * Set when the user presses play; the network warning dialog appears only after that.
     */
    boolean playRequested = false;
    /**
     * One-element array so the pager adapter and bindFm share the same fragment instance.
     */
    FMCommentFragment[] commentFragments = new FMCommentFragment[1];
    DownloadManager downloadManager;

    /**
     * Local play state. Pause events clear it and the first progress event sets it, so the button
     * icon is not reset on every event.
     */
    private boolean isPlaying = false;
    Handler handler;

    private void initViews() {
        setTitleText("心理FM");
        // Created here on the main thread for later posts.
        handler = new Handler();
        playButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        downloadButton.setImageResource(R.drawable.selector_download_music);
        downloadButton.setVisibility(View.VISIBLE);
        // Shown by loadFmInfo, so it must exist before loadFmInfo runs.
        loadingDialog2 = DialogUtils.createLoadingDialog(this, "加载中...");

        // Alpha uses a 0–255 scale, so 80 leaves the overlay background about a third opaque.
        overlayView.getBackground().setAlpha(80);

        viewPager = (ViewPager) findViewById(R.id.fm_viewpager);
        // The header is 30% of screen width; for example, 1080 px gives 324. The sticky layout
        // gets the same value as the height its top view scrolls away.
        int topHeight = (int) (getScreenWidth() * 0.3);
        topContainer.setLayoutParams(new LinearLayout.LayoutParams(getScreenWidth(), topHeight));
        stickyNavLayout.setTopViewHeight(topHeight);

        overlayView.setOnClickListener(new OverlayClickListener(this));

        // Must exist before bindFm hands the programme data to it.
        commentFragments[0] = FMCommentFragment.newInstance();

        pagerAdapter = new FmPagerAdapter(this, getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        // Progress runs from 0 to 1000, so start() can express the position as thousandths of the
        // duration.
        seekBar.setMax(1000);

        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    }

    private void updateProgress(int progress, String timeString) {
        // Secondary progress shows buffering. It is full for a downloaded programme; otherwise it
        // sits 20 thousandths ahead of the position, so 400 shows 420.
        if (!seeking) {
            seekBar.setProgress(progress);
            if(currentDownload != null) {
                seekBar.setSecondaryProgress(1000);
            } else {
                seekBar.setSecondaryProgress(progress + 20);
            }
        }
        // The label always updates, even while seeking, as the position text plus "/" plus the
        // total time.
        timeView.setText(timeString.concat("/").concat(fmItem.totalTime));
    }

    /**
     * Runs once details are loaded. A download that has not succeeded is dropped from this screen.
     * A succeeded one whose file is gone is also removed from the manager, and a DbException there
     * is only printed. Otherwise the local file becomes the play source.
     */
    final void bindFm(String boughtJson) {
        String downloadPath="";
        if(currentDownload != null) {
            downloadPath = currentDownload.getFileSavePath();
            if(currentDownload.getState() != HttpHandler.State.SUCCESS) {
                currentDownload = null;
            }else if(!FileUtils.exists(downloadPath)){
                try {
                    downloadManager.removeDownload(currentDownload);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                currentDownload = null;
            }else {
                prepareLocalFile(downloadPath);
            }
        }

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(fmItem.coverUrl, coverImage, ImageOptions.getOptions(false));
        titleView.setText(fmItem.title);
        timeView.setText("00:00/".concat(fmItem.totalTime));

        // Passes the purchase JSON from the detail callback through to the comment fragment along
        // with the programme fields.
        commentFragments[0].setFmData(fmId, fmItem.summary, fmItem.author, fmItem.publishTime, fmItem.playCount, boughtJson, fmItem.content);

        // The download check above runs first because prepareLocalFile sets fmItem.downloaded,
        // which this test reads. Auto-play happens on Wi-Fi, for a downloaded programme, or when
        // the GNET_CAN_WATCH preference allows mobile playback.
        if (NetworkUtils.getNetworkType(this) == NetworkType.WIFI || fmItem.downloaded || (Boolean) SharedPrefs.get(this, "GNET_CAN_WATCH", false)) {
            (new Handler()).postDelayed(new DelayedPlayTask(this), 500);
        }
    }

    private void loadFmInfo() {
        // A notification launch reuses the id the service is currently playing instead of reading
        // an extra.
        if (getIntent().getBooleanExtra("fromNotification", false)) {
            fmId = ApolloService.currentFmId;
        } else {
            fmId = getIntent().getStringExtra("fmid");
        }
        // Read before the detail request so bindFm can choose between the local file and
        // streaming.
        currentDownload = downloadManager.getDownloadInfo(fmId);
        loadingDialog2.show();
        MstApplication.getInstance().getFmAction().getFmDetail(fmId, new FmIdCallback(this,this,"IsMyUp"));
    }

    private void startMusicService() {
        Intent intent = new Intent(this, ApolloService.class);
        // Explicit class plus package; the service keeps running on its own once started.
        intent.setPackage("com.valvotro.ewt360");
        startService(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls, such as the fromNotification check in
        // onDestroy, see it. The programme details are not reloaded here.
        setIntent(intent);
        getIntent().putExtras(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager comes first because loadFmInfo reads from it, and initViews must run before
        // loadFmInfo because that shows loadingDialog2.
        downloadManager = DownloadService.getInstance(getApplicationContext());
        initViews();
        loadFmInfo();
        startMusicService();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // When the player was opened from the notification and no MainActivity instance exists,
        // one is started in a new task so the app is not left without its main screen.
        if (getIntent().getBooleanExtra("fromNotification", false)) {
            if (MainActivity.instance == null) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Marks the programme as downloaded: it disables the download button, sets the downloaded file
     * as the local source and derives a play path under the storage root's ewt360/fm folder.
     */
    private void prepareLocalFile(String downloadPath) {
        downloadButton.setImageResource(R.drawable.selector_download_ok);
        downloadButton.setEnabled(false);
        File oldFile = FileUtils.getFile(FileUtils.makeDirs(FileUtils.getStorageRoot(this) + "/ewt360/fm") + "/music.m4a");
        // music.m4a is deleted only when a player exists and is stopped; nextFreeFile then picks
        // the play path from it.
        if (oldFile.exists() && ApolloService.player != null && ApolloService.player.isStopped()) {
            oldFile.delete();
        }
        File playFile = FileUtils.nextFreeFile(oldFile);
        fmItem.localSource = downloadPath;
        fmItem.playPath = playFile.getPath();
        fmItem.downloaded = true;
    }

    @Override
    public void onClick(View v) {
        // Play button. If this programme is the service's current one, it posts play when the
        // service has not started (unless offline), posts pause when the player is playing, and
        // otherwise only logs an analytics event. For any other programme, it posts play straight
        // away.
        if (v.getId() == R.id.fm_play) {
            if (fmItem != null) {
                if (ApolloService.currentFmId.equals(fmId)) {
                    if (!ApolloService.started) {
                        if(NetworkType.OFFLINE.equals(NetworkUtils.getNetworkType(this))){
                            Toast.makeText(this,"没有网络哟，请稍候重试!",Toast.LENGTH_SHORT).show();
                        }else{
                            playRequested = true;
                            playButton.setBackgroundResource(R.mipmap.fm_main_pause);
                            EventBus.getDefault().post(fmItem, "org.fm.play");
                            loadingBar.setVisibility(View.VISIBLE);
                            isPlaying = true;
                        }
                    } else if (ApolloService.player != null && ApolloService.player.isPlaying()) {
                        MobclickAgent.onEvent(this, "fm_click_isplay");
                        loadingBar.setVisibility(View.GONE);
                        playButton.setBackgroundResource(R.mipmap.fm_main_play);
                        EventBus.getDefault().post(fmItem.id, "org.fm.pause");
                        isPlaying = false;
                    } else {
                        MobclickAgent.onEvent(this, "fm_play");
                    }
                } else {
                    playRequested = true;
                    playButton.setBackgroundResource(R.mipmap.fm_main_pause);
                    EventBus.getDefault().post(fmItem, "org.fm.play");
                    loadingBar.setVisibility(View.VISIBLE);
                }
            }
        } else if (v.getId() == R.id.fm_download) {
            // Download button. It acts only when online and when no download record exists. On
            // mobile data it also needs the GNET_CAN_DOWN preference, and without it the warning
            // dialog is shown instead.
            MobclickAgent.onEvent(this, "fm_download");
            if (NetworkUtils.isAvailable(this)) {
                if (fmItem != null && currentDownload == null) {
                    try {
                        if ((Boolean) SharedPrefs.get(this, "GNET_CAN_DOWN", false)
                                || NetworkUtils.getNetworkType(this) != NetworkType.MOBILE) {
                            // The key is saved before the download is added; a DbException from
                            // addNewDownload skips the button change and the toast.
                            SharedPrefs.put(this, "FM_".concat(fmItem.id), fmDownloadKey);
                            downloadManager.addNewDownload("20150001", "心理", "心理FM", "","fm", true, fmItem.id, "第"+fmItem.issue+"期",fmItem.title, fmItem.url);
                            downloadButton.setImageResource(R.drawable.selector_download_ok);
                            downloadButton.setEnabled(false);
                            Toast.makeText(this, "节目已加入下载列表，可到下载页查看", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post("1", "GOBACK");
                        } else {
                            showDownloadWarning();
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(this, "当前网络不可用！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Super first attaches BackClickListener, and this call replaces it with
        // ToolbarClickListener.
        super.onPostCreate(savedInstanceState);
        View backView = findViewById(R.id.toolbar_back);
        if (backView != null) {
            backView.setOnClickListener(new ToolbarClickListener(this));
        }
    }

    @Subscriber(tag = "DOWNLOAD_FINISH")
    public void downloadUpdate(DownloadInfo downloadInfo) {
        if (fmItem.id.equals(downloadInfo.getFmId())) {
            currentDownload = downloadInfo;
            prepareLocalFile(downloadInfo.getFileSavePath());
            if(ApolloService.player != null && ApolloService.player.isPlaying()) {
                EventBus.getDefault().post(fmItem, "org.fm.update");
            }
        }
    }

    @Subscriber(tag = "1")
    public void onScroll(String itme) {
        // Scrolls to y 10000, far beyond the header height set in initViews.
        stickyNavLayout.scrollTo(0, 10000);
    }

    @Subscriber(tag = "INVALID_ACCOUNT")
    public void loginTimeout(String data) {
        EventBus.getDefault().post(fmItem.id, "org.fm.pause");
    }

    @Subscriber(tag = "org.fm.music.init")
    public void musicInit(String progress) {
        playButton.setBackgroundResource(R.mipmap.fm_main_play);
        seekBar.setProgress(0);
        timeView.setText("00:00".concat("/").concat(fmItem.totalTime));
    }

    @Subscriber(tag = "org.fm.music.seekfb")
    public void seekFb(int frontOrBack) {
        if (frontOrBack == -1) {
            seekBar.setProgress(0);
        }
    }

    @Subscriber(tag = "org.fm.music.plan")
    public void start(PlayProgress playProgress) {
        loadingBar.setVisibility(View.GONE);
        if (fmItem != null && fmItem.id.equals(playProgress.fmId) && ApolloService.prepared) {
            musicReady = true;
            int progress = (int) ((long) playProgress.position * 1000 / (long) playProgress.duration);
            if ((playProgress.position + 1) < playProgress.duration) {
                if (!isPlaying) {
                    playButton.setBackgroundResource(R.mipmap.fm_main_pause);
                    isPlaying = true;
                }
                updateProgress(progress, TimeFormat.format((int) playProgress.position));
            }
        } else {
            playButton.setBackgroundResource(R.mipmap.fm_main_play);
        }
    }

    @Subscriber(tag = "org.fm.music.netdialog")
    public void startNetDialog(String url) {
        if (netWarningDialog == null) {
            netWarningDialog = new ConfirmDialog(this, getResources().getString(R.string.net_warning), new NetWarningListener(this));
        }
        if (playRequested) {
            netWarningDialog.show();
        }
    }

    @Subscriber(tag = "org.fm.service.puase")
    public void puase(String time) {
        if (!time.equals("")) {
            timeView.setText(TimeFormat.format(Integer.parseInt(time)).concat("/").concat(fmItem.totalTime));
        }
        if (isPlaying) {
            isPlaying = false;
            playButton.setBackgroundResource(R.mipmap.fm_main_play);
        }
        loadingBar.setVisibility(View.GONE);
    }

    //下载提示
    private void showDownloadWarning() {
        // Built once and reused; its listener handles the confirm.
        if (downloadWarningDialog == null) {
            downloadWarningDialog = new ConfirmDialog(this, getResources().getString(R.string.download_warning_text), new DownloadWarningListener(this));
        }
        downloadWarningDialog.show();
    }

    @Subscriber(tag = "org.fm.music.bufferloaded")
    public void bufferLoaded(String test) {
        loadingBar.setVisibility(View.GONE);
    }

    @Subscriber(tag = "org.fm.music.bufferupdate")
    public void bufferUpdate(int progress) {
    }

    @Subscriber(tag = "org.fm.music.bufferload")
    public void bufferLoading(String test) {
        loadingBar.setVisibility(View.VISIBLE);
    }
}
