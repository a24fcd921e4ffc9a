/*
 * Glide bitmap transformation that cuts the middle square out of a bitmap and paints it as a
 * circle on a square ARGB_8888 bitmap, reusing one from Glide's pool when the pool has one. The
 * requested output size is not used; the circle's diameter is the source's shorter side.
 */
package com.valvotro.android.imageloader.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆形图片变换
 */
public final class GlideCircleTransform extends BitmapTransformation {

    public GlideCircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        // outWidth and outHeight are dropped here, so the result's size comes only from the source
        // bitmap.
        return circleCrop(pool, bitmap);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        //防止图片的宽度和高度不相等,截取正中间的部分
        int size = Math.min(source.getWidth(), source.getHeight());
        // These offsets centre the square. A 300x200 source gives size 200, x = 50 and y = 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        //从这里开始创建最终的图片result
        if (result == null) {
            // When pool.get yields null, a new ARGB_8888 bitmap is made; its alpha channel holds the
            // area outside the circle.
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader bitmap is exactly the canvas size, so the circle never samples outside it and
        // the CLAMP tiling does not show.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The radius is half the side, so the circle touches all four edges. A side of 200 gives a
        // circle centred at (100, 100) with radius 100.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide uses this id in the cache key for the transformed image, so every instance counts
        // as the same transformation.
        return getClass().getName();
    }
}
