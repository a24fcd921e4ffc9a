// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.IDisplayer, not served by any registry):
// the screen the danmakus are drawn on.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    float getDensity();
}
