// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.DanmakuFactory, not served by any
// registry): makes a danmaku of a type (scrolling right to left, fixed at the top or bottom).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;

public class DanmakuFactory {
    /** How long a danmaku shows when it has no duration of its own. */
    public static final long DEFAULT_DURATION = 3800;

    /** A new danmaku of the type, or null for a type this view does not draw. */
    public BaseDanmaku createDanmaku(int type) {
        if (type != BaseDanmaku.TYPE_SCROLL_RL && type != BaseDanmaku.TYPE_FIX_TOP
                && type != BaseDanmaku.TYPE_FIX_BOTTOM) {
            return null;
        }
        BaseDanmaku danmaku = new BaseDanmaku(type);
        danmaku.duration = new Duration(DEFAULT_DURATION);
        return danmaku;
    }
}
