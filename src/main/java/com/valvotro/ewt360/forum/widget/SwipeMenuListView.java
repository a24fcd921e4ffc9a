/*
 * A ListView subclass that keeps only the two standard constructors and adds no behaviour of its
 * own.
 */
package com.valvotro.ewt360.forum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list inside the board's pull-to-refresh list (MstPullToRefreshListView).
 */
public class SwipeMenuListView extends ListView {

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
