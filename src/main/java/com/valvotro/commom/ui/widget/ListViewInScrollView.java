/*
 * Makes a ListView measure its height with a near-unbounded AT_MOST limit, so it can sit inside a
 * scrolling parent.
 */
package com.valvotro.commom.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可以放入scrollview的listview
 */
public class ListViewInScrollView extends ListView {
    public ListViewInScrollView(Context context) {
        super(context);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，使全部条目都展开显示
        int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE is shifted right by two because MeasureSpec keeps the mode in the top
        // two bits, so the size must fit in the remaining 30.
        super.onMeasure(widthMeasureSpec, measureSpec);
    }
}
