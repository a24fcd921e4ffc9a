package com.valvotro.commom.ui.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages slide over each other: the page leaving to the left moves at half speed and fades, the
 * coming page slides in on top.
 */
public class TranslatePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1 + position);
            page.setTranslationX(-width * position / 2f);
        } else {
            page.setAlpha(1f);
            page.setTranslationX(0f);
        }
    }
}
