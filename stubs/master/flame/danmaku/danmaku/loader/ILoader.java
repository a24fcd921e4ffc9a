// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.loader.ILoader, not served by any registry):
// reads danmaku data into a data source for a parser.
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public interface ILoader {
    void load(InputStream in) throws IllegalDataException;

    IDataSource<?> getDataSource();
}
