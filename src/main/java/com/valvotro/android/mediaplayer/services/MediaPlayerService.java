/*
 * Keeps one process-wide MediaPlayer2 in a static field, next to an Android Service that callers
 * start with an explicit intent and that returns no binder. setPlayer swaps the held player,
 * pausing and stopping the old one first, and getPlayer returns whatever was last set, which may
 * be null.
 */
package com.valvotro.android.mediaplayer.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.valvotro.android.lib.player.MediaPlayer2;

public class MediaPlayerService extends Service {

    public static void start(Context context) {
        Intent intent = createIntent(context);
        context.startService(intent);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MediaPlayerService.class);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static MediaPlayer2 player;

    /**
     * Setting the same instance again changes nothing, while setting null stops the current player
     * and clears the field.
     */
    public static void setPlayer(MediaPlayer2 player) {
        if (MediaPlayerService.player != null) {
            if (MediaPlayerService.player != player) {
                // Shut down the previously held player before replacing it
                if (MediaPlayerService.player.isPlaying()) {
                    MediaPlayerService.player.pause();
                }
                MediaPlayerService.player.stop();
                MediaPlayerService.player = null;
            }
        }

        MediaPlayerService.player = player;
    }

    public static MediaPlayer2 getPlayer() {
        return player;
    }

}
