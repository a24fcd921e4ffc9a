/*
 * Reads and writes player options in the app's default SharedPreferences, taking each key name
 * from a string resource. Only the application context is stored, never the context that was
 * passed in. getPlayCore defaults to 2 and each boolean option defaults to false when unset, while
 * isLegacyPlayer reads no preference and always returns false. setPlayCore is the only setter and
 * writes with apply, which saves asynchronously.
 */
package com.valvotro.android.mediaplayer.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valvotro.android.mediaplayer.R;

public class Settings {
    private Context appContext;
    private SharedPreferences preferences;

    public Settings(Context context) {
        this.appContext = context.getApplicationContext();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public boolean isLegacyPlayer() {
        return false;
    }

    public int getPlayCore() {
        String key = appContext.getString(R.string.pref_key_mst_player_play_core);
        return preferences.getInt(key, 2);
    }

    public void setPlayCore(int core) {
        String key = appContext.getString(R.string.pref_key_mst_player_play_core);
        preferences.edit().putInt(key, core).apply();
    }

    public boolean isMediaCodecEnabled() {
        String key = appContext.getString(R.string.pref_key_mst_player_media_codec_mode);
        return this.preferences.getBoolean(key, false);
    }

    public boolean isOpenSlEsEnabled() {
        String key = appContext.getString(R.string.pref_key_mst_player_using_opensl_es);
        return this.preferences.getBoolean(key, false);
    }

    public boolean isSurfaceViewEnabled() {
        String key = appContext.getString(R.string.pref_key_mst_player_enable_surface_view);
        return this.preferences.getBoolean(key, false);
    }

    public boolean isTextureViewEnabled() {
        String key = appContext.getString(R.string.pref_key_mst_player_enable_texture_view);
        return this.preferences.getBoolean(key, false);
    }

    public boolean isDetachedSurfaceTextureViewEnabled() {
        String key = appContext.getString(R.string.pref_key_mst_player_enable_detached_surface_texture_view);
        return this.preferences.getBoolean(key, false);
    }

    public boolean isNoViewEnabled() {
        String key = appContext.getString(R.string.pref_key_mst_player_enable_no_view);
        return this.preferences.getBoolean(key, false);
    }
}
