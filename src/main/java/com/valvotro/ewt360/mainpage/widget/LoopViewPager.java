/*
 * Extends ViewPager with auto-advance: while the view is attached, a Handler runnable moves one
 * page every 5 seconds, but only while the pager is idle. In TYPE_LOOP the adapter is expected to
 * have an extra copy page at each end. When a scroll settles on position 0 the pager jumps without
 * animation to count - 2, and from count - 1 it jumps to 1. TYPE_NORMAL instead animates from the
 * last page back to page 0.
 */
package com.valvotro.ewt360.mainpage.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;

public class LoopViewPager extends ViewPager {

    /**
     * These are plain mutable statics, compared by value against mType.
     */
    public static int TYPE_NORMAL = 0;

    public static int TYPE_LOOP = 1;

    private int mType = TYPE_NORMAL;

    private boolean mAutoScrollEnabled = true;

    private Handler mHandler;

    private Runnable mAutoScrollRunnable;

    private Context mContext;

    public LoopViewPager(Context context) {
        super(context);
        init(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        initAutoScrollRunnable();

        addPageChangeListener();
    }

    public void setType(int type) {
        mType = type;
    }

    private void addPageChangeListener() {

        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mType == TYPE_LOOP) {
                    // With 3 real pages wrapped as 5 adapter items, settling on item 0 jumps to
                    // item 3 and settling on item 4 jumps to item 1. Both jumps skip animation, so
                    // the wrap is not seen.
                    if (position == 0 && positionOffset == 0) {
                        setCurrentItem(getAdapter().getCount() - 2, false);
                    } else if (position == getAdapter().getCount() - 1 && positionOffset == 0) {
                        setCurrentItem(1, false);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging or settling turns auto-advance off until the pager goes idle again. The
                // timer keeps running, so the next tick after idle advances as usual.
                mAutoScrollEnabled = (state == ViewPager.SCROLL_STATE_IDLE);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            // Sets ViewPager's private mFirstLayout field to false through reflection. If this
            // fails the exception is only logged and auto-scroll still starts.
            Field field = ViewPager.class.getDeclaredField("mFirstLayout");
            field.setAccessible(true);
            field.set(this, false);
        } catch (Exception e) {
            Logger.e(e);
        }

        // Each attach starts a fresh 5 s timer, and onDetachedFromWindow removes it, so a detached
        // pager gets no more ticks.
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stopAutoScroll();
    }

    private void initAutoScrollRunnable() {
        mHandler = new Handler();
        mAutoScrollRunnable = new Runnable() {

            @Override
            public void run() {

                if (mContext == null) {
                    mHandler.removeCallbacks(mAutoScrollRunnable);
                } else {
                    if (mAutoScrollEnabled) {
                        if (mType == TYPE_LOOP) {
                            // In loop mode there is no bounds check here; landing on the trailing
                            // copy page triggers the silent jump in onPageScrolled.
                            setCurrentItem(getCurrentItem() + 1, true);
                        }else if (mType == TYPE_NORMAL) {
                            if (getCurrentItem() == getAdapter().getCount() - 1) {
                                setCurrentItem(0, true);
                            } else {
                                setCurrentItem(getCurrentItem() + 1, true);
                            }
                        }
                    } else {
                        // When disabled, pending runs are dropped, and the repost below still
                        // schedules one new tick, so the chain keeps polling every 5 s.
                        mHandler.removeCallbacks(mAutoScrollRunnable);
                    }
                    mHandler.postDelayed(mAutoScrollRunnable, 5000);
                }
            }
        };
    }

    private void startAutoScroll() {
        mHandler.postDelayed(mAutoScrollRunnable, 5000);
    }

    private void stopAutoScroll() {
        mHandler.removeCallbacks(mAutoScrollRunnable);
    }
}
