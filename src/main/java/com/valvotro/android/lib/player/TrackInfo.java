package com.valvotro.android.lib.player;

/**
 * 轨道信息的标记接口
 */
public interface TrackInfo {
}
