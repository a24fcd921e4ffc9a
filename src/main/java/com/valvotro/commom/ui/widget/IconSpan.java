/*
 * Sizes and draws a drawable span so it sits vertically centred on the text. getSize widens the
 * line's font metrics when the icon is taller than the text, and draw shifts the icon to the same
 * centre.
 */
package com.valvotro.commom.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.ImageSpan;

/**
 * An icon in a line of text, centred on the text's height.
 */
public class IconSpan extends ImageSpan {

    public IconSpan(Context context, int drawableRes) {
        // boundsSet gives the drawable its intrinsic size as bounds, and both getSize and draw
        // read those bounds for the icon's width and height.
        super(boundsSet(ContextCompat.getDrawable(context, drawableRes)));
    }

    static Drawable boundsSet(Drawable d) {
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = d.getBounds().height();
            int centerY = pfm.ascent + fontHeight / 2;
            // Example: ascent -40 and descent 10 give fontHeight 50 and centerY -15. A 60 px icon
            // needs -45 to 15, so ascent becomes -45 and descent becomes 15.
            fm.ascent = Math.min(pfm.ascent, centerY - drHeight / 2);
            fm.descent = Math.max(pfm.descent, centerY + drHeight / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return d.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Measured from the baseline y, the icon's top goes half its height above the middle
        // between ascent and descent.
        int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
