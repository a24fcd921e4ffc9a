/*
 * Holds one IjkTrackInfo behind the TrackInfo interface and adds nothing beyond keeping that
 * reference.
 */
package com.valvotro.android.player.media.misc;

import com.valvotro.android.lib.player.TrackInfo;

import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public class TrackInfoWrapper implements TrackInfo {

    IjkTrackInfo trackInfo;

    public TrackInfoWrapper(IjkTrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }
}
