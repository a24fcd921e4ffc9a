/*
 * Wraps one MediaPlayer2 from VideoModule.createPlayer() in a FrameLayout holding a TextureView.
 * Two fields carry the state: currentState is how far the player has got, and targetState is what
 * callers asked for. The player's own listeners are set in openVideo; they update these fields
 * first and then call the caller's listeners. The player and the surface can each appear in either
 * order: whichever comes second attaches the surface. The controller gets this view as its
 * MediaPlayerControl, and every control method does real work only while isInPlaybackState() is
 * true.
 */
package com.valvotro.android.mediaplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.valvotro.android.lib.player.MediaPlayer2;
import com.valvotro.android.video.VideoModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays one video in a TextureView and is the MediaPlayerControl of its control bar. Calls made
 * before the player is prepared (start, seekTo) are kept and carried out once it is. A tap shows
 * or hides the control bar.
 */
public class MstVideoView extends FrameLayout implements MediaController2.MediaPlayerControl, TextureView.SurfaceTextureListener {

    public interface FullScreenChangedListener {
        void onFullScreenChanged(boolean isFullScreen);
    }

    public interface PlayStateChangedListener {
        void onPlayStateChanged(boolean isPlaying);
    }

    /**
     * Only PREPARED, PLAYING, PAUSED and COMPLETED count in isInPlaybackState(). In ERROR, IDLE
     * and PREPARING the control methods only record wishes or return defaults.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private final TextureView textureView;
    private Surface surface;
    private MediaPlayer2 player;
    private MediaController2 controller;

    private Uri uri;
    private final Map<String, String> headers = new HashMap<>();
    /**
     * start() sets targetState to PLAYING even when the player can't start yet, and onPrepared
     * reads targetState back to decide whether to start then.
     */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    /**
     * A position in milliseconds asked for before preparation; 0 means no pending seek.
     */
    private int seekWhenPrepared;
    private int bufferPercentage;
    /**
     * Kept here so the speed carries over to each new player; onPrepared applies it, since
     * setSpeed reaches only a player that is in playback state.
     */
    private float speed = 1.0f;
    private boolean fullScreen;
    private boolean backgroundPlayEnabled;

    private MediaPlayer2.PreparedListener preparedListener;
    private MediaPlayer2.CompletionListener completionListener;
    private MediaPlayer2.ErrorListener errorListener;
    private MediaPlayer2.InfoListener infoListener;
    private FullScreenChangedListener fullScreenChangedListener;
    private PlayStateChangedListener playStateChangedListener;

    public MstVideoView(Context context) {
        this(context, null);
    }

