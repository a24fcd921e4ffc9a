package com.valvotro.ewt360.fm.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * A round ImageView (the anchor's avatar and the turning disc of the play screen): the image is
 * clipped to the largest circle that fits the view.
 */
public class FMCircleImageView extends AppCompatImageView {

    private final Path path = new Path();

    public FMCircleImageView(Context context) {
        super(context);
    }

    public FMCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FMCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        path.reset();
        path.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw so the image is cut to the circle.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
