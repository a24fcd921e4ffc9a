/*
 * Common contract for a media player. It covers the data source, the video output through a
 * Surface or SurfaceHolder, playback control, position and duration as long values, speed, track
 * information, and one listener per kind of event. Each nested listener gets back the player that
 * raised the event, so one listener can serve several players.
 */
package com.valvotro.android.lib.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

public interface MediaPlayer2 {
    void setVolume(float volume);

    /**
     * msec is a long, which matches getCurrentPosition and getDuration.
     */
    void seekTo(long msec);

    @TargetApi(14)
    void setDataSource(Context context, Uri uri, Map<String, String> headers);

    void setSurface(Surface surface);

    void setDisplay(SurfaceHolder holder);

    void setOnBufferingUpdateListener(BufferingUpdateListener listener);

    void setOnPreparedListener(PreparedListener listener);

    void setOnInfoListener(InfoListener listener);

    void setOnErrorListener(ErrorListener listener);

    void setOnCompletionListener(CompletionListener listener);

    void setOnSeekCompleteListener(SeekCompleteListener listener);

    void setOnTimedTextListener(TimedTextListener listener);

    void setOnVideoSizeChangedListener(VideoSizeListener listener);

    void setDataSourcePath(String path);

    void setHeaders(Map<String, String> headers);

    void setLooping(boolean looping);

    void setAudioStreamType(int streamType);

    void prepareAsync();

    void prepare();

    void start();

    void pause();

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void stop();

    boolean isSeekable();

    float getSpeed();

    void setSpeed(float speed);

    void release();

    int getAudioSessionId();

    int getBufferPercentage();

    TrackInfo[] getTrackInfo();

    interface TimedTextListener {
        void onTimedText(MediaPlayer2 mp, TimedText text);
    }

    interface ErrorListener {
        /**
         * The boolean result lets an implementation learn whether the listener handled the error;
         * AbstractMediaPlayer2.notifyError passes it back as is.
         */
        boolean onError(MediaPlayer2 mp, int what, int extra);
    }

    interface InfoListener {
        /**
         * Like onError, this returns whether the listener handled the info event.
         */
        boolean onInfo(MediaPlayer2 mp, int what, int extra);
    }

    interface VideoSizeListener {
        /**
         * sarNum and sarDen come next to width and height as a numerator and denominator pair.
         */
        void onVideoSizeChanged(MediaPlayer2 mp, int width, int height, int sarNum, int sarDen);
    }

    interface SeekCompleteListener {
        void onSeekComplete(MediaPlayer2 mp);
    }

    interface BufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer2 mp, int percent);
    }

    interface PreparedListener {
        void onPrepared(MediaPlayer2 mp);
    }

    interface CompletionListener {
        void onCompletion(MediaPlayer2 mp);
    }

}
