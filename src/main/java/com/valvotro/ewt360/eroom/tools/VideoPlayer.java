/*
 * Wraps one IjkMediaPlayer so a caller can play a URL and receive lifecycle and progress
 * callbacks. After setUrl, prepare() builds or resets the player and starts async preparation.
 * onPrepared then starts playback and begins a 500 ms progress loop on the handler. Pause, resume,
 * stop, completion and errors remove or repost that loop, and the paused flag limits resume to
 * players this class paused. release() stops and drops the player, so a later prepare builds a new
 * one.
 */
package com.valvotro.ewt360.eroom.tools;

import android.os.Handler;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayer implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener {
    private String url;
    private IjkMediaPlayer mediaPlayer;
    private PlaybackListener listener;
    /**
     * Set by pause(); cleared by resume() and onPrepared, and by stop() only when the player was
     * playing.
     */
    private boolean paused = false;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Listeners are attached once, when the player is first built; later calls reuse the same
     * instance through reset().
     */
    private void createOrResetPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new IjkMediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        } else {
            mediaPlayer.reset();
        }
    }

    public void prepare() {
        // Removes a loop left from an earlier source before the reset, so no stale progress is
        // posted.
        handler.removeCallbacks(progressRunnable);
        createOrResetPlayer();
        // An IOException is only logged: no listener callback follows and onPrepared is not
        // reached.
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            com.orhanobut.logger.Logger.e(e);
        }
    }

    public void stop() {
        try {
            // Only a playing player is stopped; after pause(), isPlaying is false, so stop() does
            // nothing and paused stays true.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                paused = false;

                handler.removeCallbacks(progressRunnable);
                if (listener != null) {
                    listener.onStopped(mediaPlayer);
                }
            }
        } catch (IllegalStateException e) {
            com.orhanobut.logger.Logger.e(e);
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;

            handler.removeCallbacks(progressRunnable);
            if (listener != null) {
                listener.onPaused(mediaPlayer);
            }
        }
    }

    public void resume() {
        // Needs paused to have been set by pause(); before onPrepared or after a stop of a playing
        // player it does nothing.
        if (mediaPlayer != null && paused) {
            mediaPlayer.start();
            paused = false;

            handler.postDelayed(progressRunnable, 500);
            if (listener != null) {
                listener.onResumed(mediaPlayer);
            }
        }
    }

    public void release() {
        // stop() runs first so that a playing player reports onStopped before it is released.
        stop();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                // Nulling the field makes the next prepare() build a fresh player and makes a late
                // onPrepared skip playback.
                mediaPlayer = null;
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        if (listener != null) {
            listener.onCompleted(mediaPlayer);
        }
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            paused = false;
            if (listener != null) {
                listener.onStarted(mediaPlayer);
            }
            handler.postDelayed(progressRunnable, 500);
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        handler.removeCallbacks(progressRunnable);
        // Returns false, reporting the error as not handled; the listener gets no error callback
        // from here.
        return false;
    }

    /**
     * new Handler() binds to the creating thread's Looper, so the loop and onProgress run on that
     * thread.
     */
    private Handler handler = new Handler();
    // Reports playback progress every 500 ms and keeps rescheduling itself until removed.
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Reports are skipped while not playing or while paused, but the repost below still
            // runs each time.
            if (listener != null && mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (!paused) {
                    listener.onProgress(mediaPlayer);
                }
            }
            handler.postDelayed(this, 500);
        }
    };

    public interface PlaybackListener {
        void onStarted(IMediaPlayer iMediaPlayer);

        void onStopped(IMediaPlayer iMediaPlayer);

        void onCompleted(IMediaPlayer iMediaPlayer);

        void onPaused(IMediaPlayer iMediaPlayer);

        void onResumed(IMediaPlayer iMediaPlayer);

        void onProgress(IMediaPlayer iMediaPlayer);
    }
}
