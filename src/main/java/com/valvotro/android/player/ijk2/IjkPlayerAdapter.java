/*
 * Adapts IjkMediaPlayer to the AbstractMediaPlayer2 interface, forwarding most calls straight to
 * the wrapped player. Player events come back through one WeakPlayerListener, which turns them
 * into the base class's notify calls. That listener holds the adapter weakly, so the player's
 * callback registrations alone do not keep the adapter reachable. A lock and the released flag
 * keep setDisplay from reaching a player that release has freed. Buffering progress is cached
 * locally, and extra getters expose ijk decoder, cache and network statistics.
 */
package com.valvotro.android.player.ijk2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.valvotro.android.lib.player.AbstractMediaPlayer2;
import com.valvotro.android.lib.player.TimedText;
import com.valvotro.android.lib.player.TrackInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public class IjkPlayerAdapter extends AbstractMediaPlayer2 {

    IjkMediaPlayer player;

    private String dataSource;
    /**
     * Guards player together with released; setDisplay and release both hold it, so a display is
     * never set once release has run.
     */
    private final Object lock = new Object();
    private boolean released;
    /**
     * Written by the buffering callback and read by getBufferPercentage, which may run on
     * different threads; volatile makes the latest percent visible. It stays 0 until the first
     * update.
     */
    private volatile int bufferPercentage;
    /**
     * One instance serves as every listener type, so attachListeners can register the same object
     * again after each reset.
     */
    private final WeakPlayerListener listener;

    public IjkPlayerAdapter() {
        synchronized (lock) {
            player = new IjkMediaPlayer();
        }
        // The listener has to exist before attachListeners registers it on the newly created
        // player.
        listener = new WeakPlayerListener(this);
        attachListeners();
    }

    private void attachListeners() {
        // The same listener object receives preparation, buffering, completion, seek, video size,
        // error and info events.
        player.setOnPreparedListener(listener);
        player.setOnBufferingUpdateListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnSeekCompleteListener(listener);
        player.setOnVideoSizeChangedListener(listener);
        player.setOnErrorListener(listener);
        player.setOnInfoListener(listener);
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        synchronized (lock) {
            if (!released)
                player.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        try {
            player.setDataSource(context, uri, headers);
        } catch (IOException e) {
            // A source that cannot be opened is reported like a playback error (MEDIA_ERROR_IO).
            notifyError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void setDataSourcePath(String dataSource) {
        // The path is stored before opening, so it is kept even when setDataSource fails and only
        // an error is reported.
        this.dataSource = dataSource;
        try {
            player.setDataSource(dataSource);
        } catch (IOException e) {
            notifyError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void prepare() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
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
        return player.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        player.seekTo(time);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void stop() {
        player.stop();
        // After stopping, reset() runs and the listener is registered again, so callbacks for the
        // next source still reach this adapter.
        reset();
        attachListeners();
    }

    @Override
    public void release() {
        synchronized (lock) {
            // The flag is set in the same locked block as release, so a concurrent setDisplay
            // either finishes first or sees released and skips.
            released = true;
            player.release();
        }
        reset();
        attachListeners();
    }

    @Override
    public void setVolume(float volume) {
        // The single volume is applied to both the left and right channels.
        player.setVolume(volume, volume);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    @Override
    public int getBufferPercentage() {
        // Returns the last percent cached by onBufferingUpdate rather than querying the player.
        return bufferPercentage;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public TrackInfo[] getTrackInfo() {
        // Each IjkTrackInfo is wrapped one-to-one in the same order, so a player with no tracks
        // yields an empty array.
        IjkTrackInfo[] originals = player.getTrackInfo();
        TrackInfo[] tracks = new TrackInfo[originals.length];
        for (int i = 0; i < originals.length; i++) {
            tracks[i] = new com.valvotro.android.player.ijk.misc.TrackInfoWrapper(originals[i]);
        }
        return tracks;
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
    }

    @Override
    public void setSpeed(float speed) {
        player.setSpeed(speed);
    }

    @Override
    public float getSpeed() {
        return player.getSpeed(0f);
    }

    public void setLogLevel(int logLevel) {
        // The static native call sets the log level for the ijk library as a whole, not only for
        // this player.
        IjkMediaPlayer.native_setLogLevel(logLevel);
    }

    public void applyOption(int category, String name, long value) {
        player.setOption(category, name, value);
    }

    public int getVideoDecoderType() {
        return player.getVideoDecoder();
    }

    public float getOutputFps() {
        return player.getVideoOutputFramesPerSecond();
    }

    public float getDecodeFps() {
        return player.getVideoDecodeFramesPerSecond();
    }

    public long getVideoCachedDuration() {
        return player.getVideoCachedDuration();
    }

    public long getAudioCachedDuration() {
        return player.getAudioCachedDuration();
    }

    public long getVideoCachedBytes() {
        return player.getVideoCachedBytes();
    }

    public long getAudioCachedBytes() {
        return player.getAudioCachedBytes();
    }

    public long getTcpSpeed() {
        return player.getTcpSpeed();
    }

    public long getBitRate() {
        return player.getBitRate();
    }

    public long getSeekLoadDuration() {
        return player.getSeekLoadDuration();
    }

    /**
     * Each callback first looks up the adapter and does nothing once it has been garbage
     * collected. In that case onError and onInfo return false, reporting the event as unhandled.
     */
    private class WeakPlayerListener implements
            IMediaPlayer.OnBufferingUpdateListener,
            IMediaPlayer.OnCompletionListener,
            IMediaPlayer.OnErrorListener,
            IMediaPlayer.OnInfoListener,
            IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener,
            IMediaPlayer.OnTimedTextListener,
            IMediaPlayer.OnVideoSizeChangedListener {
        private final WeakReference<IjkPlayerAdapter> ownerRef;

        private WeakPlayerListener(IjkPlayerAdapter owner) {
            ownerRef = new WeakReference<IjkPlayerAdapter>(owner);
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer ignore, int percent) {
            IjkPlayerAdapter owner = ownerRef.get();
            if (owner != null) {
                // The percent is cached before listeners are notified, so a listener that calls
                // getBufferPercentage already sees the new value.
                owner.bufferPercentage = percent;
                owner.notifyBufferingUpdate(percent);
            }
        }

        @Override
        public void onCompletion(IMediaPlayer ignore) {
            IjkPlayerAdapter owner = ownerRef.get();
            if (owner != null) {
                owner.notifyCompletion();
            }
        }

        @Override
        public boolean onError(IMediaPlayer ignore, int what, int extra) {
            IjkPlayerAdapter owner = ownerRef.get();
            // The boolean from notifyError goes back to the player as its answer to whether the
            // error was handled.
            return owner != null && owner.notifyError(mapErrorCode(what), extra);
        }

        @Override
        public boolean onInfo(IMediaPlayer ignore, int what, int extra) {
            IjkPlayerAdapter owner = ownerRef.get();
            return owner != null && owner.notifyInfo(mapInfoCode(what), extra);
        }

        @Override
        public void onPrepared(IMediaPlayer ignore) {
            IjkPlayerAdapter owner = ownerRef.get();
            if (owner != null) {
                owner.notifyPrepared();
            }
        }

        @Override public void onSeekComplete(IMediaPlayer ignore) {
            IjkPlayerAdapter owner = ownerRef.get();
            if (owner != null) {
                owner.notifySeekComplete();
            }
        }

        @Override public void onVideoSizeChanged(IMediaPlayer ignore, int width, int height,
                                                 int sar_num, int sar_den) {
            IjkPlayerAdapter owner = ownerRef.get();
            if (owner != null) {
                // Width and height come with the sample aspect ratio split into numerator and
                // denominator.
                owner.notifyVideoSizeChanged(width, height, sar_num, sar_den);
            }
        }

        @Override
        public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
            IjkPlayerAdapter owner = ownerRef.get();
            if (owner != null) {
                // The IjkTimedText is copied into a TimedText from its bounds and text before
                // being passed on.
                TimedText timedText = new TimedText(text.getBounds(), text.getText());
                owner.notifyTimedText(timedText);
            }
        }

        // Info codes are forwarded unchanged.
        private int mapInfoCode(int what) {
            return what;
        }

        // Error codes are forwarded unchanged.
        private int mapErrorCode(int what) {
            return what;
        }
    }
}
