/*
 * Lays out two children. The first fills the area above the collapsed strip; the second is
 * measured, then placed with its top computed from slideOffset. ViewDragHelper moves the panel on
 * touch: its callbacks keep slideOffset in step with the panel's top, notify listeners on each
 * move, and pick a settle target on release. computeScroll drives the settle animation frame by
 * frame. panelState changes only through setPanelStateInternal, which tells listeners of each
 * change. When a settle reaches STATE_IDLE, the state is derived from the final offset.
 */
package com.valvotro.ewt360.fm.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valvotro.ewt360.fm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The play screen's two-layer layout: the first child is the player, the second a panel that
 * slides up over it from the bottom (the comments). Collapsed, the panel shows its top
 * {@code fmPanelHeight} pixels; expanded, it covers the layout; anchored, it stops at
 * {@code fmAnchorPoint} (a fraction of the sliding range). The panel is dragged by touch.
 */
public class FMSlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    public interface PanelSlideListener {
        /**
         * @param slideOffset 0 when collapsed, 1 when expanded
         */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    /**
     * Converted to pixels with the density in the constructor. Slower releases reach
     * onViewReleased with velocity 0, so the nearest-end rule applies to them.
     */
    private static final float MIN_FLING_VELOCITY = 400; // dp per second

    private final List<PanelSlideListener> panelSlideListeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private int panelHeight;
    /**
     * The default of 1 means there is no anchor stop below expanded, and offsetOf(ANCHORED) equals
     * offsetOf(EXPANDED).
     */
    private float anchorPoint = 1f;
    private PanelState panelState = PanelState.COLLAPSED;
    /**
     * Where the panel is: 0 collapsed, 1 expanded, below 0 hidden.
     */
    private float slideOffset;
    /**
     * True until the first onLayout and again after each attach. While true, a new state is
     * applied by placement instead of animation.
     */
    private boolean firstLayout = true;

