/*
 * SwipeRefreshLayout that lets mostly horizontal drags reach its children, such as a horizontally
 * scrolling view inside a refreshable list. It records the point where the touch went down. On
 * each move, it declines to intercept when the horizontal distance from that point exceeds the
 * vertical distance; otherwise the parent's pull-to-refresh interception decides.
 */
package com.valvotro.commom.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Kept between calls and updated only on ACTION_DOWN, so each move is measured from the start
     * of the gesture.
     */
    PointF downPoint = new PointF();

    /**
     * 横向移动距离大于纵向时不拦截事件，交给子View处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PointF curPoint = new PointF();    //获取当前坐标
        curPoint.x = ev.getX();
        curPoint.y = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {        //是否是按下操作    记录按下时的坐标
            downPoint.x = ev.getX();
            downPoint.y = ev.getY();
        }


        // Example: down at (100,100) and a move to (140,110) give dx 40 > dy 10, so the event is
        // not intercepted and the child keeps it.
        if ((ev.getAction() == MotionEvent.ACTION_MOVE) && Math.abs(curPoint.x - downPoint.x) > Math.abs(curPoint.y - downPoint.y)) {
            //是否是移动操作   &&  移动时X坐标移动距离大于y移动距离
            return false;                //不拦截
        }

        return super.onInterceptTouchEvent(ev);        //交给父类判断是否拦截
    }
}
