/*
 * Reaches the private tab strip inside a support TabLayout by reflection and gives every tab view
 * an equal share of the width, with the requested left and right margins in dp.
 */
package com.valvotro.commom.utils;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class TabLayoutUtils {

    /**
     * 通过反射设置每个tab的左右外边距(dp)
     */
    public static void setTabIndicatorMargins(TabLayout tabLayout, int padding, int padding1) {

        if (tabLayout != null) {
            Class<?> tabLayoutClass = tabLayout.getClass();

            Field tabStrip = null;
            try {
                tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            } catch (NoSuchFieldException e) {
                try {
                    // design 28 names the strip slidingTabIndicator
                    tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
                } catch (NoSuchFieldException e2) {
                    e.printStackTrace();
                    return;
                }
            }

            tabStrip.setAccessible(true);
            LinearLayout llTab = null;
            try {
                llTab = (LinearLayout) tabStrip.get(tabLayout);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // Converts dp to pixels with the system display metrics, truncating the result; for
            // example, 8 dp at density 2.75 gives 22 px.
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, Resources.getSystem().getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding1, Resources.getSystem().getDisplayMetrics());

            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);

                // Each tab loses its own padding and gets zero width with weight 1, so the tabs
                // share the strip equally and these margins are their only horizontal spacing.
                // Only tabs present at call time are changed, so call this after the tabs are
                // added.
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        }
    }

}