    public FMSlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public FMSlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FMSlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FMSlidingUpPanelLayout);
            // Both values are read only when the view is inflated from XML; a panel height of 0
            // means nothing of the panel shows when collapsed.
            panelHeight = array.getDimensionPixelSize(R.styleable.FMSlidingUpPanelLayout_fmPanelHeight, 0);
            anchorPoint = array.getFloat(R.styleable.FMSlidingUpPanelLayout_fmAnchorPoint, 1f);
            array.recycle();
        }
        float density = context.getResources().getDisplayMetrics().density;
        // A sensitivity of 0.5 doubles ViewDragHelper's touch slop, so a drag starts only after
        // twice the usual movement.
        dragHelper = ViewDragHelper.create(this, 0.5f, new DragHelperCallback());
        dragHelper.setMinVelocity(MIN_FLING_VELOCITY * density);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        // The listener list is locked for add, remove and dispatch.
        synchronized (panelSlideListeners) {
            panelSlideListeners.add(listener);
        }
    }

    public void removePanelSlideListener(PanelSlideListener listener) {
        synchronized (panelSlideListeners) {
            panelSlideListeners.remove(listener);
        }
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
        requestLayout();
    }

    public PanelState getPanelState() {
        return panelState;
    }

    /**
     * Moves the panel to the state; before the first layout it is placed there directly,
     * afterwards it slides. DRAGGING cannot be set.
     */
    public void setPanelState(PanelState state) {
        // A null state, DRAGGING, or the current state is ignored.
        if (state == null || state == PanelState.DRAGGING || state == panelState) {
            return;
        }
        // Before a layout there are no positions to animate between, so the offset is set directly
        // and the next layout places the panel.
        if (firstLayout || getSlideablePanel() == null) {
            setPanelStateInternal(state);
            slideOffset = offsetOf(state);
            requestLayout();
            return;
        }
        float target = offsetOf(state);
        // smoothSlideViewTo returns false when the panel is already at the target, and the state
        // is then set at once. Otherwise the state stays DRAGGING until the settle ends and
        // onViewDragStateChanged derives the final state.
        if (dragHelper.smoothSlideViewTo(getSlideablePanel(), getSlideablePanel().getLeft(), topFor(target))) {
            setPanelStateInternal(PanelState.DRAGGING);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            slideOffset = target;
            setPanelStateInternal(state);
        }
    }

    private float offsetOf(PanelState state) {
        switch (state) {
            case EXPANDED:
                return 1f;
            case ANCHORED:
                return anchorPoint;
            case HIDDEN:
                // Hidden sits one strip height below collapsed. Example: panel 1000 px, strip 200
                // px gives range 800 and offset -0.25, which moves the top 200 px down so the
                // strip leaves the view.
                return panelHeight == 0 ? 0f : -(float) panelHeight / slideRange();
            default:
                return 0f;
        }
    }

    private View getSlideablePanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /**
     * The distance the panel travels between collapsed and expanded.
     */
    private int slideRange() {
        View panel = getSlideablePanel();
        int range = (panel == null ? 0 : panel.getMeasuredHeight()) - panelHeight;
        // At least 1, so the divisions in offsetOf and offsetFor never divide by zero when the
        // panel is missing or no taller than the strip.
        return Math.max(range, 1);
    }

    private int collapsedTop() {
        // The panel's top when collapsed: only panelHeight pixels show above the bottom padding.
        return getMeasuredHeight() - getPaddingBottom() - panelHeight;
    }

    private int topFor(float offset) {
        // Example: height 1800, no padding, strip 200, range 800. The collapsed top is 1600, the
        // expanded top is 800, and offset 0.5 gives 1200; the result is truncated to an int.
        return (int) (collapsedTop() - offset * slideRange());
    }

    private float offsetFor(int top) {
        // The inverse of topFor; with the numbers above, a top of 1200 gives 0.5.
        return (float) (collapsedTop() - top) / slideRange();
    }

    private void setPanelStateInternal(PanelState state) {
        // No listener is called when the state does not change.
        if (panelState == state) {
            return;
        }
        PanelState previous = panelState;
        panelState = state;
        synchronized (panelSlideListeners) {
            for (PanelSlideListener listener : panelSlideListeners) {
                // getSlideablePanel is null here when the layout has only one child.
                listener.onPanelStateChanged(getSlideablePanel(), previous, state);
            }
        }
    }

    private void dispatchOnPanelSlide(View panel) {
        synchronized (panelSlideListeners) {
            for (PanelSlideListener listener : panelSlideListeners) {
                listener.onPanelSlide(panel, slideOffset);
            }
        }
    }

    /**
     * The state the panel settles in for the current offset once dragging stops.
     */
    private PanelState settledState() {
        if (slideOffset >= 1f) {
            return PanelState.EXPANDED;
        } else if (slideOffset <= 0f) {
            return slideOffset < 0f ? PanelState.HIDDEN : PanelState.COLLAPSED;
        } else if (Math.round(slideOffset * slideRange()) == collapsedTop() - topFor(anchorPoint)) {
            return PanelState.ANCHORED;
        }
        return PanelState.DRAGGING;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching makes the next layout place the panel from its state instead of the old
        // offset.
        firstLayout = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Always takes the full sizes from the specs; the layout does not size itself to its
        // children.
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childHeight = innerHeight;
            // The player leaves room for the collapsed panel.
            if (i == 0 && getChildCount() > 1) {
                // Example: with a 200 px strip and 1800 px inner height, the player gets 1600 and
                // ends where the collapsed panel begins. The max with 0 in the spec below keeps
                // the height from going negative.
                childHeight = innerHeight - panelHeight;
            } else if (lp.height >= 0) {
                // Other children take their exact layout height. A negative lp.height, as with
                // match_parent or wrap_content, gives the full inner height.
                childHeight = lp.height;
            }
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(childHeight, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (firstLayout) {
            // A DRAGGING state left over from before the first layout is placed as collapsed.
            slideOffset = offsetOf(panelState == PanelState.DRAGGING ? PanelState.COLLAPSED : panelState);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int top = getPaddingTop();
            if (i == 1) {
                // Every layout, not only the first, places the panel from slideOffset, so a
                // relayout keeps it where the last drag or settle left it.
                top = topFor(slideOffset);
            }
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        firstLayout = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception is left to ViewDragHelper, which captures only the panel, as tryCaptureView
        // decides.
        return isEnabled() && getSlideablePanel() != null && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getSlideablePanel() == null) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        // Returns true so that this layout keeps receiving the gesture's later events.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle. continueSettling(true) posts the switch to idle, which
        // then fires onViewDragStateChanged.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getSlideablePanel();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                View panel = getSlideablePanel();
                if (panel != null) {
                    // The offset is re-read from the final top before the state is decided.
                    slideOffset = offsetFor(panel.getTop());
                }
                setPanelStateInternal(settledState());
            }
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            setPanelStateInternal(PanelState.DRAGGING);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // During drags and settles, the offset changes only here, and listeners are told of
            // every move.
            slideOffset = offsetFor(top);
            dispatchOnPanelSlide(changedView);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Upward fling (negative velocity) opens, downward closes; without a fling the panel
            // goes to the nearer end, stopping at the anchor point when it lies between.
            float target;
            // Example with anchor 0.6: an upward fling goes from 0.3 to 0.6 and from 0.7 to 1; a
            // downward fling goes from 0.7 to 0.6 and from 0.3 to 0. With no fling, offsets from
            // 0.3 up to just below 0.8 go to 0.6, and others go to the nearer end.
            if (yvel < 0) {
                target = slideOffset < anchorPoint ? anchorPoint : 1f;
            } else if (yvel > 0) {
                target = slideOffset > anchorPoint ? anchorPoint : 0f;
            } else if (anchorPoint < 1f && slideOffset >= anchorPoint / 2 && slideOffset < (1f + anchorPoint) / 2) {
                target = anchorPoint;
            } else {
                target = slideOffset >= 0.5f ? 1f : 0f;
            }
            // This call only starts the move; computeScroll carries it on.
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), topFor(target));
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero range lets ViewDragHelper capture the panel vertically even when the
            // touch lands on a clickable child.
            return slideRange();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the top between the expanded top and the collapsed top, so a drag can neither
            // lift the panel past expanded nor hide it; HIDDEN is reached only through
            // setPanelState.
            return Math.min(Math.max(top, topFor(1f)), collapsedTop());
        }
    }
}
