/*
 * Rounds the corners of an ImageView by drawing its normal content into an offscreen ARGB bitmap,
 * erasing the four corner areas outside quarter-ellipse arcs, then copying that bitmap onto the
 * real canvas. setRound stores one radius for both axes and invalidates, which leads to draw,
 * where the corner helpers read radiusX, radiusY and the current view size. The erasing works
 * because cornerPaint uses DST_OUT, so each opaque corner path clears the pixels under it.
 */
package com.valvotro.ewt360.fm.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角ImageView
 */

@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {
    /**
     * Only the full alpha of this white matters: with DST_OUT it clears every pixel the path
     * covers.
     */
    private Paint cornerPaint;
    private Paint bitmapPaint;
    private int radiusX = 0;
    private int radiusY = 0;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    public void setRound(int radius) {
        // Clamps to half the smaller side at call time. Example: a 200x100 view with radius 80
        // exceeds 50, width is larger, so radius becomes 50. Before layout the size is 0, so any
        // positive radius becomes 0.
        if (radius > this.getWidth() / 2 || radius > this.getHeight() / 2) {
            if (this.getWidth() > this.getHeight()) {
                radius = this.getHeight() / 2;
            } else {
                radius = this.getWidth() / 2;
            }
        }
        radiusX = radius;
        radiusY = radius;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // The image must land on this bitmap, not the real canvas, because DST_OUT there would
        // also clear whatever lies behind the view.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        super.draw(bitmapCanvas);
        drawTopLeftCorner(bitmapCanvas);
        drawBottomLeftCorner(bitmapCanvas);
        drawTopRightCorner(bitmapCanvas);
        drawBottomRightCorner(bitmapCanvas);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        bitmap.recycle();

    }

    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        // The path goes from the left edge at radiusY up to the corner and across to radiusX, then
        // follows the arc from its top point back to the start, enclosing only the area outside
        // the curve.
        path.moveTo(0, radiusY);
        path.lineTo(0, 0);
        path.lineTo(radiusX, 0);
        path.arcTo(new RectF(0, 0, radiusX * 2,
                radiusY * 2), -90, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - radiusY);
        path.lineTo(0, getHeight());
        path.lineTo(radiusX, getHeight());
        path.arcTo(new RectF(0, getHeight() - radiusY * 2,
                radiusX * 2, getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - radiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() -radiusY);
        path.arcTo(new RectF(getWidth() - radiusX * 2, getHeight() - radiusY * 2,
                getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), radiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - radiusX, 0);
        path.arcTo(new RectF(getWidth() - radiusX * 2, 0,
                getWidth(), 0 + radiusY * 2), -90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }
}
