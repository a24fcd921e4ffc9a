/*
 * Grid adapter for numbered audio items that steers a player through EventBus tags instead of
 * holding a player itself. A tap stops the FM player and may show a one-time network tip. playItem
 * then posts a PlaybackListener tied to that cell's cover and progress ring, and resets the
 * previously playing cell. playOrDownload plays at once when the item's Mark is not 0; when Mark
 * is 0 it first calls queryByThreeFields with the unit and chapter ids set beforehand.
 * dispatchPlayEvent reads the cover's PlayStatus tag to choose play, pause or resume. Completion
 * plays the next item, and release and cancelLoading cancel the pending request.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.GridViewBaseAdapter;
import com.valvotro.commom.download.DownloadManager;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.action.impl.AppStudyActionImpl;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.ui.widget.RoundProgressBar;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.core.fm.IFmManager;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.AudioListInfo;
import com.valvotro.ewt360.eroom.tools.VideoPlayer.PlaybackListener;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * description：E词佳句音频item
 */
public class EWordAudioAdapter extends GridViewBaseAdapter<AudioListInfo> implements AdapterView.OnItemClickListener {
    private final String placeholder = "";
    private DownloadManager downloadManager;
    private Dialog loadingDialog;
    private AppStudyActionImpl studyAction;
    private String audioBaseUrl;
    private Context context;
    /**
     * Position last handed to playOrDownload, or -1 before any play; it tells a resume apart from
     * a fresh play and marks which cell to reset.
     */
    private int playingPosition = -1;
    /**
     * Handle of the most recent queryByThreeFields request, which release and cancelLoading
     * cancel.
     */
    private Callback.Cancelable downloadTask;
    /**
     * Recorded on every playItem so release can reset the last clicked cell.
     */
    private AdapterView<?> playingParent;
    private int lastPosition = -1;
    /**
     * Sent with the request made for items whose Mark is 0; set these before the first tap.
     */
    private String unitId;
    private String chapterId;

