package com.valvotro.android.videoscada.core;

/**
 * The player a scada session samples: where playback stands and how long the media is, both in
 * milliseconds.
 */
public interface DanmakuStreamListener {

    long getCurrentPosition();

    long getDuration();
}
