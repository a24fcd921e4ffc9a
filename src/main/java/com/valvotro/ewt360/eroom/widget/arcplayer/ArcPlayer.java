/*
 * Adapts an ArcMediaPlayer engine to the ijk AbstractMediaPlayer contract, so callers can drive it
 * like any other ijk player. Most control calls pass straight to the wrapped engine, and a few
 * queries catch IllegalStateException and return neutral defaults. Engine events come back through
 * one PlayerListener, which forwards each event to the inherited notify methods. After the
 * inherited listeners are reset, release and reset bind that listener to the engine again. The
 * engine is set up inside a lock, and setDisplay checks the released flag inside the same lock.
 */
package com.valvotro.ewt360.eroom.widget.arcplayer;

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

/**
 * arc player
 */
public class ArcPlayer extends AbstractMediaPlayer implements ArcPlayerSettings {
    private final Object lock = new Object();//player lock
    private ArcMediaPlayer player;
    private MediaInfo mediaInfo;
    private PlayerListener listener;
    private MediaDataSource mediaDataSource;
    private String dataSource;
    /**
     * Set by release and never cleared. Only setDisplay reads it, so once this is set a surface
     * holder is no longer passed to the engine.
     */
    private boolean released;

    /**
     * Creates, configures, validates and resets the engine inside the lock before any other call
     * can reach it. The config file path is built under the app's private files directory. The
     * audio stream and the event listener are set after the lock is left.
     */
    public ArcPlayer(Context context) {
        synchronized (lock) {
            player = new ArcMediaPlayer();
            player.setConfigFile(context, context.getFilesDir().getAbsolutePath() + "/MV3Plugin.ini");
            player.validate(context, "YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_APP_SECRET");
            player.reset();
        }
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        listener = new PlayerListener(this);
        attachListeners();
    }

    /**
     * Passes account and token to the engine under two fixed key codes, one for each value.
     */
    @Override
    public void setUserInfo(String account, String token) {
        player.setUserInfo(83886330, account);
        player.setUserInfo(83886329, token);
    }

    @Override
    public void setConfig(int configType, int value) {
        player.setConfig(configType, value);
    }

    @Override
    public int getBufferingPercent() {
        return player.getCurrentBufferingPercent();
    }

    /**
     * Checks released under the lock so a holder set after release does not reach the engine.
     */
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
    public void setDataSource(Context context, Uri uri) throws IOException {
        player.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        player.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        player.setDataSource(fd);
    }

