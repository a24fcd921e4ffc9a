package com.valvotro.ewt360.eroom.parse.banner;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Reads a replay's danmaku file in Bilibili's XML form: one {@code <d p="time,type,size,color,...">text</d>}
 * per danmaku, time in seconds, size in px at density 1, color as a decimal RGB. Entries of a type the view
 * does not draw, or with a malformed {@code p}, are skipped. A file that cannot be read gives the entries
 * read so far.
 */
public class DanmakuParserImpl extends BaseDanmakuParser {

    @Override
    protected IDanmakus parse() {
        Danmakus result = new Danmakus();
        if (mDataSource == null || !(mDataSource.data() instanceof InputStream)) {
            return result;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput((InputStream) mDataSource.data(), "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "d".equals(parser.getName())) {
                    String attrs = parser.getAttributeValue(null, "p");
                    String text = parser.nextText();
                    BaseDanmaku danmaku = create(attrs, text);
                    if (danmaku != null) {
                        result.addItem(danmaku);
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e);
        }
        return result;
    }

    BaseDanmaku create(String attrs, String text) {
        if (attrs == null || text == null || mContext == null) {
            return null;
        }
        String[] values = attrs.split(",");
        if (values.length < 4) {
            return null;
        }
        try {
            long time = (long) (Float.parseFloat(values[0]) * 1000);
            int type = Integer.parseInt(values[1]);
            float size = Float.parseFloat(values[2]);
            int color = (int) ((0x00000000ff000000L | Long.parseLong(values[3])) & 0x00000000ffffffffL);
            BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(type);
            if (danmaku == null) {
                return null;
            }
            danmaku.setTime(time);
            danmaku.text = text;
            danmaku.textSize = size * (mDispDensity - 0.6f);
            danmaku.textColor = color;
            return danmaku;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
