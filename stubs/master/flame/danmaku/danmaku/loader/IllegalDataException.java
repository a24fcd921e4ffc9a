// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.loader.IllegalDataException, not served by any
// registry): the data given to a loader cannot be read.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
    public IllegalDataException(String message) {
        super(message);
    }
}