    /**
     * Returns only what the String overload stored. The Uri and FileDescriptor overloads leave
     * this unchanged, so it can still hold an earlier path.
     */
    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        this.dataSource = path;
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        // The isEmpty check comes first, so a null scheme never reaches equalsIgnoreCase.
        if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("file")) {
            player.setDataSource(uri.getPath());
        } else {
            player.setDataSource(path);
        }
    }

    @Override
    public void setKeepInBackground(boolean keepBackground) {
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
    public void setWakeMode(Context context, int mode) {
        player.setWakeMode(context, mode);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    /**
     * A state error from the engine is logged and reported as not playing, not thrown to the
     * caller.
     */
    @Override
    public boolean isPlaying() {
        try {
            return player.isPlaying();
        } catch (IllegalStateException e) {
            Logger.e(e);
        }
        return false;
    }

    /**
     * msec is narrowed to int. Only values up to Integer.MAX_VALUE (about 24.8 days) pass through
     * unchanged.
     */
    @Override
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    /**
     * Returns 0 when the engine throws a state error, for example before prepare or after release.
     */
    @Override
    public long getCurrentPosition() {
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            Logger.e(e);
        }
        return 0;
    }

    @Override
    public long getDuration() {
        try {
            return player.getDuration();
        } catch (IllegalStateException e) {
            Logger.e(e);
        }
        return 0;
    }

    /**
     * Marks the wrapper released before freeing the engine. The listener is attached again
     * afterwards, so the engine still holds it, and it still holds the wrapper weakly.
     */
    @Override
    public void release() {
        released = true;
        player.release();
        releaseDataSource();
        resetListeners();
        attachListeners();
    }

    /**
     * The engine reset is guarded so a state error does not stop the cleanup below. The data
     * source is closed and the listeners are rebound in either case.
     */
    @Override
    public void reset() {
        try {
            player.reset();
        } catch (IllegalStateException e) {
            Logger.e(e);
        }
        releaseDataSource();
        resetListeners();
        attachListeners();
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return player.isLooping();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    /**
     * Always 0; the engine's audio session is not exposed.
     */
    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * Built once and cached on first call. The decoder fields are fixed text and do not come from
     * the engine.
     */
    @Override
    public MediaInfo getMediaInfo() {
        if (mediaInfo == null) {
            MediaInfo mediaInfo = new MediaInfo();
            mediaInfo.mVideoDecoder = "android";
            mediaInfo.mVideoDecoderImpl = "HW";
            mediaInfo.mAudioDecoder = "android";
            mediaInfo.mAudioDecoderImpl = "HW";
            this.mediaInfo = mediaInfo;
        }
        return this.mediaInfo;
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        player.setAudioStreamType(streamtype);
    }

    /**
     * Numerator and denominator are both 1, so callers treat pixels as square. This matches the 1,
     * 1 passed in onVideoSizeChanged.
     */
    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    /**
     * Returns an empty array, so callers see no tracks.
     */
    @Override
    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }

    /**
     * Closes any held source and logs a close failure. The field is then set to null, so a second
     * call does nothing.
     */
    private void releaseDataSource() {
        if (mediaDataSource != null) {
            try {
                mediaDataSource.close();
            } catch (IOException e) {
                Logger.e(e);
            }
            mediaDataSource = null;
        }
    }

    /**
     * Binds the single shared listener to every engine callback type. It must run again after
     * resetListeners in release and reset.
     */
    private void attachListeners() {
        player.setOnPreparedListener(listener);
        player.setOnBufferingUpdateListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnSeekCompleteListener(listener);
        player.setOnVideoSizeChangedListener(listener);
        player.setOnErrorListener(listener);
        player.setOnInfoListener(listener);
    }

    /**
     * Receives engine callbacks and forwards each one to the outer player's notify methods.
     * Callback arguments are passed through as received.
     */
    private class PlayerListener
        implements
            ArcMediaPlayer.OnBufferingUpdateListener,
            ArcMediaPlayer.OnCompletionListener,
            ArcMediaPlayer.OnErrorListener,
            ArcMediaPlayer.OnInfoListener,
            ArcMediaPlayer.OnPreparedListener,
            ArcMediaPlayer.OnSeekCompleteListener,
            ArcMediaPlayer.OnVideoSizeChangedListener {
        /**
         * Weak, so the engine holding this listener does not keep the wrapper alive. Once the
         * wrapper is collected, callbacks are dropped.
         */
        public final WeakReference<ArcPlayer> playerRef;

        public PlayerListener(ArcPlayer mediaPlayer) {
            playerRef = new WeakReference<ArcPlayer>(mediaPlayer);
        }

        @Override
        public void onBufferingUpdate(ArcMediaPlayer mediaPlayer, int percent) {
            ArcPlayer player = playerRef.get();
            if (player != null)
                player.notifyOnBufferingUpdate(percent);
        }

        @Override
        public void onCompletion(ArcMediaPlayer mediaPlayer) {
            ArcPlayer player = playerRef.get();
            if (player != null)
                player.notifyOnCompletion();
        }

        /**
         * Returns false if the wrapper is gone, so the error counts as unhandled. Otherwise it
         * returns whatever notifyOnError reports.
         */
        @Override
        public boolean onError(ArcMediaPlayer mediaPlayer, int what, int extra) {
            ArcPlayer player = playerRef.get();
            return player != null &&
                    player.notifyOnError(what, extra);
        }

        @Override
        public boolean onInfo(ArcMediaPlayer mediaPlayer, int what, int extra) {
            ArcPlayer player = playerRef.get();
            return player != null &&
                    player.notifyOnInfo(what, extra);
        }

        @Override
        public void onPrepared(ArcMediaPlayer mediaPlayer) {
            ArcPlayer player = playerRef.get();
            if (player != null) {
                player.notifyOnPrepared();
            }
        }

        @Override
        public void onSeekComplete(ArcMediaPlayer mediaPlayer) {
            ArcPlayer player = playerRef.get();
            if (player != null) {
                player.notifyOnSeekComplete();
            }
        }

        /**
         * Adds a fixed 1:1 sample aspect ratio, since the engine reports only width and height.
         */
        @Override
        public void onVideoSizeChanged(ArcMediaPlayer mediaPlayer, int width, int height) {
            ArcPlayer player = playerRef.get();
            if (player != null) {
                player.notifyOnVideoSizeChanged(width, height, 1, 1);
            }
        }
    }
}
