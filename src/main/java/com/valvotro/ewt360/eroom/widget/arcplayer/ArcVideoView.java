package com.valvotro.ewt360.eroom.widget.arcplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.ijk.widget.IMediaController;
import com.ijk.widget.IjkVideoView;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The replay's video view: plays the replay source, drives its media controller, and keeps the
 * danmaku view paused and resumed together with the video.
 */
public class ArcVideoView extends IjkVideoView {

    private IMediaController mediaController;
    private DanmakuView danmakuView;
    private String videoKey1;
    private String videoKey2;

    public ArcVideoView(Context context) {
        super(context);
    }

    public ArcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMediaController(IMediaController controller) {
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
        }
    }

    public void setDanmakuView(DanmakuView view) {
        danmakuView = view;
    }

    /** The source and its two play keys (kept for the licensed player; the stream path plays as it is). */
    public void setVideoSource(String url, String key1, String key2) {
        videoKey1 = key1;
        videoKey2 = key2;
        setVideoPath(url);
    }

    @Override
    public void start() {
        super.start();
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    public void release() {
        release(true);
    }
}
