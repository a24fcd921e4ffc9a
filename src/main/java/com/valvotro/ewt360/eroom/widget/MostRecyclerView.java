/*
 * RecyclerView that ignores its parent's height limit and measures against a very large AT_MOST
 * size, so it takes the full height of its items instead of a bounded, scrolling height.
 */
package com.valvotro.ewt360.eroom.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MostRecyclerView extends RecyclerView {
    public MostRecyclerView(Context context) {
        super(context);
    }

    public MostRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MostRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The size is shifted right by two because MeasureSpec keeps the mode in the top two bits;
        // Integer.MAX_VALUE itself would spill into the mode.
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
