package com.valvotro.ewt360.fm.view.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks the pages beside the current one of the column carousel, so the centred page stands out.
 */
public class FmScaleInTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        page.setPivotY(page.getHeight() / 2f);
        if (position < -1) {
            // Far to the left: smallest, pivot on its right edge.
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setPivotX(width);
        } else if (position <= 1) {
            // Between -1 and 1 the scale goes from MIN_SCALE up to 1 at the centre and back; the
            // pivot moves from the far edge to the middle, so neighbours lean towards the centre.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
            if (position < 0) {
                page.setPivotX(width * (0.5f - 0.5f * position));
            } else {
                page.setPivotX(width * 0.5f * (1 - position));
            }
        } else {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setPivotX(0);
        }
    }
}
