/*
 * Decorator that forwards every MediaPlayer2 call to the player it wraps, so a subclass can change
 * single methods and keep the rest. Listeners are not stored here. Each one is wrapped and set on
 * the inner player, and the wrapper replaces the inner player's mp argument with this wrapper.
 * That way listeners only ever see the decorated object.
 */
package com.valvotro.android.lib.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

public class MediaPlayerWrapper implements MediaPlayer2 {
    /**
     * Every call goes to this inner player, which is fixed at construction. A null player makes
     * every forwarded call throw a NullPointerException.
     */
    protected final MediaPlayer2 player;

    public MediaPlayerWrapper(MediaPlayer2 player) {
        this.player = player;
    }

    /**
     * This gives direct access to the inner player, and calls made on it bypass any override in a
     * subclass of this wrapper.
     */
    public MediaPlayer2 getPlayer() {
        return this.player;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // Plain forwarding. Subclasses such as TextureMediaPlayer override this to decide when a
        // display may be set.
        player.setDisplay(holder);
    }

    @TargetApi(android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void setSurface(Surface surface) {
        // @TargetApi only silences lint about the API level; it adds no check at run time.
        player.setSurface(surface);
    }

    @Override
    public boolean isSeekable() {
        return player.isSeekable();
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
        player.setHeaders(headers);
    }

    @Override
    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    @Override
    public float getSpeed() {
        return player.getSpeed();
    }

    @Override
    public void setSpeed(float speed) {
        player.setSpeed(speed);
    }

    @TargetApi(android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        // The context, uri and headers are passed on unchanged; this wrapper keeps no copy of the
        // data source.
        player.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSourcePath(String path) {
        player.setDataSourcePath(path);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void prepare() {
        player.prepare();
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
    public void seekTo(long msec) {
        player.seekTo(msec);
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
        // stop and release are forwarded without further work here. TextureMediaPlayer adds its
        // surface clean-up after them.
        player.stop();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void setOnCompletionListener(final CompletionListener listener) {
        // A null listener is passed on as null, which clears the inner player's listener instead
        // of leaving the old one in place.
        if (listener != null) {
            this.player.setOnCompletionListener(new CompletionListener() {
                @Override
                public void onCompletion(MediaPlayer2 mp) {
                    // The inner player's mp is dropped in favour of the wrapper. A listener that
                    // calls mp.stop() or mp.release() therefore reaches any override in a
                    // subclass, such as TextureMediaPlayer's surface clean-up.
                    listener.onCompletion(MediaPlayerWrapper.this);
                }
            });
        } else {
            this.player.setOnCompletionListener(null);
        }
    }

    @Override
    public void setOnPreparedListener(final PreparedListener listener) {
        if (listener != null) {
            // This is the same wrapping as for completion. The inner player keeps only the
            // adapter, so calling the setter again replaces it.
            this.player.setOnPreparedListener(new PreparedListener() {
                @Override
                public void onPrepared(MediaPlayer2 mp) {
                    listener.onPrepared(MediaPlayerWrapper.this);
                }
            });
        } else {
            this.player.setOnPreparedListener(null);
        }
    }

    @Override
    public void setOnBufferingUpdateListener(final BufferingUpdateListener listener) {
        if (listener != null) {
            this.player.setOnBufferingUpdateListener(new BufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer2 mp, int percent) {
                    // percent is passed through unchanged; only the player argument is swapped.
                    listener.onBufferingUpdate(MediaPlayerWrapper.this, percent);
                }
            });
        } else {
            this.player.setOnBufferingUpdateListener(null);
        }
    }

    @Override
    public void setOnSeekCompleteListener(final SeekCompleteListener listener) {
        if (listener != null) {
            this.player.setOnSeekCompleteListener(new SeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer2 mp) {
                    listener.onSeekComplete(MediaPlayerWrapper.this);
                }
            });
        } else {
            this.player.setOnSeekCompleteListener(null);
        }
    }

    @Override
    public void setOnVideoSizeChangedListener(final VideoSizeListener listener) {
        if (listener != null) {
            this.player.setOnVideoSizeChangedListener(new VideoSizeListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer2 mp, int width, int height, int sarNum, int sarDen) {
                    // All four size values are forwarded unchanged.
                    listener.onVideoSizeChanged(MediaPlayerWrapper.this, width, height, sarNum, sarDen);
                }
            });
        } else {
            this.player.setOnVideoSizeChangedListener(null);
        }
    }

    @Override
    public void setOnInfoListener(final InfoListener listener) {
        if (listener != null) {
            this.player.setOnInfoListener(new InfoListener() {
                @Override
                public boolean onInfo(MediaPlayer2 mp, int what, int extra) {
                    // The listener's boolean result is returned to the inner player, which decides
                    // what a handled info event means.
                    return listener.onInfo(MediaPlayerWrapper.this, what, extra);
                }
            });
        } else {
            this.player.setOnInfoListener(null);
        }
    }

    @Override
    public void setOnErrorListener(final ErrorListener listener) {
        if (listener != null) {
            this.player.setOnErrorListener(new ErrorListener() {
                @Override
                public boolean onError(MediaPlayer2 mp, int what, int extra) {
                    // Whether the error was handled is passed straight back to the inner player,
                    // as for info events.
                    return listener.onError(MediaPlayerWrapper.this, what, extra);
                }
            });
        } else {
            this.player.setOnErrorListener(null);
        }
    }

    @Override
    public void setOnTimedTextListener(final TimedTextListener listener) {
        if (listener != null) {
            this.player.setOnTimedTextListener(new TimedTextListener() {
                @Override
                @SuppressWarnings("NullableProblems")
                public void onTimedText(MediaPlayer2 mp, TimedText text) {
                    // The TimedText object is the inner player's own instance; it is not copied.
                    listener.onTimedText(MediaPlayerWrapper.this, text);
                }
            });
        } else {
            this.player.setOnTimedTextListener(null);
        }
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
        return player.getBufferPercentage();
    }

    @Override
    public TrackInfo[] getTrackInfo() {
        // The inner player's array is returned as it is.
        return player.getTrackInfo();
    }
}
