// Stand-in for ijkplayer-java (tv.danmaku.ijk.media.player.IjkTimedText, not served by any registry):
// a subtitle cue, its text and where it is drawn.
package tv.danmaku.ijk.media.player;

import android.graphics.Rect;

public final class IjkTimedText {
    private final Rect mBounds;
    private final String mText;

    public IjkTimedText(Rect bounds, String text) {
        mBounds = bounds;
        mText = text;
    }

    public Rect getBounds() {
        return mBounds;
    }

    public String getText() {
        return mText;
    }
}
