/*
 * Lays out a top view and a content view and lets the user drag the content vertically with
 * ViewDragHelper, between collapseOffset and the top view's height. The top view is laid out so
 * that its bottom follows the content's top edge, so dragging up hides the header. Every position
 * change updates currentTop, relayouts, reports a slide offset to the listener and derives the
 * EXPANDED, COLLAPSED or SLIDING state. The children are either the first two children or the two
 * views named by attribute ids, and both ids must be given together. Only the state is saved and
 * restored.
 */
package com.valvotro.commom.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valvotro.lib.R;

/**
 * 可拖拽到隐藏
 * 
 */
public class DragTopLayout extends FrameLayout {
	private View topView;
	private View contentView;
	private ViewDragHelper dragHelper;
	private PanelSlideListener panelListener;
	private PanelState state = PanelState.EXPANDED;
	/**
	 * Top edge of the content view in this layout; drag callbacks, slideTo and
	 * updateExpandedOffset write it and onLayout reads it.
	 */
	private int currentTop;
	private int topViewHeight;
	private int collapseOffset;
	private float slideOffset;
	private boolean refreshing;
	private int totalHeight;
	/**
	 * Slide offset above which onAnchorReached fires; 1.5 means the content has been over-dragged
	 * half a header's range past expanded.
	 */
	private float anchorSlideOffset = 1.5f;
	private boolean interceptEnabled = true;
	/**
	 * When true, the content may be dragged below the expanded position.
	 */
	private boolean overDrag = true;
	private int topViewId = -1;
	private int contentViewId = -1;
	private boolean captureTop = true;
	private boolean slideLocked = false;
	private boolean resetPending = false;
	private float dragBoundary = Float.MAX_VALUE;

	public enum PanelState {
		COLLAPSED(0),
		EXPANDED(1),
		SLIDING(2);
		private int value;

		private PanelState(int v) {
			this.value = v;
		}

		static PanelState fromValue(int v) {
			switch (v) {
				case 0:
					return COLLAPSED;
				case 1:
					return EXPANDED;
				case 2:
					return SLIDING;
				default:
					return EXPANDED;
			}
		}

		public int getValue() {
			return this.value;
		}

	}

	public interface PanelSlideListener {

		void onStateChanged(PanelState state);

		void onSlide(float slideOffset);

		void onAnchorReached();

	}

	public DragTopLayout(Context context) {
		this(context, null);
	}

