// Stand-in for DanmakuFlameMaster (master.flame.danmaku.controller.DrawHandler, not served by any registry):
// only its Callback, through which a DanmakuView reports its drawing.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
    public interface Callback {
        /** The parser's danmakus are loaded; start() may follow. */
        void prepared();

        /** Each frame, with the view's clock. */
        void updateTimer(DanmakuTimer timer);

        /** A danmaku came onto the screen. */
        void danmakuShown(BaseDanmaku danmaku);

        /** Every loaded danmaku has been shown and left the screen. */
        void drawingFinished();
    }
}
