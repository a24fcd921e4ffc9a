// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.parser.android.AndroidFileSource, not served by any
// registry): a data source over an InputStream.
package master.flame.danmaku.danmaku.parser.android;

import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public class AndroidFileSource implements IDataSource<InputStream> {
    private final InputStream mStream;

    public AndroidFileSource(InputStream stream) {
        mStream = stream;
    }

    @Override
    public InputStream data() {
        return mStream;
    }

    @Override
    public void release() {
        try {
            mStream.close();
        } catch (IOException ignored) {
        }
    }
}
