/*
 * Feeds an in-memory danmaku XML through the library's loader into DanmakuParserImpl. The parser
 * gets a fresh DanmakuContext and a displayer reporting density 2, in the order a replay player
 * sets them up: load, config, displayer, then getDanmakus. The test then checks which items the
 * parser keeps and the time, type, colour and size it gives the last one.
 */
package com.valvotro.ewt360.eroom.parse.banner;

import static org.junit.Assert.assertEquals;

import com.valvotro.commom.MstApplication;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MstApplication.class)
public class DanmakuParserImplTest {

    @Test
    public void readsTheReplaysDanmakuFileAndSkipsWhatCannotBeShown() throws Exception {
        // Of the four items, the one with type 7 and the one whose p attribute holds no fields are
        // expected to be dropped, leaving 2.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><i>"
                + "<d p=\"1.5,1,25,16777215,1500000000,0,abc,1\">first</d>"
                + "<d p=\"12.25,5,25,16711680,1500000000,0,abc,2\">top</d>"
                + "<d p=\"3,7,25,16777215,1500000000,0,abc,3\">special type</d>"
                + "<d p=\"oops\">broken</d>"
                + "</i>";
        // as the replay player loads a downloaded file
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
        loader.load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        DanmakuParserImpl parser = new DanmakuParserImpl();
        parser.load(loader.getDataSource());
        parser.setConfig(DanmakuContext.create()).setDisplayer(new IDisplayer() {
            @Override
            public float getDensity() {
                return 2f;
            }
        });

        IDanmakus danmakus = parser.getDanmakus();
        assertEquals(2, danmakus.size());
        BaseDanmaku last = danmakus.last();
        assertEquals("top", last.text.toString());
        // 12.25 seconds becomes 12250 milliseconds.
        assertEquals(12250, last.getTime());
        assertEquals(BaseDanmaku.TYPE_FIX_TOP, last.getType());
        // 16711680 is 0xff0000, and the expected colour adds full alpha, giving 0xffff0000.
        assertEquals(0xffff0000, last.textColor);
        // Size 25 scaled by density minus 0.6: 25 × (2 − 0.6) = 35.
        assertEquals(25 * (2f - 0.6f), last.textSize, 0.001f);
    }
}
