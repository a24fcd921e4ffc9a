/*
 * Wraps one IjkTrackInfo so the player library can hand it out through the TrackInfo interface.
 */
package com.valvotro.android.player.ijk.misc;

import com.valvotro.android.lib.player.TrackInfo;

import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public class TrackInfoWrapper implements TrackInfo {

    IjkTrackInfo trackInfo;

    public TrackInfoWrapper(IjkTrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }
}
