/*
 * Rounds some or all corners of a bitmap as a Glide transformation. transform gets a same-sized
 * ARGB_8888 bitmap from Glide's pool or creates one, sets up a paint whose clamped BitmapShader
 * samples the source, and hands both to drawCorners, which picks a routine by cornerType. ALL
 * draws one rounded rectangle. The other routines fill the image with rectangles that skip the
 * corner squares being rounded, then fill each of those squares with a quarter-circle pie, so only
 * those shapes carry source pixels. getId folds the settings into the key Glide uses to tell
 * transformations apart.
 */
package com.valvotro.ewt360.mainpage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 圆角变换
 */
public class RoundedCornersTransformation implements Transformation<Bitmap> {

    /**
     * Taken from the Glide singleton at construction; it supplies the output bitmap and receives
     * it back once the returned resource is released.
     */
    private BitmapPool bitmapPool;
    private int radius;
    /**
     * Side of the square box that each quarter-circle arc is drawn in.
     */
    private int diameter;
    /**
     * The constructor always overwrites this default; a null passed there makes the switch in
     * drawCorners throw NullPointerException.
     */
    private CornerType cornerType = CornerType.ALL;

    public RoundedCornersTransformation(Context context, int radius, CornerType cornerType) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.cornerType = cornerType;
        this.radius = radius;
        this.diameter = this.radius * 2;
    }


    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width = source.getWidth();
        int height = source.getHeight();

        // The output takes the source's size, not outWidth and outHeight; ARGB_8888 keeps an alpha
        // channel for the corners that no shape covers.
        Bitmap result = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Every shape drawn with this paint shows the source pixels at the same coordinates. CLAMP
        // never comes into play because the canvas is the source's size. Anti-aliasing smooths the
        // arc edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        drawCorners(canvas, paint, width, height);

        // Wrapping the bitmap with the pool lets Glide recycle it when the resource is released.
        return BitmapResource.obtain(result, bitmapPool);
    }

    private void drawCorners(Canvas canvas, Paint paint, float width, float height) {
        switch (cornerType) {
            case ALL:
                // Rounds all four corners in one call, using radius on both axes.
                canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
                return;
            case LEFT_TOP:
                drawTopLeft(canvas, paint, width, height);
                return;
            case LEFT_BOTTOM:
                drawBottomLeft(canvas, paint, width, height);
                return;

            case RIGHT_TOP:
                drawTopRight(canvas, paint, width, height);
                return;

            case RIGHT_BOTTOM:
                drawBottomRight(canvas, paint, width, height);
                return;

            case LEFT:
                drawLeftSide(canvas, paint, width, height);
                return;

            case RIGHT:
                drawRightSide(canvas, paint, width, height);
                return;

            case BOTTOM:
                drawBottomSide(canvas, paint, width, height);
                return;

            case TOP:
                drawTopSide(canvas, paint, width, height);
                return;

            default:
                canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        }
    }

    /**
     * With width 100, height 80 and radius 10, the first rectangle spans x 10 to 100 at full
     * height and the second spans x 0 to 10 from y 10 down, leaving the top-left 10 by 10 square
     * empty; the arc box (0,0,20,20) is centred on (10,10), so the 180 to 270 degree pie fills
     * just the quarter circle inside that square.
     */
    private void drawTopLeft(Canvas canvas, Paint paint, float width, float height) {
        RectF rect;
        rect = new RectF(radius, 0, width, height);
        canvas.drawRect(rect, paint);
        rect = new RectF(0, radius, radius, height);
        canvas.drawRect(rect, paint);
        RectF rectF = new RectF(0, 0, diameter, diameter);
        // Android measures arc angles clockwise from the positive x axis, so across these routines
        // the starts 180, 90, 270 and 0 select the top-left, bottom-left, top-right and
        // bottom-right quarters; useCenter true includes the centre, so the filled shape is a pie
        // wedge that meets the neighbouring rectangles.
        canvas.drawArc(rectF, 180, 90, true, paint);
    }

    private void drawBottomLeft(Canvas canvas, Paint paint, float width, float height) {
        RectF rect;
        rect = new RectF(0, 0, width, height - radius);
        canvas.drawRect(rect, paint);
        rect = new RectF(radius, height - radius, width, height);
        canvas.drawRect(rect, paint);
        RectF rectF = new RectF(0, height - diameter, diameter, height);
        canvas.drawArc(rectF, 90, 90, true, paint);
    }

    private void drawTopRight(Canvas canvas, Paint paint, float width, float height) {
        RectF rect;
        rect = new RectF(0, 0, width - radius, height);
        canvas.drawRect(rect, paint);
        rect = new RectF(width - radius, radius, width, height);
        canvas.drawRect(rect, paint);
        RectF rectF = new RectF(width - diameter, 0, width, diameter);
        canvas.drawArc(rectF, 270, 90, true, paint);
    }

    private void drawBottomRight(Canvas canvas, Paint paint, float width, float height) {
        RectF rect;
        rect = new RectF(0, 0, width, height - radius);
        canvas.drawRect(rect, paint);
        rect = new RectF(0, height - radius, width - radius, height);
        canvas.drawRect(rect, paint);
        RectF rectF = new RectF(width - diameter, height - diameter, width, height);
        canvas.drawArc(rectF, 0, 90, true, paint);
    }

    private void drawLeftSide(Canvas canvas, Paint paint, float width, float height) {
        RectF rect;
        rect = new RectF(radius, 0, width, height);
        canvas.drawRect(rect, paint);

        // The strip between the two left corner squares spans radius to height minus radius, so it
        // has positive height only when height exceeds diameter; the other two-corner routines
        // mirror this layout on their own edge.
        rect = new RectF(0, radius, radius, height - radius);
        canvas.drawRect(rect, paint);

        RectF rectF = new RectF(0, 0, diameter, diameter);
        canvas.drawArc(rectF, 180, 90, true, paint);

        rectF = new RectF(0, height - diameter, diameter, height);
        canvas.drawArc(rectF, 90, 90, true, paint);
    }

    private void drawRightSide(Canvas canvas, Paint paint, float width, float height) {
        RectF rect;
        rect = new RectF(0, 0, width - radius, height);
        canvas.drawRect(rect, paint);

        rect = new RectF(width - radius, radius, width, height - radius);
        canvas.drawRect(rect, paint);

        RectF rectF = new RectF(width - diameter, 0, width, diameter);
        canvas.drawArc(rectF, 270, 90, true, paint);

        rectF = new RectF(width - diameter, height - diameter, width, height);
        canvas.drawArc(rectF, 0, 90, true, paint);
    }

    private void drawTopSide(Canvas canvas, Paint paint, float width, float height) {
        RectF rect;
        rect = new RectF(0, radius, width, height);
        canvas.drawRect(rect, paint);
        rect = new RectF(radius, 0, width - radius, radius);
        canvas.drawRect(rect, paint);
        RectF rectF = new RectF(0, 0, diameter, diameter);
        canvas.drawArc(rectF, 180, 90, true, paint);

        rectF = new RectF(width - diameter, 0, width, diameter);
        canvas.drawArc(rectF, 270, 90, true, paint);
    }

    private void drawBottomSide(Canvas canvas, Paint paint, float width, float height) {
        RectF rect;
        rect = new RectF(0, 0, width, height - radius);
        canvas.drawRect(rect, paint);

        rect = new RectF(radius, height - radius, width - radius, height);
        canvas.drawRect(rect, paint);

        RectF rectF = new RectF(0, height - diameter, diameter, height);
        canvas.drawArc(rectF, 90, 90, true, paint);

        rectF = new RectF(width - diameter, height - diameter, width, height);
        canvas.drawArc(rectF, 0, 90, true, paint);
    }

    @Override
    public String getId() {
        // Includes every setting that changes the drawing, so instances with equal settings share
        // an id.
        return "RoundedTransformation(radius=" + radius + ", diameter=" + diameter + ", cornerType=" + cornerType + ")";
    }

    public enum CornerType {
        ALL,
        LEFT_TOP,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_BOTTOM,
        LEFT,
        RIGHT,
        BOTTOM,
        TOP;
    }
}
