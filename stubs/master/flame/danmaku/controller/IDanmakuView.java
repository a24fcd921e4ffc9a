// Stand-in for DanmakuFlameMaster (master.flame.danmaku.controller.IDanmakuView, not served by any registry):
// the danmaku view's interface and its click listener.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.IDanmakus;

public interface IDanmakuView {
    interface OnDanmakuClickListener {
        /** A tap on one or more danmakus; true when handled. */
        boolean onDanmakuClick(IDanmakus danmakus);

        boolean onDanmakuLongClick(IDanmakus danmakus);

        /** A tap on the view where no danmaku is. */
        boolean onViewClick(IDanmakuView view);
    }
}
