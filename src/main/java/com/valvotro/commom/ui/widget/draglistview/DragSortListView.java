/*
 * Lets list rows be reordered by hand. A long press with dragging on stores the row's data
 * position in dragFrom and fades the row. While dragFrom is set, the list keeps every touch, moves
 * the row with the finger, and on lift reports the old and new data positions to the DropListener.
 * stopDrag alone restores the row and clears the drag state.
 */
package com.valvotro.commom.ui.widget.draglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A ListView whose rows can be moved: with dragging on, a long press picks a row up, the row
 * follows the finger, and on release the {@link DropListener} gets the row's old and new position
 * (the adapter moves its data).
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private boolean dragEnabled = true;
    private DropListener dropListener;
    /**
     * INVALID_POSITION here means no drag is running.
     */
    private int dragFrom = INVALID_POSITION;
    private View dragView;
    private float downY;

    public DragSortListView(Context context) {
        super(context);
        init();
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!dragEnabled) {
                    return false;
                }
                // Header rows are subtracted so positions count data rows; a press on a header
                // gives a negative dragFrom, which dropAt never reports.
                startDrag(position - getHeaderViewsCount(), view);
                return true;
            }
        });
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
        if (!enabled) {
            // A drag still running when dragging is turned off ends without a drop.
            stopDrag();
        }
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    public boolean isDragging() {
        return dragFrom != INVALID_POSITION;
    }

    void startDrag(int position, View view) {
        dragFrom = position;
        dragView = view;
        // With this row center stored, a move to finger y translates the row by y minus it, which
        // keeps the row's center under the finger.
        downY = view.getTop() + view.getHeight() / 2f;
        view.setAlpha(0.6f);
    }

    private void stopDrag() {
        if (dragView != null) {
            dragView.setAlpha(1f);
            dragView.setTranslationY(0f);
        }
        dragView = null;
        dragFrom = INVALID_POSITION;
    }

    /** Ends a drag at list position y (pixels): the listener gets the positions, adapter-based. */
    void dropAt(float y) {
        int from = dragFrom;
        // Off the rows, a drop above the list takes the first visible row and one below it takes
        // the last.
        int to = pointToPosition(getWidth() / 2, (int) y);
        if (to == INVALID_POSITION) {
            to = y < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
        }
        to -= getHeaderViewsCount();
        // Counts data rows only: with 1 header and 10 data rows, list position 5 gives to 4,
        // clamped to 0..9; with no rows it clamps to 0.
        int count = getAdapter() == null ? 0 : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
        to = Math.max(0, Math.min(count - 1, to));
        // The row view gets its alpha and offset back before the listener moves data.
        stopDrag();
        if (dropListener != null && from >= 0 && to >= 0 && from != to) {
            dropListener.drop(from, to);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While dragging, touches go to onTouchEvent, not to scrolling or child views.
        if (isDragging()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (dragView != null) {
                    dragView.setTranslationY(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                dropAt(ev.getY());
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                return true;
            default:
                return true;
        }
    }
}
