// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory, not served by
// any registry): the loader for a data format; only Bilibili's is known here.
package master.flame.danmaku.danmaku.loader.android;

import master.flame.danmaku.danmaku.loader.ILoader;

public class DanmakuLoaderFactory {
    public static final String TAG_BILI = "bili";

    /** A loader for the format, or null for a format not known. */
    public static ILoader create(String tag) {
        return TAG_BILI.equalsIgnoreCase(tag) ? new BiliDanmakuLoader() : null;
    }
}
