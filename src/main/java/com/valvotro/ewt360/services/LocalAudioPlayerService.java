/*
 * Background service that owns one PlayerController and drives it only through EventBus messages,
 * never through binding, since onBind returns null. Each tagged subscriber maps a posted event to
 * player calls. The player is created and the service registered in onCreate, and both are
 * released and unregistered in onDestroy, so events reach the player only while the service
 * exists.
 */
package com.valvotro.ewt360.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.valvotro.ewt360.util.PlayerController;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 本地播放音乐 service
 */
public class LocalAudioPlayerService extends Service {
    private PlayerController player;

    @Override
    public void onCreate() {
        super.onCreate();
        player = new PlayerController();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscriber(tag = "org.player.listener")
    public void setOnPlayUpdateListener(PlayerController.PlayerListener listener) {
        player.setListener(listener);
    }

    @Subscriber(tag = "org.player.player")
    public void playStart(String url) {
        // The URL is set before play so that play starts the newly given source.
        player.setUrl(url);
        player.play();
    }

    @Subscriber(tag = "org.player.pause")
    public void playPause(String param) {
        player.pause();
    }

    @Subscriber(tag = "org.player.resume")
    public void resumeStart(String param) {
        player.resume();
    }

    @Subscriber(tag = "org.player.stop")
    public void stop(String param) {
        // Stop calls release, the same call onDestroy makes, rather than pause.
        player.release();
    }

}
