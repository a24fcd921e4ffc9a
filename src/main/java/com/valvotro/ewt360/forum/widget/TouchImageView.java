/*
 * Displays a drawable through a single image matrix that is first set to fit the picture centred
 * in the view. Pinch and double-tap gestures then scale it, and one-finger drags translate it.
 * Every zoom and pan change is followed by keepInside, which corrects the translation before the
 * matrix is applied. The scale field tracks zoom relative to the fitted size, and fitImage resets
 * both it and the matrix whenever the drawable or the view size changes. Each touch event goes to
 * both gesture detectors first, and the view then handles its own dragging.
 */
package com.valvotro.ewt360.forum.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView for the picture pager: the picture is fitted into the view, can be zoomed with two
 * fingers (1x to 4x) or a double tap, and moved while zoomed. A single tap is a click.
 */
public class TouchImageView extends ImageView {

    /**
     * Upper bound for scale, measured against the fitted size rather than the picture's pixel
     * size.
     */
    static final float MAX_SCALE = 4f;

    /**
     * Holds the whole transform, fit scaling included. zoomBy, fitImage, keepInside and dragging
     * all edit this one instance and then apply it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Zoom relative to the fitted picture, where 1 means fitted. It is not the matrix's absolute
     * scale.
     */
    private float scale = 1f;
    /**
     * Pointer position from the previous down or move event, used to work out the drag distance.
     */
    private float lastX;
    private float lastY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The MATRIX scale type is required for setImageMatrix to have any visible effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles: any zoom above 1x returns to the fitted view, otherwise the
                // picture zooms 2x around the tapped point.
                if (scale > 1f) {
                    fitImage();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    /**
     * Multiplies the zoom by factor around (focusX, focusY), kept within 1x..4x.
     */
    void zoomBy(float factor, float focusX, float focusY) {
        // The clamp makes the applied factor relative. At scale 3, a factor of 2 targets 4, so the
        // matrix is scaled by 4/3. At scale 1, a factor of 0.5 targets 1, so the factor becomes 1
        // and nothing changes.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        matrix.postScale(factor, factor, focusX, focusY);
        // Correcting the position after scaling stops a zoom-out near an edge from leaving a gap.
        keepInside();
        setImageMatrix(matrix);
    }

    public float getCurrentZoom() {
        return scale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture always starts fitted at 1x.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        // If there is no drawable, the view has no size yet, or the drawable has no intrinsic
        // size, the matrix stays the identity.
        scale = 1f;
        matrix.reset();
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // CENTER keeps the aspect ratio: a 1000x500 picture in a 500x500 view is scaled by 0.5
            // to 500x250 and moved down 125.
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    /**
     * Moves the picture back so that it covers the view where it is larger than the view, and
     * stays centred where it is smaller.
     */
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Mapping the intrinsic bounds through the matrix gives where the picture currently sits
        // on screen.
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) {
            // Example: with view width 500 and a picture 300 wide at left 50, dx is 100 - 50 = 50,
            // which puts the picture at left 100.
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            // When the picture is wider than the view and its left edge is at 20, a gap shows, so
            // it shifts by -20. A right edge short of the view is pulled out the same way.
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging pans only while zoomed, with one finger and no pinch in progress.
                if (scale > 1f && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInside();
                    setImageMatrix(matrix);
                }
                // The position is updated on every move, even when not panning, so the next delta
                // is measured from here.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // While zoomed the pager must not take the drag.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }
}
