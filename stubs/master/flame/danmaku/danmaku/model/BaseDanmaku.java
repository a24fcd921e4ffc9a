// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.BaseDanmaku, not served by any registry):
// one danmaku: its text and look, its time and how long it shows.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_FIX_TOP = 5;

    private final int mType;
    private long time;

    public CharSequence text;
    public int textColor;
    /** Text size in px; below 0 the view's default. */
    public float textSize = -1;
    /** Colour of a frame around the text; 0 for none. */
    public int borderColor;
    public int padding;
    public byte priority;
    /** Measured size, set before drawing. */
    public float paintWidth = -1;
    public float paintHeight = -1;
    public Duration duration;
    public boolean isLive;
    public int userId;
    public Object tag;

    public BaseDanmaku(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
