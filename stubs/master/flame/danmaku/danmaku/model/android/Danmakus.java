// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.Danmakus, not served by any
// registry): a list of danmakus kept in time order.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> mItems = new ArrayList<>();

    @Override
    public synchronized boolean addItem(BaseDanmaku item) {
        int i = mItems.size();
        while (i > 0 && mItems.get(i - 1).getTime() > item.getTime()) {
            i--;
        }
        mItems.add(i, item);
        return true;
    }

    @Override
    public synchronized int size() {
        return mItems.size();
    }

    @Override
    public synchronized BaseDanmaku last() {
        return mItems.isEmpty() ? null : mItems.get(mItems.size() - 1);
    }

    /** A copy, safe to walk while others add. */
    public synchronized List<BaseDanmaku> toList() {
        return new ArrayList<>(mItems);
    }

    public synchronized boolean removeItem(BaseDanmaku item) {
        return mItems.remove(item);
    }

    public synchronized void clear() {
        mItems.clear();
    }
}
