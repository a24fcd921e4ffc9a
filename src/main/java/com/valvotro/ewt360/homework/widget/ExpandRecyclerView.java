/*
 * RecyclerView that lays out all its items at full height rather than scrolling inside a bounded
 * height; only the height spec is changed.
 */
package com.valvotro.ewt360.homework.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class ExpandRecyclerView extends RecyclerView {
    public ExpandRecyclerView(Context context) {
        super(context);
    }


    public ExpandRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    // Measure at full height so every item shows inside a scrolling parent
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The size fits MeasureSpec's 30-bit size field, and AT_MOST lets the layout manager
        // report the actual content height.
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