    public MstVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MstVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        // The texture view fills this view; this view is its listener, so the surface arrives
        // later in onSurfaceTextureAvailable.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setMediaController(MediaController2 controller) {
        if (this.controller != null) {
            this.controller.hide();
        }
        this.controller = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            // Disabled while nothing is prepared; onPrepared enables the controller later.
            controller.setEnabled(isInPlaybackState());
        }
    }

    public void setOnPreparedListener(MediaPlayer2.PreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer2.CompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer2.ErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer2.InfoListener listener) {
        infoListener = listener;
    }

    public void setOnFullScreenChangedListener(FullScreenChangedListener listener) {
        fullScreenChangedListener = listener;
    }

    public void setPlayStateChangedListener(PlayStateChangedListener listener) {
        playStateChangedListener = listener;
    }

    /**
     * Keys the next video is opened with; they go with the media request.
     */
    public void setDecodeKey(HashMap<String, String> decodeKeys) {
        // Cleared first so keys from an earlier call don't linger; a null map leaves no keys. The
        // keys take effect at the next openVideo, which hands the player a copy.
        headers.clear();
        if (decodeKeys != null) {
            headers.putAll(decodeKeys);
        }
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // Drops a pending seek from the previous video so it is not applied to the new one.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        // release(false) keeps targetState, so a start() made before setVideoURI makes the new
        // video play as soon as it is prepared.
        release(false);
        player = VideoModule.createPlayer();
        player.setOnPreparedListener(new MediaPlayer2.PreparedListener() {
            @Override
            public void onPrepared(MediaPlayer2 mp) {
                // The state is set first so that the seekTo and start calls below take the
                // playback path rather than being stored again. The seek comes before the start.
                currentState = STATE_PREPARED;
                mp.setSpeed(speed);
                if (controller != null) {
                    controller.setEnabled(true);
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
                // For example, seekTo(30000) during PREPARING stored 30000; here the seek runs on
                // the prepared player and seekWhenPrepared goes back to 0.
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                if (targetState == STATE_PLAYING) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer2.CompletionListener() {
            @Override
            public void onCompletion(MediaPlayer2 mp) {
                // targetState is set too, so onPrepared for a video opened later does not start
                // playing by itself. start() still restarts this player, because COMPLETED counts
                // as a playback state.
                currentState = STATE_COMPLETED;
                targetState = STATE_COMPLETED;
                notifyPlayState(false);
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer2.ErrorListener() {
            @Override
            public boolean onError(MediaPlayer2 mp, int what, int extra) {
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                notifyPlayState(false);
                // The error counts as handled only when the caller's listener returns true; with
                // no listener the result is false.
                return errorListener != null && errorListener.onError(mp, what, extra);
            }
        });
        player.setOnInfoListener(new MediaPlayer2.InfoListener() {
            @Override
            public boolean onInfo(MediaPlayer2 mp, int what, int extra) {
                return infoListener != null && infoListener.onInfo(mp, what, extra);
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer2.BufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer2 mp, int percent) {
                bufferPercentage = percent;
            }
        });
        bufferPercentage = 0;
        // The player gets a fresh copy, so a later setDecodeKey call does not touch the map handed
        // over here.
        player.setDataSource(getContext(), uri, new HashMap<>(headers));
        // The texture may not be ready yet; in that case onSurfaceTextureAvailable attaches the
        // surface when it arrives.
        if (surface != null) {
            player.setSurface(surface);
        }
        player.prepareAsync();
        currentState = STATE_PREPARING;
    }

    private boolean isInPlaybackState() {
        return player != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    private void notifyPlayState(boolean playing) {
        if (playStateChangedListener != null) {
            playStateChangedListener.onPlayStateChanged(playing);
        }
    }

    @Override
    public void start() {
        // Before preparation, only targetState changes, and onPrepared acts on it.
        if (isInPlaybackState()) {
            player.start();
            currentState = STATE_PLAYING;
            notifyPlayState(true);
        }
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Pausing before preparation still sets targetState to PAUSED, which cancels an automatic
        // start that is waiting.
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            currentState = STATE_PAUSED;
            notifyPlayState(false);
        }
        targetState = STATE_PAUSED;
    }

    /**
     * -1 until the player is prepared.
     */
    @Override
    public int getDuration() {
        return isInPlaybackState() ? (int) player.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        // 0 before preparation, where getDuration gives -1.
        return isInPlaybackState() ? (int) player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int pos) {
        if (isInPlaybackState()) {
            player.seekTo(pos);
            seekWhenPrepared = 0;
        } else {
            // Only the latest request is kept: two calls before preparation leave just the second
            // position.
            seekWhenPrepared = pos;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Returns the last reported percentage whenever a player exists, including while
        // preparing.
        return player != null ? bufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Turns the screen to landscape for full screen and back to portrait.
     */
    @Override
    public void toggleFullScreen() {
        // The flag flips and the listener is told even when the context is not an Activity and the
        // orientation stays as it is.
        fullScreen = !fullScreen;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(fullScreen
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (fullScreenChangedListener != null) {
            fullScreenChangedListener.onFullScreenChanged(fullScreen);
        }
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        // Otherwise the new speed waits in the field until onPrepared.
        if (isInPlaybackState()) {
            player.setSpeed(speed);
        }
    }

    public boolean isBackgroundPlayEnabled() {
        return backgroundPlayEnabled;
    }

    public void setBackgroundPlayEnabled(boolean enabled) {
        backgroundPlayEnabled = enabled;
    }

    /**
     * The view goes away but the sound goes on: the player lets go of the surface and keeps
     * playing.
     */
    public void keepPlayingInBackground() {
        if (player != null) {
            player.setSurface(null);
        }
    }

    public void stopPlayback() {
        // Both states go to IDLE, so no waiting start runs, and the play-state listener is told.
        // Without a player nothing happens.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
            notifyPlayState(false);
        }
    }

    /**
     * Frees the player; with clearTargetState a later prepare does not start playing by itself.
     */
    public void release(boolean clearTargetState) {
        if (player != null) {
            player.release();
            player = null;
            // Unlike stopPlayback, this does not notify the play-state listener.
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    /**
     * Lets go of the control bar and the surface; the view is not used again afterwards.
     */
    public void detach() {
        // The player is not released here; stopPlayback or release has to free it.
        if (controller != null) {
            controller.hide();
            controller = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Toggles the bar only on ACTION_UP and only in a playback state.
        if (ev.getAction() == MotionEvent.ACTION_UP && controller != null && isInPlaybackState()) {
            if (controller.isShowing()) {
                controller.hide();
            } else {
                controller.show();
            }
        }
        // Returning true for every event, ACTION_DOWN included, is what lets the view receive the
        // later ACTION_UP.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // If a player already exists it takes the surface at once; otherwise openVideo attaches
        // it.
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player lets go of the surface before the surface is released.
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
        }
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
