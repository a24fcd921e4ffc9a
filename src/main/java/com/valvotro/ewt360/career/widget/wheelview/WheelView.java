/*
 * Lays the adapter's row views into one vertical LinearLayout inside a ScrollView and pads that
 * layout by half the visible rows at each end, so scrolling to index × row height puts that row in
 * the middle. Touches start a scroll and report onScrollingStarted once. On release the position
 * is rounded to the nearest row, setCurrentItem scrolls there, and onScrollingFinished follows.
 * The adapter's data observer rebuilds all rows whenever the data changes.
 */
package com.valvotro.ewt360.career.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valvotro.ewt360.career.widget.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the adapter's item views stacked in a scrolling column, with
 * visibleItems rows shown and the middle row being the current item. When a scroll ends the
 * column snaps to the nearest item, which becomes the current one.
 */
public class WheelView extends ScrollView {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    /**
     * The ScrollView's only child; every row lives here, and onMeasure sets its top and bottom
     * padding.
     */
    private final LinearLayout itemsLayout;
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private boolean cyclic;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Measured height of the first row, 0 until a row has been measured; every row is taken to
     * share it.
     */
    private int itemHeight;
    /**
     * True from the first DOWN or MOVE until snapToItem, so each gesture reports started and
     * finished once.
     */
    private boolean scrolling;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVerticalScrollBarEnabled(false);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // The old adapter is unregistered so its changes stop rebuilding this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerObserver(dataObserver);
        }
        rebuildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Kept for callers; the column does not wrap around, so the first and last items are the ends.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves the wheel to index, clamped to the adapter's items.
     */
    public void setCurrentItem(int index) {
        int count = itemCount();
        if (count == 0) {
            currentItem = 0;
            return;
        }
        // Clamped into 0..count-1: index -3 gives 0, and index 9 with 4 items gives 3.
        currentItem = Math.max(0, Math.min(index, count - 1));
        // The scroll is posted and reads currentItem and itemHeight when it runs, so the latest
        // call wins; until a row is measured itemHeight is 0 and the scroll goes to the top.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, currentItem * itemHeight);
            }
        });
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    private int itemCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void rebuildItems() {
        itemsLayout.removeAllViews();
        int count = itemCount();
        for (int i = 0; i < count; i++) {
            // A null convert view means every rebuild makes fresh row views; rows the adapter
            // returns as null are left out.
            View item = viewAdapter.getItemView(i, null, itemsLayout);
            if (item != null) {
                itemsLayout.addView(item);
            }
        }
        // Keeps the current item inside the new data, and sets it to 0 when the data is empty; the
        // scroll position is not moved here.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (itemsLayout.getChildCount() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        // Example: rows 40 px high and 5 visible rows give 80 px of padding and a 200 px wheel; at
        // scrollY 3×40=120, item 3 sits 80 px from the top, in the third of five rows.
        if (itemHeight > 0) {
            // Blank space of half the visible rows above and below, so the first and last items
            // can reach the middle row.
            int pad = itemHeight * (visibleItems / 2);
            // Padding is changed only when it differs, because setPadding requests another layout
            // and would otherwise do so on each measure.
            if (itemsLayout.getPaddingTop() != pad) {
                itemsLayout.setPadding(0, pad, 0, pad);
            }
            // Height is fixed to exactly visibleItems rows; when no row has been measured, the
            // ScrollView's own measurement stands.
            setMeasuredDimension(getMeasuredWidth(), itemHeight * visibleItems);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The ScrollView handles the release first, then the wheel snaps; since fling does
                // nothing, the release leaves the content where the finger stopped.
                boolean handled = super.onTouchEvent(ev);
                snapToItem();
                return handled;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        // No free fling: the wheel stops on the nearest item at once.
    }

    private void snapToItem() {
        if (itemHeight > 0) {
            // Example: 40 px rows and scrollY 130 give 3.25, which rounds to 3, and setCurrentItem
            // then scrolls to 120.
            int index = Math.round(getScrollY() / (float) itemHeight);
            setCurrentItem(index);
        }
        // Listeners are told only if a start was reported, and the flag is cleared for the next
        // gesture.
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingFinished(this);
            }
        }
    }
}
