/*
 * Wraps one IjkMediaPlayer that is built on first use and reset for each new URL, reporting
 * prepare, pause, resume, stop and completion to a single listener. A self-reposting runnable on
 * the Handler of the creating thread reports progress every 500 ms while the player is playing and
 * not paused. Play, pause, stop, completion and error remove that runnable, and prepare or resume
 * post it again. setUrl must come before play; after release, play builds a new player.
 */
package com.valvotro.ewt360.util;

import android.os.Handler;

import com.orhanobut.logger.Logger;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * MediaPlayer 工具类
 */
public class PlayerController implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener {

    private IjkMediaPlayer player;
    private PlayerListener listener;
    private String url;
    private boolean paused = false;

    private Handler handler = new Handler();

    public void setUrl(String url) {
        this.url = url;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }


    public interface PlayerListener {
        void onPlayerPrepared(IMediaPlayer mp);

        void onPlayerStop(IMediaPlayer mp);

        void onPlayerCompletion(IMediaPlayer mp);

        void onPlayerPause(IMediaPlayer mp);

        void onPlayerResume(IMediaPlayer mp);

        void onPlayerProgress(IMediaPlayer mp);
    }

    /**
     * The first call creates the player and registers this object for its callbacks. Later calls
     * reset the existing player so it accepts a new data source.
     */
    private void prepareplayer() {
        if (player == null) {
            player = new IjkMediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
        } else {
            player.reset();
        }
    }

    public void play() {
        // Removing the runnable first stops a second progress loop from starting when onPrepared
        // posts it again.
        handler.removeCallbacks(progressRunnable);
        prepareplayer();
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            Logger.e(e);
        }
    }

    public void stop() {
        try {
            // Only a playing player is stopped; a paused or still-preparing one is left as it is,
            // and no onPlayerStop is sent.
            if (player != null && player.isPlaying()) {
                player.stop();
                paused = false;
                handler.removeCallbacks(progressRunnable);
                if (listener != null) {
                    listener.onPlayerStop(player);
                }
            }
        } catch (java.lang.IllegalStateException e) {
            Logger.e(e);
        }

    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
            handler.removeCallbacks(progressRunnable);
            if (listener != null) {
                listener.onPlayerPause(player);
            }
        }
    }

    public void resume() {
        // paused is true only after pause, so resume won't restart a player that was stopped,
        // completed or never prepared.
        if (player != null && paused) {
            player.start();
            paused = false;
            handler.postDelayed(progressRunnable, 500);
            if(listener != null){
                listener.onPlayerResume(player);
            }
        }
    }

    public void release() {
        stop();
        try {
            if (player != null) {
                player.release();
                player = null;
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        if (listener != null) {
            listener.onPlayerCompletion(player);
        }
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // A release before preparation finishes sets player to null, so this check skips starting
        // it.
        if (player != null) {
            player.start();
            paused = false;
            if (listener != null) {
                listener.onPlayerPrepared(player);
            }
            handler.postDelayed(progressRunnable, 500);
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        handler.removeCallbacks(progressRunnable);
        // Returning false reports the error as unhandled, after which IjkMediaPlayer also calls
        // onCompletion.
        return false;
    }

    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            if (listener != null && player != null && player.isPlaying() && !paused) {
                listener.onPlayerProgress(player);
            }
            // It reposts itself even when the check fails, so the loop only ends when
            // removeCallbacks is called.
            handler.postDelayed(progressRunnable, 500);
        }
    };
}
