/*
 * A VideoView that sizes itself to the space its parent offers, not to the video's own size.
 */
package com.valvotro.ewt360.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class WrapVideoView extends VideoView {
    public WrapVideoView(Context context) {
        super(context);
        // Only this constructor requests focus; the XML constructors do not.
        requestFocus();
    }

    public WrapVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // getDefaultSize returns the spec size for EXACTLY or AT_MOST, and the current size only
        // for UNSPECIFIED. The view therefore fills its bounds and may stretch the video.
        // setMeasuredDimension must be called, since super.onMeasure is not.
        int width = getDefaultSize(getWidth(), widthMeasureSpec);
        int height = getDefaultSize(getHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
