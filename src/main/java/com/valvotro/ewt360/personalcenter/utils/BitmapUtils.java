/*
 * Decodes an image file at a reduced integer sample size so it fits near 1080x1920, and re-encodes
 * a bitmap as an in-memory JPEG stream.
 */
package com.valvotro.ewt360.personalcenter.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Returns the smaller of the rounded height and width ratios, or 1 if neither side exceeds the
     * target. Example: height 4000 and width 3000 against 1920 by 1080 give ratios round(2.08)=2
     * and round(2.78)=3, so the result is 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;//原始图片的宽高
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);//宽高和目标宽高的比率
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;//取小值
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(String bitmapPath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//不生成Bitmap，只得到其宽高
        BitmapFactory.decodeFile(bitmapPath, options);//此时options存有图片宽高

        options.inSampleSize = calculateInSampleSize(options, 1080, 1920);//设置缩放比例
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(bitmapPath, options);
    }

    public static InputStream bitmapToStream(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Compresses at JPEG quality 50 into a byte array, so the whole encoded image is held in
        // memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        return new ByteArrayInputStream(bos.toByteArray());
    }
}
