package com.valvotro.android.mediaplayer.widget;

import android.view.ViewGroup;

/**
 * The control bar of a video view: it drives a MediaPlayerControl and shows the seek, brightness
 * and volume overlays of the view's gestures.
 */
public interface MediaController2 {

    void setMediaPlayer(MediaPlayerControl player);

    void setAnchorView(ViewGroup view);

    void show();

    void showWithTimeout(int timeout);

    boolean isShowing();

    void hide();

    void setEnabled(boolean enabled);

    void setBrightness(float data);

    void setVolume(float data);

    /**
     * A seek gesture moved the position to newPosition (ms).
     */
    void onSeek(boolean forward, int newPosition);

    /**
     * A gesture ended: 1 volume, 2 brightness, 3 seek.
     */
    void onPlaybackStateChanged(int what);

    /**
     * The player the bar controls; positions and durations are in milliseconds.
     */
    interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean isFullScreen();

        void toggleFullScreen();

        /**
         * The playback speed, 1.0 for normal.
         */
        float getSpeed();
    }
}
