package com.valvotro.ewt360.eroom.widget.arcplayer;

/**
 * What ArcPlayer adds to ijk's IMediaPlayer: the licensed player's account and configuration, and
 * its buffering level.
 */
public interface ArcPlayerSettings {

    void setUserInfo(String account, String token);

    void setConfig(int configType, int value);

    int getBufferingPercent();
}