	public DragTopLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragTopLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		// The helper is created before the attributes are read, so the drag callback exists once
		// setCollapseOffset runs.
		dragHelper = ViewDragHelper.create(this, 1.0f, dragCallback);
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DragTopLayout);
		setCollapseOffset(a.getDimensionPixelSize(
				R.styleable.DragTopLayout_dtlCollapseOffset, this.collapseOffset));
		overDrag = a.getBoolean(R.styleable.DragTopLayout_dtlOverDrag, overDrag);
		contentViewId = a.getResourceId(R.styleable.DragTopLayout_dtlDragContentView, -1);
		topViewId = a.getResourceId(R.styleable.DragTopLayout_dtlTopView, -1);
		setInitialState(a.getBoolean(R.styleable.DragTopLayout_dtlOpen, true));
		captureTop = a.getBoolean(R.styleable.DragTopLayout_dtlCaptureTop, true);
		a.recycle();
	}

	private void setInitialState(boolean open) {
		if (open) {
			state = PanelState.EXPANDED;
		} else {
			state = PanelState.COLLAPSED;
		}
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		int count = getChildCount();
		// Ids are optional, but both or neither must be set; with neither, child 0 is the top view
		// and child 1 the content.
		if (count < 2) {
			throw new RuntimeException("Content view must contains two child views at least.");
		} else if (topViewId != -1 && contentViewId == -1) {
			throw new IllegalArgumentException(
					"You have set \"dtlTopView\" but not \"dtlDragContentView\". Both are required!");
		} else if (contentViewId != -1 && topViewId == -1) {
			throw new IllegalArgumentException(
					"You have set \"dtlDragContentView\" but not \"dtlTopView\". Both are required!");
		} else if (contentViewId != -1 && topViewId != -1) {
			bindViews(this);
		} else {
			this.topView = getChildAt(0);
			this.contentView = getChildAt(1);
		}
	}

	private void bindViews(View root) {
		this.topView = root.findViewById(topViewId);
		this.contentView = root.findViewById(contentViewId);
		if (this.topView == null) {
			throw new IllegalArgumentException("\"dtlTopView\" with id = \"@id/"
					+ getResources().getResourceEntryName(topViewId)
					+ "\" has NOT been found. Is a child with that id in this "
					+ getClass().getSimpleName() + "?");
		} else if (this.contentView == null) {
			throw new IllegalArgumentException("\"dtlDragContentView\" with id = \"@id/"
					+ getResources().getResourceEntryName(contentViewId)
					+ "\" has NOT been found. Is a child with that id in this "
					+ getClass().getSimpleName() + "?");
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		this.totalHeight = getHeight();
		// contentTop is taken before updateExpandedOffset runs, so a changed header height moves
		// the content through the posted smooth slide rather than jumping in this pass.
		int contentTop = this.currentTop;
		updateExpandedOffset();
		resizeContent();
		// The top view's top is at most paddingTop. Example: header height 300, currentTop 100
		// gives top -200 and bottom 100, so only its lowest 100 px show.
		this.topView.layout(left, Math.min(this.topView.getPaddingTop(), this.currentTop
				- this.topViewHeight), right, this.currentTop);
		this.contentView.layout(left, contentTop, right, contentTop + this.contentView.getHeight());
	}

	/**
	 * Runs only when the top view's height changes, including the first layout from 0, and
	 * re-bases currentTop on the saved state: expanded goes to the new height and collapsed to
	 * collapseOffset.
	 */
	private void updateExpandedOffset() {
		int newTopViewHeight = this.topView.getHeight();
		if (this.topViewHeight != newTopViewHeight) {
			if (this.state == PanelState.EXPANDED) {
				this.currentTop = newTopViewHeight;
				smoothSlideTo(this.currentTop);
			} else if (this.state == PanelState.COLLAPSED) {
				this.currentTop = this.collapseOffset;
			}
			this.topViewHeight = newTopViewHeight;
		}
	}

	/**
	 * Makes the content fill everything below the collapsed offset. It is skipped until the
	 * content has been laid out with a nonzero height, so calling it from the constructor changes
	 * nothing.
	 */
	private void resizeContent() {
		if (this.contentView != null && this.contentView.getHeight() != 0) {
			ViewGroup.LayoutParams params = this.contentView.getLayoutParams();
			params.height = getHeight() - collapseOffset;
			this.contentView.setLayoutParams(params);

		}
	}

	/**
	 * 通过 Handler 发起平滑滑动
	 */
	private void smoothSlideTo(final int top) {
		// Posted so the slide starts after the layout pass that requested it.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				DragTopLayout.this.dragHelper.smoothSlideViewTo(DragTopLayout.this.contentView,
						getPaddingLeft(), top);
				DragTopLayout.this.postInvalidate();
			}
		});

	}

	/**
	 * slideTo
	 * @param slideMode Animate
	 */
	private void slideTo(boolean slideMode, int toTop) {
		this.currentTop = toTop;
		if (slideMode) {
			this.dragHelper.smoothSlideViewTo(this.contentView, getPaddingLeft(), this.currentTop);
			postInvalidate();
		} else {

			// Without animation only currentTop changes; the next onLayout places the content
			// there.
			requestLayout();
		}
	}

	/**
	 * 位置偏移
	 */
	private void onSlideOffset(float top) {
		// Maps the top to 0 when collapsed and 1 when expanded. Example: collapseOffset 50, header
		// 300, top 175 gives 0.5. An over-drag to 450 gives 1.6, which exceeds the 1.5 anchor.
		// This is float division, so equal header and collapse heights give infinity or NaN, not
		// an exception.
		this.slideOffset = (top - this.collapseOffset)
				/ (this.topViewHeight - this.collapseOffset);
		if (this.resetPending) {
			resetDragState();
		}
		if (this.panelListener != null) {
			this.panelListener.onSlide(this.slideOffset);

			// Fires once until setRefreshing(false) clears the flag again.
			if (this.slideOffset > this.anchorSlideOffset && !this.refreshing) {
				this.refreshing = true;
				this.panelListener.onAnchorReached();
			}
		}
	}

	private void dispatchState() {
		// Derived from the position alone; tops between the collapsed limit and the header height
		// are SLIDING.
		if (this.currentTop <= getPaddingTop() + this.collapseOffset) {
			this.state = PanelState.COLLAPSED;
		} else if (this.currentTop >= this.topView.getHeight()) {
			this.state = PanelState.EXPANDED;
		} else {
			this.state = PanelState.SLIDING;
		}

		if (this.panelListener != null) {
			this.panelListener.onStateChanged(this.state);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.stateValue = this.state.getValue();
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
		} else {
			SavedState ss = (SavedState) state;
			super.onRestoreInstanceState(ss.getSuperState());
			// Unknown saved values map to EXPANDED through fromValue; the content is placed
			// without animation.
			this.state = PanelState.fromValue(ss.stateValue);
			if (this.state == PanelState.COLLAPSED) {
				collapse(false);
			} else {
				expand(false);
			}
		}
	}

	private static class SavedState extends BaseSavedState {
		int stateValue;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			stateValue = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(stateValue);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			boolean result;
			// A drag that starts on the header captures the content view instead, so the header
			// acts as a handle; returning false leaves that manual capture in place.
			if ((child == DragTopLayout.this.topView) && DragTopLayout.this.captureTop) {
				DragTopLayout.this.dragHelper.captureChildView(
						DragTopLayout.this.contentView, pointerId);
				result = false;
			} else {
				result = child == DragTopLayout.this.contentView;
			}
			return result;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			super.onViewPositionChanged(changedView, left, top, dx, dy);
			DragTopLayout.this.currentTop = top;
			requestLayout();
			DragTopLayout.this.onSlideOffset(DragTopLayout.this.currentTop);
			DragTopLayout.this.dispatchState();
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return DragTopLayout.this.totalHeight;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			// The collapsed limit always applies; the expanded limit only when over-drag is off.
			return overDrag ? Math.max(top, getPaddingTop() + collapseOffset) : Math.min(topViewHeight,Math.max(top, getPaddingTop() + collapseOffset));
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			super.onViewReleased(releasedChild, xvel, yvel);
			// A downward fling or a release below the expanded position settles at expanded;
			// anything else settles at collapsed. Example: header 300, currentTop 320, yvel -100
			// still expands.
			int top = yvel > 0 || DragTopLayout.this.currentTop > DragTopLayout.this.topViewHeight ? DragTopLayout.this.topViewHeight
					+ getPaddingTop()
					: getPaddingTop() + DragTopLayout.this.collapseOffset;
			DragTopLayout.this.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
			DragTopLayout.this.postInvalidate();
		}

		@Override
		public void onViewDragStateChanged(int state) {
			super.onViewDragStateChanged(state);
		}
	};

	@Override
	public void computeScroll() {
		// Drives the settle animation started by smoothSlideViewTo or settleCapturedViewAt, frame
		// by frame.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		try {
			if (interceptEnabled) {
				intercept = dragHelper.shouldInterceptTouchEvent(ev);
			}
		} catch (NullPointerException e) {
			com.orhanobut.logger.Logger.e(e);
		}
		// Children keep receiving touches until the helper starts a drag; then the stream moves to
		// onTouchEvent. A NullPointerException from the helper is logged and ignored.
		return intercept;
	}

	/**
	 *
	 * @return true COLLAPSED
	 */
	public boolean getPanelState() {
		// Returns true only for COLLAPSED; SLIDING and EXPANDED both give false.
		switch (this.state) {
			case COLLAPSED:
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returns true so the helper keeps receiving the rest of the gesture.
		dragHelper.processTouchEvent(ev);
		return true;
	}

	private void resetDragState() {
		this.slideLocked = false;
		this.resetPending = false;
		this.dragBoundary = Float.MAX_VALUE;
	}

	public PanelState getState() {
		return this.state;
	}

	/**
	 *ture SlideMode
	 */
	public void expand(boolean animate) {

		// Before the content has a height only the state is set and the offset reported;
		// updateExpandedOffset then places the content on the first layout.
		if (this.contentView.getHeight() == 0) {
			this.state = PanelState.EXPANDED;
			if (this.panelListener != null) {
				this.panelListener.onSlide(1.0f);
			}
		} else {
			slideTo(animate, this.topViewHeight);
		}
	}

	public void collapse(boolean animate) {
		if (this.contentView.getHeight() == 0) {
			this.state = PanelState.COLLAPSED;
			if (this.panelListener != null) {
				this.panelListener.onSlide(0.0f);
			}
		} else {
			slideTo(animate, getPaddingTop() + this.collapseOffset);
		}
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	/**
	 * Get the collapsed offset of contentView
	 */
	public int getCollapseOffset() {
		return this.collapseOffset;
	}

	/**
	 * Announcement of content bar exposed width
	 */
	public DragTopLayout setCollapseOffset(int collapseOffset) {
		// Returns this so calls can be chained; the content is resized immediately if it is
		// already laid out.
		this.collapseOffset = collapseOffset;
		resizeContent();
		return this;
	}
}
