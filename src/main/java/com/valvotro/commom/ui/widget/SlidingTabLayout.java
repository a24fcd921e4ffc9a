/*
 * Builds one equally wide TextView tab per page title of a ViewPager inside a horizontally
 * scrolling strip, and draws the selection underline in onDraw. setViewPager registers a page
 * listener. While pages scroll, it updates the selected position and fraction so the underline
 * slides between tabs. When a page is settled on, it recolours the titles and scrolls the chosen
 * tab to the middle. notifyDataSetChanged builds the tabs only when called, so it must be called
 * again after the pager's pages change. Subclasses change tab views through createTab and restyle
 * them through updateTabStyles, using the protected colour and size fields.
 */
package com.valvotro.commom.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page title of a ViewPager, with an underline under the selected one;
 * tapping a tab selects its page, and swiping pages moves the selection.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * The only child of the scroll view; it holds the tabs in page order, so child i is page i's
     * tab.
     */
    protected final LinearLayout tabStrip;
    protected ViewPager viewPager;
    protected int selectedColor = Color.rgb(0x40, 0x96, 0xee);
    protected int textColor = Color.rgb(0x66, 0x66, 0x66);
    protected int indicatorColor = Color.rgb(0x40, 0x96, 0xee);
    protected float textSizeSp = 15;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    /**
     * The page at the left of the current scroll; during a swipe it is not yet the page being
     * moved to.
     */
    private int selectedPosition = 0;
    /**
     * Fraction, 0 to 1, of the way from selectedPosition's tab toward the next one.
     */
    private float selectionOffset = 0f;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the view's width so the weighted tabs share it when they fit.
        setFillViewport(true);
        // A ViewGroup skips its own onDraw by default, and the underline is drawn there.
        setWillNotDraw(false);
        // 2dp rounded to the nearest pixel: density 1.5 gives 3 + 0.5, cast to 3.
        indicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // position is the page on the left and positionOffset the part scrolled past
                    // it, so the underline follows the finger.
                    selectedPosition = position;
                    selectionOffset = positionOffset;
                    invalidate();
                }

                @Override
                public void onPageSelected(int position) {
                    selectedPosition = position;
                    selectionOffset = 0f;
                    // Titles are recoloured only here, when a page is settled on, not during the
                    // swipe.
                    updateTabStyles();
                    scrollToTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Read before the tabs are built so the first styling marks the current page.
            selectedPosition = viewPager.getCurrentItem();
        }
        notifyDataSetChanged();
    }

    /** Builds the tabs again from the pager's titles. */
    public void notifyDataSetChanged() {
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            // Zero width with weight 1 gives each tab an equal share; a null title becomes an
            // empty tab.
            tabStrip.addView(createTab(i, title == null ? "" : title),
                    new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabStyles();
    }

    protected View createTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setText(title);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(pad, 0, pad, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        return tab;
    }

    protected void updateTabStyles() {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            // A tab may be a wrapper around its TextView, which is then found by the
            // android.R.id.text1 id; tabs without one are skipped.
            TextView tab = child instanceof TextView ? (TextView) child : (TextView) child.findViewById(android.R.id.text1);
            if (tab != null) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
                tab.setTextColor(i == selectedPosition ? selectedColor : textColor);
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private void scrollToTab(int position) {
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab is centred: a tab at 400 and 100 wide in a 300-wide view gives
            // 400 - 100 = 300.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabStrip.getChildAt(selectedPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabStrip.getChildAt(selectedPosition + 1);
        if (next != null && selectionOffset > 0f) {
            // Moves both edges toward the next tab: tab 0..100, next tab 100..200 and offset 0.25
            // give an underline from 25 to 125.
            left += (next.getLeft() - left) * selectionOffset;
            right += (next.getRight() - right) * selectionOffset;
        }
        indicatorPaint.setColor(indicatorColor);
        // Drawn along the bottom edge, indicatorHeight pixels tall.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
