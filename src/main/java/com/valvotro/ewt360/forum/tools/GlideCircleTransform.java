/*
 * Turns each image Glide loads into a circular one. transform hands the pool and source to
 * circleCrop, which cuts the centred square from the source. It then paints that square through a
 * clamped shader as an anti-aliased disc on a square ARGB_8888 bitmap, reusing a pooled bitmap
 * when one fits. getId returns the class name, which serves as the transformation's key.
 */
package com.valvotro.ewt360.forum.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆形头像使用
 */
public class GlideCircleTransform extends BitmapTransformation {


    public GlideCircleTransform(Context context) {
        super(context);
    }



    private static Bitmap circleCrop(BitmapPool bitmapPool, Bitmap source) {
        Bitmap result = null;
        if (source == null) {
            return null;
        }

        // The square's side is the shorter edge, and x and y centre it: a 300x200 source gives
        // size 200, x 50, y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // When the pool has no bitmap of this size and config, a new one is allocated instead.
        result = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, so the output side always equals the source's
        // shorter edge.
        return  circleCrop(pool, toTransform);
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
