/*
 * Only IllegalArgumentException and ArrayIndexOutOfBoundsException from the base ViewPager's
 * interception are caught. After they are logged through Logger, the event is reported as not
 * intercepted, so it goes on to the child view.
 */
package com.valvotro.ewt360.forum.imageutil;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.orhanobut.logger.Logger;

/**
 * ViewPager that logs and swallows exceptions thrown while intercepting touch events.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // This stays false if the base call throws, so a failed check leaves the gesture with the
        // child.
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            Logger.e(e);
        } catch (ArrayIndexOutOfBoundsException e) {
            Logger.e(e);
        }
        return result;
    }

}
