package com.valvotro.ewt360.forum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical container around one scrolling view: dragging down while that view is at its top asks
 * for a refresh (onPullDownToRefresh), dragging up while it is at its end asks for more
 * (onPullUpToRefresh), as the mode allows. onRefreshComplete ends the request.
 */
public abstract class MstPullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener {
        void onPullDownToRefresh(MstPullToRefreshBase refreshView);

        void onPullUpToRefresh(MstPullToRefreshBase refreshView);
    }

    private final T refreshableView;
    private final int pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public MstPullToRefreshBase(Context context) {
        this(context, null);
    }

    public MstPullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The scrolling view is at its top, so a downward drag can refresh. */
    protected abstract boolean isReadyForPullStart();

    /** The scrolling view shows its last row, so an upward drag can load more. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return pullDirection(event.getY() - downY) != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            pulled(event.getY() - downY);
        }
        return true;
    }

    /**
     * 1 for a pull from the start, -1 for a pull from the end, 0 when the drag pulls nothing.
     */
    int pullDirection(float dy) {
        if (refreshing || listener == null) {
            return 0;
        }
        if (dy > pullDistance && mode.allowsStart() && isReadyForPullStart()) {
            return 1;
        }
        if (-dy > pullDistance && mode.allowsEnd() && isReadyForPullEnd()) {
            return -1;
        }
        return 0;
    }

    /**
     * A drag of dy pixels ended: asks the listener for a refresh or for more when it pulled.
     */
    void pulled(float dy) {
        int direction = pullDirection(dy);
        if (direction == 0) {
            return;
        }
        refreshing = true;
        if (direction > 0) {
            listener.onPullDownToRefresh(this);
        } else {
            listener.onPullUpToRefresh(this);
        }
    }
}
