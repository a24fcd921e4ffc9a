// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.loader.android.BiliDanmakuLoader, not served by
// any registry): takes a stream of danmaku data in Bilibili's XML form as the data source for its parser.
package master.flame.danmaku.danmaku.loader.android;

import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.android.AndroidFileSource;

public class BiliDanmakuLoader implements ILoader {
    private AndroidFileSource mDataSource;

    @Override
    public void load(InputStream in) throws IllegalDataException {
        if (in == null) {
            throw new IllegalDataException("no danmaku data");
        }
        mDataSource = new AndroidFileSource(in);
    }

    @Override
    public AndroidFileSource getDataSource() {
        return mDataSource;
    }
}
