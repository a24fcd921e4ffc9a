/*
 * Clips the image to a rectangle whose top-left and top-right corners are rounded by 20 px and
 * whose bottom corners stay square. The clip is set before super.onDraw so the image drawing is
 * cut to that shape.
 */
package com.valvotro.ewt360.fm.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SpecicleImageView extends AppCompatImageView {

    /**
     * The radii come in x,y pairs in the order top-left, top-right, bottom-right, bottom-left.
     */
    private float[] cornerRadii = { 20,20, 20,20, 0,0, 0,0 };

    public SpecicleImageView(Context context) {
        super(context);
    }

    public SpecicleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecicleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        Path path = new Path();
        int width = getWidth();
        int height = getHeight();
        path.addRoundRect(new RectF(0, 0, width , height), cornerRadii, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
