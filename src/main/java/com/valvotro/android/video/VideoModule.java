package com.valvotro.android.video;

import android.app.Application;

import com.valvotro.android.lib.player.MediaPlayer2;
import com.valvotro.android.lib.player.TextureMediaPlayer;
import com.valvotro.android.mediaplayer.widget.Settings;
import com.valvotro.android.player.ijk2.IjkPlayerAdapter;

/**
 * Entry of the video library: keeps the application and the player settings, and makes the player
 * of each video view.
 */
public final class VideoModule {

    private static Application application;
    private static Settings settings;

    private VideoModule() {
    }

    public static synchronized void init(Application app) {
        application = app;
        settings = new Settings(app);
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Null until init has run.
     */
    public static Settings getSettings() {
        return settings;
    }

    /**
     * A new player for one video, able to keep its surface texture across view changes.
     */
    public static MediaPlayer2 createPlayer() {
        return new TextureMediaPlayer(new IjkPlayerAdapter());
    }
}
