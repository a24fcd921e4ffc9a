package com.valvotro.commom.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The overlay of the picture clipping screen: a square clip window centred below a top bar of
 * {@link #setCustomTopBarHeight} pixels, the rest dimmed. After its first drawing it calls
 * {@link ClipCallback#onClipReady()} once, when the window's size is known.
 */
public class ClipView extends View {
    /** The clip window's side as a share of the view's width. */
    static final float CLIP_RATIO = 0.8f;

    public interface ClipCallback {
        void onClipReady();
    }

    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int customTopBarHeight;
    private int clipWidth;
    private int clipHeight;
    private int clipLeftMargin;
    private int clipTopMargin;
    private ClipCallback clipCallback;
    private boolean readyReported;

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(Color.argb(0xAA, 0, 0, 0));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setCustomTopBarHeight(int height) {
        this.customTopBarHeight = height;
    }

    public int getCustomTopBarHeight() {
        return customTopBarHeight;
    }

    public void setClipCallback(ClipCallback callback) {
        this.clipCallback = callback;
    }

    /** Works out the clip window from the view's current size. */
    public void updateClipRect() {
        int width = getWidth();
        int height = getHeight() - customTopBarHeight;
        int side = (int) (Math.min(width, Math.max(height, 0)) * CLIP_RATIO);
        clipWidth = side;
        clipHeight = side;
        clipLeftMargin = (width - side) / 2;
        clipTopMargin = customTopBarHeight + (height - side) / 2;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    public int getClipLeftMargin() {
        return clipLeftMargin;
    }

    public int getClipTopMargin() {
        return clipTopMargin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateClipRect();
        int width = getWidth();
        int height = getHeight();
        int right = clipLeftMargin + clipWidth;
        int bottom = clipTopMargin + clipHeight;
        canvas.drawRect(0, customTopBarHeight, width, clipTopMargin, dimPaint);
        canvas.drawRect(0, clipTopMargin, clipLeftMargin, bottom, dimPaint);
        canvas.drawRect(right, clipTopMargin, width, bottom, dimPaint);
        canvas.drawRect(0, bottom, width, height, dimPaint);
        canvas.drawRect(clipLeftMargin, clipTopMargin, right, bottom, borderPaint);
        if (!readyReported && clipCallback != null) {
            readyReported = true;
            clipCallback.onClipReady();
        }
    }
}
