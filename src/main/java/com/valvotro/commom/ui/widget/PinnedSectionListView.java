/*
 * Keeps a copy of the current section row drawn over the top of the list. Every scroll event goes
 * through an internal listener, installed in each constructor, which forwards it to the listener
 * the app set and then calls updatePinned. updatePinned finds the nearest section row at or above
 * the first visible position, builds and measures its view from the adapter when the section
 * changes, and works out how far the next section row pushes it up. dispatchDraw then draws that
 * view over the children. A data-set observer on the current adapter drops the cached view
 * whenever the data changes.
 */
package com.valvotro.commom.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose section rows (view types the adapter marks as pinned) stay at the top while
 * their section scrolls under them; the next section row pushes the pinned one up.
 */
public class PinnedSectionListView extends ListView {

    /** The adapter side: which view types are section rows. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * The section row's view, laid out at 0,0; dispatchDraw positions it with a translate.
     */
    private View pinnedView;
    /**
     * Adapter position of the section in pinnedView, or -1 when nothing is pinned; -1 also keeps
     * getView from being handed the old view to reuse.
     */
    private int pinnedPosition = -1;
    /**
     * Zero or negative: how far the pinned view is moved up while the next section row reaches it.
     */
    private int translateY;
    private OnScrollListener delegateScrollListener;
    private ListAdapter observedAdapter;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Dropping the view makes the next updatePinned call rebuild it from the changed data.
            pinnedView = null;
            pinnedPosition = -1;
        }

        @Override
        public void onInvalidated() {
            pinnedView = null;
            pinnedPosition = -1;
        }
    };

    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegateScrollListener != null) {
                delegateScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (delegateScrollListener != null) {
                delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinned(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        // Calls super because the override below would only store the listener as the delegate.
        super.setOnScrollListener(scrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(scrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(scrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stored, not installed: scrollListener calls it before each update of the pinned row.
        delegateScrollListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            // The old adapter is unregistered first so its changes no longer reset this list's
            // pinned state.
            observedAdapter.unregisterDataSetObserver(dataObserver);
            observedAdapter = null;
        }
        super.setAdapter(adapter);
        // dataObserver can be null only while a superclass constructor is still running, before
        // this class's field initializers.
        if (adapter != null && dataObserver != null) {
            adapter.registerDataSetObserver(dataObserver);
            observedAdapter = adapter;
        }
    }

    boolean isPinned(ListAdapter adapter, int position) {
        // Bounds are checked because callers pass positions computed from scroll events. An
        // adapter that does not implement PinnedSectionListAdapter, such as a wrapper, pins
        // nothing.
        return adapter instanceof PinnedSectionListAdapter && position >= 0 && position < adapter.getCount()
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    /** The section row at or above position, or -1. */
    int findSectionAbove(int position) {
        ListAdapter adapter = getAdapter();
        // Scans back one position at a time: with section rows at 0 and 5 and first visible 8, it
        // returns 5.
        for (int p = position; p >= 0; p--) {
            if (isPinned(adapter, p)) {
                return p;
            }
        }
        return -1;
    }

    void updatePinned(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || visibleItemCount == 0) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        int section = findSectionAbove(firstVisibleItem);
        if (section < 0) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            // The adapter fills the view like any other row. The width is the list's inner width
            // and the height is unbounded, so the row takes its natural height.
            pinnedView = adapter.getView(section, pinnedPosition == -1 ? null : pinnedView, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getListPaddingLeft() - getListPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedView.measure(widthSpec, heightSpec);
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        // The next section row pushes the pinned one up.
        translateY = 0;
        // Starts at child 1 because child 0 is the first visible row itself, and stops at the
        // first section row below it.
        for (int i = 1; i < visibleItemCount; i++) {
            int position = firstVisibleItem + i;
            if (isPinned(adapter, position)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < pinnedView.getHeight()) {
                    // With a pinned view 40 high and the next section row's top at 25, translateY
                    // is -15. The pinned row is then drawn 15 pixels higher, so its bottom meets
                    // the next row's top.
                    translateY = next.getTop() - pinnedView.getHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the pinned view lands on top of them.
        super.dispatchDraw(canvas);
        // Same as first visible >= pinnedPosition: the copy is shown only once its section row is
        // at or above the top.
        if (pinnedView != null && getFirstVisiblePosition() > pinnedPosition - 1) {
            canvas.save();
            canvas.translate(getListPaddingLeft(), getListPaddingTop() + translateY);
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }
}