    public EWordAudioAdapter(Context context, String audioBaseUrl) {
        super(context);
        this.context = context;
        this.audioBaseUrl = audioBaseUrl;
        studyAction = MstApplication.getInstance().getAppStudyAction();
        // A single dialog is created here and shown or dismissed again for every request.
        loadingDialog = DialogFactory.createProgressDialog(context, placeholder);
        downloadManager = DownloadManager.getInstance();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AudioItemHolder audioItemHolder;
        if (view == null) {
            audioItemHolder = new AudioItemHolder();
            view = getLayoutInflater().inflate(R.layout.eroom_fragment_e_word_item_gridview_item, viewGroup, false);
            audioItemHolder.progressBar = (RoundProgressBar) view.findViewById(R.id.id_e_word_item_round_progress_bar);
            audioItemHolder.coverImage = (ImageView) view.findViewById(R.id.id_e_word_item_circle_image_view);
            audioItemHolder.numberText = (TextView) view.findViewById(R.id.id_e_word_item_number);
            view.setTag(audioItemHolder);
        } else {
            audioItemHolder = (AudioItemHolder) view.getTag();
        }
        AudioListInfo info = (AudioListInfo) getItem(i);
        if (info != null) {
            // Numbers are one-based: position 0 shows 1.
            audioItemHolder.numberText.setText(i + 1 + placeholder);
            // Mark 1 items get the pause icon and all others get the no-play icon.
            if (info.Mark == 1) {
                audioItemHolder.coverImage.setImageResource(R.drawable.e_word_pause);
            } else {
                audioItemHolder.coverImage.setImageResource(R.drawable.e_word_noplay);
            }
            // Every bind resets the status to NO_PLAY, so the next tap on a rebound cell makes
            // dispatchPlayEvent start a fresh play rather than pause or resume.
            audioItemHolder.coverImage.setTag(PlayStatus.NO_PLAY);
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ((IFmManager) Router.getInstance().build("/fm/fm_manager").navigation()).stopFmPlay();
        // The tip toast shows only while the stored flag is false; the flag is then set to true so
        // later taps skip it.
        Object tipShown = SpUtils.getShare(getContext(), placeholder, new Boolean(false));
        if (!(boolean) tipShown) {
            Toast.makeText(getContext(), getContext().getString(R.string.eroom_e_word_item_2g_3g_tip), Toast.LENGTH_SHORT).show();
            SpUtils.putShare(getContext(), placeholder, new Boolean(true));
        }
        playItem(adapterView, i);
    }

    private void playOrDownload(final String url, final ImageView imageView, final int i) {
        AudioListInfo info = (AudioListInfo) getItem(i);
        if (info != null) {
            final String audioId = info.ID;
            // When offline, only a toast is shown; nothing is played and no request is made.
            if (CommonHelper.isOnline(getContext())) {
                SpUtils.putShare(getContext(), audioId, new Boolean(true));
                // For Mark 0 items, playback waits for a successful queryByThreeFields result; a
                // failed result plays nothing.
                if (info.Mark == 0) {
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    downloadTask = studyAction.queryByThreeFields(audioId, unitId, chapterId, new ApiCallback(getContext()) {
                        @Override
                        public void onResult(boolean success, int status, String message, String... args) {
                            // The context is cast to Activity, so this adapter must be built with
                            // an Activity; the result is dropped once that activity is finishing.
                            if (EWordAudioAdapter.this.getContext() != null
                                    && !((Activity) EWordAudioAdapter.this.getContext()).isFinishing()) {
                                if (success) {
                                    dispatchPlayEvent(url, imageView, i);
                                }
                            }
                        }
                    });
                } else {
                    dispatchPlayEvent(url, imageView, i);
                }
            } else {
                Toast.makeText(getContext(), getContext().getString(R.string.eroom_e_word_item_un_network_tip),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void playItem(final AdapterView<?> parent, final int position) {
        final AudioListInfo info = (AudioListInfo) getItem(position);
        // Items without an audio path are ignored entirely, so playingParent and lastPosition keep
        // their previous values.
        if (info == null || TextUtils.isEmpty(info.Path)) {
            return;
        }
        //每次播放时记录父控件
        playingParent = parent;
        lastPosition = position;
        View view = parent.getChildAt(position);
        final RoundProgressBar progressBar = (RoundProgressBar) view.findViewById(R.id.id_e_word_item_round_progress_bar);
        final ImageView coverImage = (ImageView) view.findViewById(R.id.id_e_word_item_circle_image_view);
        // The stream URL is the base URL followed by the item's path.
        String url = new StringBuilder(audioBaseUrl).append(info.Path).append(placeholder).toString();
        if (!TextUtils.isEmpty(url)) {
            // The listener captures this cell's views and position, so player callbacks redraw
            // this cell and completion advances from this position.
            PlaybackListener mPlaybackListener = new PlaybackListener() {
                @Override
                public void onStarted(IMediaPlayer mp) {
                    //开始播放
                    coverImage.setImageResource(R.drawable.e_word_play);
                    coverImage.setTag(PlayStatus.PLAYING);
                }

                @Override
                public void onStopped(IMediaPlayer mp) {
                    //停止播放
                    coverImage.setImageResource(R.drawable.e_word_pause);
                    coverImage.setTag(PlayStatus.NO_PLAY);
                    progressBar.setProgress(0);
                }

                @Override
                public void onCompleted(IMediaPlayer mp) {
                    //播放完成
                    coverImage.setImageResource(R.drawable.e_word_pause);
                    coverImage.setTag(PlayStatus.COMPLETION);
                    // playNext starts position + 1 when it exists, posting a new listener for that
                    // cell before the progress ring is filled.
                    playNext(parent, position);
                    progressBar.setProgress(100);
                }

                @Override
                public void onPaused(IMediaPlayer mp) {
                    //暂停播放
                    coverImage.setImageResource(R.drawable.e_word_pause);
                    coverImage.setTag(PlayStatus.PAUSE);
                }

                @Override
                public void onResumed(IMediaPlayer mp) {
                    //重新播放
                    coverImage.setImageResource(R.drawable.e_word_play);
                    coverImage.setTag(PlayStatus.PLAYING);
                }

                @Override
                public void onProgress(IMediaPlayer mp) {
                    long postion = mp.getCurrentPosition();
                    long duration = mp.getDuration();
                    int progress = 0;
                    // Position is multiplied before dividing in long arithmetic, so 30000 ms of
                    // 120000 ms gives 25 instead of truncating to 0.
                    progress = (int) (postion * 100 / duration);
                    progressBar.setProgress(progress);
                }
            };
            // The listener is posted before any play command that playOrDownload issues for this
            // tap.
            EventBus.getDefault().post(mPlaybackListener, "org.player.listener");
            //重置前一个Item的状态
            if (playingPosition != -1 && playingPosition != position) {
                resetItemView(parent, playingPosition);
            }
            playOrDownload(url, coverImage, position);
            // For items played at once, dispatchPlayEvent runs before this update and still sees
            // the previous position, so a paused cell other than the last one played starts fresh.
            playingPosition = position;
        }
    }

    //重置item的播放状态
    private void resetItemView(AdapterView<?> parentView, int selectPosition) {
        // Before any play, the parent is null and the position is -1, so this call does nothing.
        if (parentView == null || selectPosition == -1) {
            return;
        }
        View lastView = parentView.getChildAt(selectPosition);
        RoundProgressBar progressBar = (RoundProgressBar) lastView.findViewById(R.id.id_e_word_item_round_progress_bar);
        ImageView coverImage = (ImageView) lastView.findViewById(R.id.id_e_word_item_circle_image_view);
        coverImage.setImageResource(R.drawable.e_word_pause);
        PlayStatus playStatus = (PlayStatus) coverImage.getTag();
        // A finished cell keeps its full ring; any other status clears the ring to 0.
        if (playStatus != null && !playStatus.equals(PlayStatus.COMPLETION)) {
            progressBar.setProgress(0);
        }
        // NO_PLAY makes the next tap on this cell start a fresh play.
        coverImage.setTag(PlayStatus.NO_PLAY);
    }

    //分发播放事件
    private void dispatchPlayEvent(String url, ImageView coverImage, int position) {
        // The cover's tag, set by getView, the listener or resetItemView, decides which player
        // command to send.
        PlayStatus currentStatus = (PlayStatus) coverImage.getTag();
        // A missing tag is stored as the string "null".
        String audioKey = String.valueOf(currentStatus);
        AccountPrefs.setEWordState(context, audioKey);
        if (!TextUtils.isEmpty(url)) {
            // A cover without a status tag is treated as a fresh play.
            if (currentStatus == null) {
                EventBus.getDefault().post(url, "org.player.player");
            } else {
                // PLAYING pauses. PAUSE resumes only when it is the current position and otherwise
                // replays the URL. COMPLETION and NO_PLAY always replay. All four constants are
                // handled, so the default case is reached only if a constant is added.
                switch (currentStatus) {
                    case PLAYING:
                        EventBus.getDefault().post("org.player.pause", "org.player.pause");
                        break;
                    case PAUSE:
                        if (playingPosition == position) {
                            EventBus.getDefault().post("org.player.resume", "org.player.resume");
                        } else {
                            EventBus.getDefault().post(url, "org.player.player");
                        }
                        break;
                    case COMPLETION:
                    case NO_PLAY:
                        EventBus.getDefault().post(url, "org.player.player");
                        break;
                    default:
                        throw new IllegalArgumentException("audio player status is error!");
                }
            }

            // The loading dialog shown by playOrDownload is closed once a command has been posted.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    //自动播放下一首
    private void playNext(AdapterView<?> parent, int position) {
        // The chain stops at the last item: with 5 items, position 4 gives 5, which is not below
        // 5.
        int nextIndex = ++position;
        if (nextIndex < getCount()) {
            playItem(parent, nextIndex);
        }
    }

    /**
     * Cancels any pending request and puts the last clicked cell back to its idle look.
     */
    public void release() {
        if (downloadTask != null && !downloadTask.isCancelled()) {
            downloadTask.cancel();
        }
        // 重置最后点击的音频item状态
        resetItemView(playingParent, lastPosition);
    }

    /**
     * Unlike release, this leaves cell states unchanged and only cancels the request and hides the
     * dialog.
     */
    public void cancelLoading() {
        if (downloadTask != null && !downloadTask.isCancelled()) {
            downloadTask.cancel();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public static class AudioItemHolder {
        public ImageView coverImage;
        public android.widget.TextView numberText;
        public RoundProgressBar progressBar;
    }

    /**
     * Status kept in each cover image's tag; it drives dispatchPlayEvent and resetItemView.
     */
    public static enum PlayStatus {
        PAUSE,
        PLAYING,
        NO_PLAY,
        COMPLETION,
    }
}
