// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.IDanmakus, not served by any registry):
// a set of danmakus ordered by time.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    int size();

    /** The latest by time, or null when empty. */
    BaseDanmaku last();
}
