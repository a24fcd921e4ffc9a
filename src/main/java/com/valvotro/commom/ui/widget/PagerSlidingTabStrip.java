/*
 * Extends the sliding tab row with setters for its colours, text size and strip padding, each
 * restyling or redrawing the existing tabs, and with per-tab count badges. When tabs are built, an
 * adapter implementing TabBadgeProvider is asked for each position's count. Tabs with a positive
 * count are wrapped in a frame with a badge at the top end. Wrapping tags the inner tab with
 * android.R.id.text1, which is how the parent's updateTabStyles still finds the title to recolour.
 * Badge counts are read only when the tabs are rebuilt.
 */
package com.valvotro.commom.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The {@link SlidingTabLayout} tab row with the look settings the screens set (colours, text
 * size, divider padding) and a count badge on tabs whose pager adapter is a
 * {@link TabBadgeProvider}.
 */
public class PagerSlidingTabStrip extends SlidingTabLayout {

    /** A pager adapter that shows a number next to some tab titles (0: none). */
    public interface TabBadgeProvider {
        int getTabBadgeCount(int position);
    }

    /**
     * Returned as set; only a quarter of it is applied, as top padding of the tab strip.
     */
    private int dividerPadding;

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setSelectTextColor(int color) {
        selectedColor = color;
        // Restyles the current tabs; tabs built later get the colour when notifyDataSetChanged
        // styles them.
        updateTabStyles();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    /** Tab text size, in sp. */
    public void setTextSize(int textSize) {
        textSizeSp = textSize;
        updateTabStyles();
    }

    /** Space above and below the dividers between tabs, in pixels. */
    public void setDividerPadding(int padding) {
        dividerPadding = padding;
        // For example, 12 gives 3 pixels above the tabs and none below.
        tabStrip.setPadding(0, padding / 4, 0, 0);
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    @Override
    protected View createTab(int position, CharSequence title) {
        View tab = super.createTab(position, title);
        // setViewPager stores viewPager before the parent builds tabs; while it is null no badges
        // are shown.
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (!(adapter instanceof TabBadgeProvider)) {
            return tab;
        }
        int count = ((TabBadgeProvider) adapter).getTabBadgeCount(position);
        if (count <= 0) {
            return tab;
        }
        ((TextView) tab).setId(android.R.id.text1);
        FrameLayout frame = new FrameLayout(getContext());
        // Taps that land on the frame rather than on the tab go through the tab's own click
        // listener, which selects the page.
        frame.setOnClickListener(new OnClickListenerForward(tab));
        frame.addView(tab, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView badge = new TextView(getContext());
        // Counts above 99 are capped in the text, so 150 reads "99+".
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setTextColor(Color.WHITE);
        badge.setBackgroundColor(0xFFFF5F3F);
        int pad = (int) (3 * getResources().getDisplayMetrics().density);
        badge.setPadding(pad, 0, pad, 0);
        frame.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return frame;
    }

    /**
     * Holds the tab and calls performClick on it, so a tap on the frame and a tap on the tab
     * select the same page.
     */
    private static class OnClickListenerForward implements OnClickListener {
        private final View target;

        OnClickListenerForward(View target) {
            this.target = target;
        }

        @Override
        public void onClick(View v) {
            target.performClick();
        }
    }
}
