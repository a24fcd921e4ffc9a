/*
 * Adapts the ArcMediaPlayer engine to ijk's AbstractMediaPlayer contract so that callers written
 * against that interface can drive it. Most playback and query calls go straight to the engine. A
 * few answers are fixed instead of read from the engine: a 1:1 sample aspect ratio, audio session
 * 0, an empty track list and a fixed MediaInfo. Engine events pass through one WeakPlayerListener,
 * which calls the inherited notify methods so that the listeners registered on this wrapper are
 * called. The constructor configures and resets the engine before attaching that listener, and
 * both reset and release detach the wrapper's listeners and then reattach the forwarding one.
 */
package com.valvotro.ewt360.ui.view.arcplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaDataSource;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.arcvideo.MediaPlayer.ArcMediaPlayer;
import com.orhanobut.logger.Logger;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class ArcPlayer extends AbstractMediaPlayer implements ArcPlayerControl {

    /**
     * Guards engine creation and the released check in setDisplay.
     */
    private final Object lock = new Object();
    /**
     * Only setDataSource(String) records this, so after the Uri or FileDescriptor overloads
     * getDataSource still returns the previous path, or null.
     */
    private String sourceUrl;
    /**
     * Set by release so that later setDisplay calls no longer reach the engine.
     */
    private boolean released;
    /**
     * Closed and set to null by closeDataSource during reset and release.
     */
    private MediaDataSource mediaDataSource;
    private ArcMediaPlayer player;
    private MediaInfo mediaInfo;
    private WeakPlayerListener listener;

    public ArcPlayer(Context context) {
        synchronized (lock) {
            player = new ArcMediaPlayer();
            // The config file path is built as the app's private files directory plus
            // "/MV3Plugin.ini".
            player.setConfigFile(context, context.getFilesDir().getAbsolutePath() + "/MV3Plugin.ini");
            player.validate(context, "YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_APP_SECRET");
            // Puts the engine into its idle state before the stream type and listeners are set.
            player.reset();
        }

        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Holds this wrapper only weakly, so engine callbacks stop once the wrapper has been
        // collected.
        listener = new WeakPlayerListener(this);

        // A single listener instance is registered for all seven engine event types.
        attachListeners();
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        synchronized (lock) {
            if (!released) {
                player.setDisplay(sh);
            }
        }
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        player.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri,
                              Map<String, String> headers) {
        player.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) {
        player.setDataSource(fd);
    }

    @Override
    public String getDataSource() {
        return sourceUrl;
    }

    @Override
    public void setDataSource(String path) {
        sourceUrl = path;
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();

        if (TextUtils.isEmpty(scheme)){
            player.setDataSource(path);
        }else if(scheme.equalsIgnoreCase("file")) {
            player.setDataSource(uri.getPath());
        }else{
            player.setDataSource(path);
        }
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoSarNum() {
        // Sample aspect is reported as 1:1, which matches the 1, 1 passed on video size changes.
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        try {
            return player.isPlaying();
        } catch (IllegalStateException e) {
            // The engine throws IllegalStateException when it is queried in a state that doesn't
            // allow it, so the exception is logged and playback is reported as stopped.
            Logger.e(e);
            return false;
        }
    }

    @Override
    public void seekTo(long msec) {
        // Narrowing cast: a position above Integer.MAX_VALUE ms, about 24.8 days, wraps before it
        // reaches the engine.
        player.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            Logger.e(e);
            // A failed query reads as position 0 rather than propagating.
            return 0;
        }
    }

    @Override
    public long getDuration() {
        try {
            return player.getDuration();
        } catch (IllegalStateException e) {
            Logger.e(e);
            // A duration of 0 also stands for a failed query in an invalid state.
            return 0;
        }
    }

    @Override
    public void release() {
        // Set before the engine is released so a concurrent setDisplay sees it. After cleanup,
        // resetListeners drops the wrapper's registered callbacks and attachListeners points the
        // engine back at the forwarding listener.
        released = true;
        player.release();
        closeDataSource();
        resetListeners();
        attachListeners();
    }

    @Override
    public void reset() {
        try {
            // Failure is logged so that the data source and listener cleanup below still runs.
            player.reset();
        } catch (IllegalStateException e) {
            Logger.e(e);
        }
        closeDataSource();
        resetListeners();
        attachListeners();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public MediaInfo getMediaInfo() {
        // Built once and then cached. The decoder fields are fixed strings and are not read from
        // the engine.
        if (mediaInfo == null) {
            MediaInfo mediaInfo = new MediaInfo();

            mediaInfo.mVideoDecoder = "android";
            mediaInfo.mVideoDecoderImpl = "HW";
            mediaInfo.mAudioDecoder = "android";
            mediaInfo.mAudioDecoderImpl = "HW";
            this.mediaInfo = mediaInfo;
        }

        return mediaInfo;
    }

    @Override
    public void setLogEnabled(boolean enable) {
        // not support
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        player.setAudioStreamType(streamtype);
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {

    }

    @Override
    public void setWakeMode(Context context, int mode) {
        player.setWakeMode(context, mode);
    }

    @Override
    public boolean isLooping() {
        return player.isLooping();
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        // No track selection is exposed, so callers always see an empty array.
        return new ITrackInfo[0];
    }

    private void closeDataSource() {
        // A null source is skipped. After closing, the field is cleared so a second reset or
        // release doesn't close it again, and a failed close is only logged.
        if (mediaDataSource != null) {
            try {
                mediaDataSource.close();
            } catch (IOException e) {
                Logger.e(e);
            }
            mediaDataSource = null;
        }
    }

    private void attachListeners() {
        // Each setter gets the same object, and reset and release call this again after
        // resetListeners.
        player.setOnPreparedListener(listener);
        player.setOnBufferingUpdateListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnSeekCompleteListener(listener);
        player.setOnVideoSizeChangedListener(listener);
        player.setOnErrorListener(listener);
        player.setOnInfoListener(listener);
    }

    @Override
    public void setUserInfo(String key, String val) {
        // Key and value are sent as two separate engine calls under two fixed numeric ids, key
        // first.
        player.setUserInfo(83886330, key);
        player.setUserInfo(83886329, val);
    }

    @Override
    public void setConfig(int key, int val) {
        player.setConfig(key, val);
    }

    @Override
    public int getBufferingPercent() {
        // Reads the engine's own buffering percentage rather than the last value delivered through
        // onBufferingUpdate.
        return player.getCurrentBufferingPercent();
    }

    /**
     * Forwards each engine callback to the wrapper's notify methods. Each handler first checks
     * that the weak reference still resolves.
     */
    private class WeakPlayerListener implements
            ArcMediaPlayer.OnBufferingUpdateListener,
            ArcMediaPlayer.OnCompletionListener,
            ArcMediaPlayer.OnErrorListener,
            ArcMediaPlayer.OnInfoListener,
            ArcMediaPlayer.OnPreparedListener,
            ArcMediaPlayer.OnSeekCompleteListener,
            ArcMediaPlayer.OnVideoSizeChangedListener {
        public final WeakReference<ArcPlayer> playerRef;

        public WeakPlayerListener(ArcPlayer player) {
            playerRef = new WeakReference<ArcPlayer>(player);
        }

        @Override
        public void onBufferingUpdate(ArcMediaPlayer mp, int percent) {
            ArcPlayer player = playerRef.get();
            // The wrapper has been garbage-collected, so the event is dropped.
            if (player == null) {
                return;
            }

            notifyOnBufferingUpdate(percent);
        }

        @Override
        public void onCompletion(ArcMediaPlayer mp) {
            ArcPlayer player = playerRef.get();
            if (player == null) {
                return;
            }

            notifyOnCompletion();
        }

        @Override
        public boolean onError(ArcMediaPlayer mp, int what, int extra) {
            ArcPlayer player = playerRef.get();
            if (player == null) {
                return false;
            }
            // The wrapper's error listener result goes back to the engine as whether the error was
            // handled. It is false when the wrapper is gone.
            return notifyOnError(what, extra);
        }

        @Override
        public boolean onInfo(ArcMediaPlayer mp, int what, int extra) {
            ArcPlayer player = playerRef.get();
            if (player == null) {
                return false;
            }
            // Same contract as onError: the info listener's result, or false once the wrapper is
            // gone.
            return notifyOnInfo(what, extra);
        }

        @Override
        public void onPrepared(ArcMediaPlayer mp) {
            ArcPlayer player = playerRef.get();
            if (player == null) {
                return;
            }

            player.notifyOnPrepared();
        }

        @Override
        public void onSeekComplete(ArcMediaPlayer mp) {
            ArcPlayer player = playerRef.get();
            if (player == null) {
                return;
            }

            player.notifyOnSeekComplete();
        }

        @Override
        public void onVideoSizeChanged(ArcMediaPlayer mp,
                                       int width, int height) {
            ArcPlayer player = playerRef.get();
            if (player == null) {
                return;
            }

            // Sample aspect numerator and denominator are fixed at 1, consistent with
            // getVideoSarNum and getVideoSarDen.
            player.notifyOnVideoSizeChanged(width, height,
                    1, 1);
        }

    }
}
