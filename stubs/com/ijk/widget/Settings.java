// Stand-in for com.ijk.widget.Settings (the player settings of the ijkplayer sample widget that the vendor
// repackaged as com.ijk.widget; no registry serves it): the decoder mode and OpenSL ES switch, kept in
// SharedPreferences. The stand-in IjkVideoView plays through android.media.MediaPlayer, which has neither.
package com.ijk.widget;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
    private static final String PREFS = "ijk_widget_settings";
    private static final String KEY_DECODER_MODE = "decoder_mode";
    private static final String KEY_USING_OPENSL_ES = "using_opensl_es";

    private final SharedPreferences mPrefs;

    public Settings(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getDecoderMode() {
        return mPrefs.getInt(KEY_DECODER_MODE, 0);
    }

    public void setDecoderMode(int mode) {
        mPrefs.edit().putInt(KEY_DECODER_MODE, mode).apply();
    }

    public boolean isUsingOpenSLES() {
        return mPrefs.getBoolean(KEY_USING_OPENSL_ES, false);
    }

    public void setUsingOpenSLES(boolean using) {
        mPrefs.edit().putBoolean(KEY_USING_OPENSL_ES, using).apply();
    }
}
