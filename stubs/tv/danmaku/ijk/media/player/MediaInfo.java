// Stand-in for ijkplayer-java (tv.danmaku.ijk.media.player.MediaInfo, not served by any registry):
// the names of the decoders a player uses.
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoder;
    public String mVideoDecoderImpl;
    public String mAudioDecoder;
    public String mAudioDecoderImpl;
}
