/*
 * Completion listener whose callback does nothing, so any completion event handed to it is
 * ignored.
 */
package com.bokecc.sdk.mobile.play;

import android.media.MediaPlayer;

class StatsMediaPlayer$1 implements MediaPlayer.OnCompletionListener {
    /**
     * {@inheritDoc}
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
    }
}
