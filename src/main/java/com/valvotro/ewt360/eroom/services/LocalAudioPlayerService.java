/*
 * A bound service that owns one VideoPlayer for as long as it exists and receives its commands
 * only through EventBus, never through the binder. Pages call bindPlayer and unbindPlayer with
 * their Activity. The first bind creates the service through BIND_AUTO_CREATE. The service
 * registers with EventBus in onCreate and unregisters in onDestroy, so posts to the player tags
 * reach it only while it exists. The static CONNECTIONS map ties each activity to its connection
 * so that unbindPlayer can find it.
 */
package com.valvotro.ewt360.eroom.services;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.valvotro.ewt360.eroom.tools.VideoPlayer;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the E-word audio while an E-word page is bound to it. It is driven through EventBus tags:
 * "org.player.listener" (the listener), "org.player.player" (play a url), "org.player.pause",
 * "org.player.resume" and "org.player.stop" (release).
 */
public class LocalAudioPlayerService extends Service {

    /**
     * Holds one connection per activity. The key check in bindPlayer stops the same activity from
     * binding twice, and an entry is added only when bindService returns true.
     */
    private static final Map<Context, ServiceConnection> CONNECTIONS = new HashMap<>();

    private VideoPlayer player;

    public static void bindPlayer(Activity activity) {
        if (activity == null || CONNECTIONS.containsKey(activity)) {
            return;
        }
        // Both callbacks are empty because nothing is called through the binder; the connection
        // only keeps the service bound.
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        if (activity.bindService(new Intent(activity, LocalAudioPlayerService.class), connection, Context.BIND_AUTO_CREATE)) {
            CONNECTIONS.put(activity, connection);
        }
    }

    public static void unbindPlayer(Activity activity) {
        // The entry is removed from the map before unbinding, so a second call, or a call for an
        // activity that never bound, does nothing.
        ServiceConnection connection = activity == null ? null : CONNECTIONS.remove(activity);
        if (connection != null) {
            activity.unbindService(connection);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new VideoPlayer();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns a plain Binder, so clients get no interface, only the binding itself.
        return new Binder();
    }

    @Subscriber(tag = "org.player.listener")
    public void setPlaybackListener(VideoPlayer.PlaybackListener listener) {
        player.setListener(listener);
    }

    @Subscriber(tag = "org.player.player")
    public void playStart(String url) {
        // setUrl must come before prepare; each play request prepares the new url on the same
        // player.
        player.setUrl(url);
        player.prepare();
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
        player.release();
    }
}
