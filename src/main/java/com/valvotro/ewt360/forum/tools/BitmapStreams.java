/*
 * Compresses a bitmap to JPEG at quality 50 in memory and returns the bytes as a readable stream,
 * so nothing is written to disk.
 */
package com.valvotro.ewt360.forum.tools;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapStreams {
    //将bitmap转换成inputstream
    public static InputStream toJpegStream(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
       return new ByteArrayInputStream(bos.toByteArray());
    }
}
