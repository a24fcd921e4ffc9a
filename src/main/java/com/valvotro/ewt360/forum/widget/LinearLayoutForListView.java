/*
 * Mirrors a BaseAdapter as plain child views. setAdapter moves the observer from the old adapter
 * to the new one, and each data change runs bindRows. bindRows drops every child and asks the
 * adapter for each row again, with no view reuse.
 */
package com.valvotro.ewt360.forum.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout that shows every row of an adapter at once (for short lists inside a
 * scrolling page), rebuilt whenever the adapter's data changes.
 */
public class LinearLayoutForListView extends LinearLayout {

    private BaseAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindRows();
        }

        @Override
        public void onInvalidated() {
            bindRows();
        }
    };

    public LinearLayoutForListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregistering stops the old adapter's later changes from rebuilding this layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindRows();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    private void bindRows() {
        // Clearing first means a null adapter leaves the layout empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // No old view is offered as convertView, so every rebuild creates one new view per
            // row.
            addView(adapter.getView(i, null, this));
        }
    }
}
