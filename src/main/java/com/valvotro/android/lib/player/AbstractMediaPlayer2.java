/*
 * Base for MediaPlayer2 implementations that keeps one listener of each kind. Subclasses report
 * player events through the final notify methods, and each of these calls the stored listener with
 * this player when one is set. Setting a listener replaces the previous one, and reset drops them
 * all.
 */
package com.valvotro.android.lib.player;

public abstract class AbstractMediaPlayer2 implements MediaPlayer2 {

    /**
     * Each listener field is written only by its final setter or by reset, so subclasses cannot
     * bypass the one-listener-per-kind rule.
     */
    private MediaPlayer2.CompletionListener completionListener;
    private MediaPlayer2.PreparedListener preparedListener;
    private MediaPlayer2.BufferingUpdateListener bufferingUpdateListener;
    private MediaPlayer2.SeekCompleteListener seekCompleteListener;
    private MediaPlayer2.VideoSizeListener videoSizeListener;
    private MediaPlayer2.InfoListener infoListener;
    private MediaPlayer2.ErrorListener errorListener;
    private MediaPlayer2.TimedTextListener timedTextListener;

    @Override
    public final void setOnCompletionListener(MediaPlayer2.CompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public final void setOnPreparedListener(MediaPlayer2.PreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public final void setOnBufferingUpdateListener(MediaPlayer2.BufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }

    @Override
    public final void setOnSeekCompleteListener(MediaPlayer2.SeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    @Override
    public final void setOnVideoSizeChangedListener(MediaPlayer2.VideoSizeListener listener) {
        this.videoSizeListener = listener;
    }

    @Override
    public final void setOnInfoListener(MediaPlayer2.InfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public final void setOnErrorListener(MediaPlayer2.ErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public final void setOnTimedTextListener(MediaPlayer2.TimedTextListener listener) {
        this.timedTextListener = listener;
    }

    /**
     * After reset, every notify method finds null and does nothing until new listeners are set. A
     * subclass that overrides reset has to call super to keep this behaviour.
     */
    public void reset() {
        this.completionListener = null;
        this.bufferingUpdateListener = null;
        this.preparedListener = null;
        this.seekCompleteListener = null;
        this.videoSizeListener = null;
        this.infoListener = null;
        this.errorListener = null;
        this.timedTextListener = null;
    }

    /**
     * Every notify method passes this as the player argument, so listeners see the concrete
     * subclass instance.
     */
    protected final void notifyCompletion() {
        if (this.completionListener != null) {
            this.completionListener.onCompletion(this);
        }
    }

    protected final void notifyPrepared() {
        if (this.preparedListener != null) {
            this.preparedListener.onPrepared(this);
        }
    }

    protected final void notifyBufferingUpdate(int percent) {
        if (this.bufferingUpdateListener != null) {
            this.bufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    protected final void notifySeekComplete() {
        if (this.seekCompleteListener != null) {
            this.seekCompleteListener.onSeekComplete(this);
        }
    }

    protected final void notifyVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        if (this.videoSizeListener != null) {
            this.videoSizeListener.onVideoSizeChanged(this, width, height, sarNum, sarDen);
        }
    }

    /**
     * Returns false either when no info listener is set or when the listener returns false, so the
     * caller cannot tell those two cases apart.
     */
    protected final boolean notifyInfo(int what, int extra) {
        return (this.infoListener != null) && (this.infoListener.onInfo(this, what, extra));
    }

    protected final boolean notifyError(int what, int extra) {
        // This works the same way as notifyInfo: true only when an error listener is present and
        // reports that it handled the error.
        return (this.errorListener != null) && (this.errorListener.onError(this, what, extra));
    }

    protected final void notifyTimedText(TimedText text) {
        if (this.timedTextListener != null) {
            this.timedTextListener.onTimedText(this, text);
        }
    }
}
