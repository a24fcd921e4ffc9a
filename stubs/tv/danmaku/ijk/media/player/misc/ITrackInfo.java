// Stand-in for ijkplayer-java (tv.danmaku.ijk.media.player.misc.ITrackInfo, not served by any registry):
// one audio, video or subtitle track of a stream.
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
    int MEDIA_TRACK_TYPE_UNKNOWN = 0;

    int getTrackType();

    String getLanguage();
}
