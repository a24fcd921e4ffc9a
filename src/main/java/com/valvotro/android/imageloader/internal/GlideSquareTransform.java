/*
 * Glide bitmap transformation that redraws a bitmap at its own size with rounded corners and
 * leaves the cut corners transparent. The corner radius is fixed when the object is built, from a
 * dp value and the system display density.
 */
package com.valvotro.android.imageloader.internal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角图片变换
 */
public final class GlideSquareTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels, used for both the x and y radius of each corner.
     */
    private float radius = 0f;

    public GlideSquareTransform(Context context) {
        // With no size given, the radius defaults to 4 dp.
        this(context, 4);
    }

    public GlideSquareTransform(Context context, int dp) {
        super(context);
        // Resources.getSystem() gives the system's display metrics, not those of the context
        // passed in. At density 2.0 and the default 4 dp, the radius is 8 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        radius = density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        return roundRectCrop(pool, bitmap);
    }

    private Bitmap roundRectCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // The result has the source's own size, not outWidth and outHeight. A bitmap from the pool
        // is used when there is one, and a new one is created otherwise.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The round rect covers the whole bitmap, so only the four corners are left unpainted.
        canvas.drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Rounding the radius into the id gives different cache ids to different radii. A radius
        // of 8.0 px gives the class name followed by "8".
        return getClass().getName() + Math.round(radius);
    }
}
