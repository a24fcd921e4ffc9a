// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.parser.IDataSource, not served by any registry):
// the raw data a loader read, for a parser.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
    T data();

    void release();
}
