// Stand-in for ijkplayer-java (tv.danmaku.ijk.media.player.misc.IjkTrackInfo, not served by any registry):
// a track of the stream IjkMediaPlayer plays; the type codes are android.media.MediaPlayer.TrackInfo's.
package tv.danmaku.ijk.media.player.misc;

public class IjkTrackInfo implements ITrackInfo {
    private final int mTrackType;
    private final String mLanguage;

    public IjkTrackInfo(int trackType, String language) {
        mTrackType = trackType;
        mLanguage = language;
    }

    @Override
    public int getTrackType() {
        return mTrackType;
    }

    @Override
    public String getLanguage() {
        return mLanguage;
    }
}
