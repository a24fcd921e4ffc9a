/*
 * Reorders grid items by long-press drag and drop. A touch on an item records its position and
 * takes a bitmap snapshot of it, then schedules a long-press task after dragResponseMs. If
 * dragging is enabled when that task runs, the item is hidden and the snapshot is shown in a
 * window overlay that follows the finger. When the finger crosses another cell, the adapter moves
 * the item and the shifted cells animate into place; near the top or bottom fifth of the grid it
 * also auto-scrolls. On up or cancel the overlay is removed and the item shown again. setAdapter
 * must receive a DragGridAdapter.
 */
package com.valvotro.commom.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

// GridView for drag&drop reordering
public class DragGridView extends GridView {
	// Visual properties
	private int numColumns;
	/**
	 * Pixel width of one column, mirrored from setColumnWidth because onMeasure needs it to
	 * compute the column count itself.
	 */
	private int columnWidth;
	private int horizontalSpacing;

	// Capture SDK properties
	private boolean numColumnsSet;

	// Reorder properties (drag and drop)
	private long dragResponseMs = 200;
	/**
	 * Set only by longPressRunnable and cleared on ACTION_UP or ACTION_CANCEL. While it is true, onTouchEvent
	 * consumes every event.
	 */
	private boolean isDragging = false;
	/**
	 * Off by default, so a long press only starts a drag after setDragEnabled(true).
	 */
	private boolean dragEnabled = false;
	private DragGridAdapter dragAdapter;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	/**
	 * Adapter position of the dragged item; updated after each swap so it follows the hidden
	 * item's current cell.
	 */
	private int downPosition;
	private View dragItemView = null;
	private Vibrator vibrator;
	private int downX;
	private int downY;
	private int moveX;
	private int moveY;
	/**
	 * Distance from the item's left/top edge to the touch point, so the overlay keeps the same
	 * grip point under the finger.
	 */
	private int offsetX;
	private int offsetY;
	/**
	 * Difference between screen and view coordinates at the down event, used to turn view
	 * coordinates into window coordinates for the overlay.
	 */
	private int rawOffsetX;
	private int rawOffsetY;
	private int statusBarHeight;
	/**
	 * Set on each down event to the top fifth and the start of the bottom fifth of the grid
	 * height; moving past them auto-scrolls.
	 */
	private int topScrollLimit;
	private int bottomScrollLimit;
	private Bitmap dragBitmap;
	private ImageView dragImageView;
	// Reorder properties (reorder)
	private boolean reorderEnabled = true;

	// Handler
	private Handler handler = new Handler();

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		windowManager = (WindowManager) context.getSystemService("window");
		statusBarHeight = getStatusBarHeight(context);

		// Default initializations
		if (!numColumnsSet) {
			numColumns = AUTO_FIT;
		}
	}

	/**
	 * Uses the top of the visible display frame, and falls back to the framework's internal
	 * dimension through reflection when that top is 0; failures are logged and 0 is returned. The
	 * context must be an Activity because of the cast.
	 */
	private static int getStatusBarHeight(Context context) {
		Class<?> c = null;
		Object dimens = null;
		Field field = null;
		int statusBarHeight = 0;
		Rect localRect = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
		statusBarHeight = localRect.top;
		if (statusBarHeight == 0) {
			try {
				c = Class.forName("com.android.internal.R$dimen");
				dimens = c.newInstance();
				field = c.getField("status_bar_height");
				int statusBarHeightId = Integer.parseInt(field.get(dimens).toString());
				statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightId);
			} catch (Exception e1) {
				com.orhanobut.logger.Logger.e(e1);
			}
		}
		return statusBarHeight;
	}

	public void setDragEnabled(boolean dragEnabled) {
		this.dragEnabled = dragEnabled;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);

		// Drag needs moveItem and setHidePosition, so any other adapter type is rejected after it
		// has already been passed to the superclass.
		if (adapter instanceof DragGridAdapter) {
			dragAdapter = ((DragGridAdapter) adapter);
		} else {
			throw new IllegalStateException("the adapter must be implements DragGridAdapter");
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only recomputes when the column count is AUTO_FIT, the default. Example: available width
		// 1000, columnWidth 320, spacing 30 gives 3 by division, but 3*320+2*30 = 1020 > 1000, so
		// the loop drops to 2. Without a column width the count is 2; with a width too small for
		// one column it is 1. The result is a concrete count that animateReorder uses for its row
		// arithmetic.
		if (numColumns == AUTO_FIT) {
			if (columnWidth > 0) {
				int gridWidth = Math.max(MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight(), 0);
				int calculatedNumColumns = gridWidth / columnWidth;

				if (calculatedNumColumns > 0) {
					while (calculatedNumColumns != 1
							&& ((columnWidth * calculatedNumColumns + ((calculatedNumColumns - 1) * horizontalSpacing)) > gridWidth)) {
						calculatedNumColumns -= 1;
					}

					numColumns = calculatedNumColumns;
				} else {
					numColumns = 1;
				}
			} else {
				numColumns = 2;
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	// Capture properties from SDK
	@Override
	public void setColumnWidth(int columnWidth) {
		super.setColumnWidth(columnWidth);
		this.columnWidth = columnWidth;
	}

	@Override
	public void setHorizontalSpacing(int horizontalSpacing) {
		super.setHorizontalSpacing(horizontalSpacing);
		this.horizontalSpacing = horizontalSpacing;
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		this.numColumnsSet = true;
		this.numColumns = numColumns;
	}

	public void setDragResponseMS(long dragResponseMS) {
		this.dragResponseMs = dragResponseMS;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// All events pass on to the superclass afterwards; this switch only records the drag setup
		// and schedules or cancels the helper tasks.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.downX = (int) event.getX();
				this.downY = (int) event.getY();
				this.downPosition = pointToPosition(this.downX, this.downY);
				// A down event between cells starts no long press and records no snapshot.
				if (this.downPosition == AdapterView.INVALID_POSITION) {
					return super.dispatchTouchEvent(event);
				}
				this.handler.postDelayed(this.longPressRunnable, this.dragResponseMs);
				this.dragItemView = this.getChildAt(this.downPosition - this.getFirstVisiblePosition());
				this.offsetY = this.downY - this.dragItemView.getTop();
				this.offsetX = this.downX - this.dragItemView.getLeft();
				this.rawOffsetY = (int) (event.getRawY() - this.downY);
				this.rawOffsetX = (int) (event.getRawX() - this.downX);
				this.topScrollLimit = this.getHeight() / 5;
				this.bottomScrollLimit = this.getHeight() * 4 / 5;
				this.dragItemView.setDrawingCacheEnabled(true);
				// The snapshot is copied before the drawing cache is destroyed, so the bitmap
				// outlives the cache.
				this.dragBitmap = Bitmap.createBitmap(this.dragItemView.getDrawingCache());
				this.dragItemView.destroyDrawingCache();

				break;
			case MotionEvent.ACTION_MOVE:
				int moveX = (int) event.getX();
				int moveY = (int) event.getY();

				// Moving off the pressed item before the delay ends cancels the long press, so
				// only a press held still on the item starts a drag.
				if (!isTouchInView(this.dragItemView, moveX, moveY)) {
					this.handler.removeCallbacks(this.longPressRunnable);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				this.handler.removeCallbacks(this.longPressRunnable);
				this.handler.removeCallbacks(this.scrollRunnable);
				break;
			default:
				break;
		}

		return super.dispatchTouchEvent(event);
	}

	/**
	 * Hit test in the grid's coordinates against the child's bounds, edges inclusive; a null view
	 * counts as outside.
	 */
	private boolean isTouchInView(View view, int x, int y) {
		if (view == null) {
			return false;
		}
		int leftOffset = view.getLeft();
		int topOffset = view.getTop();
		if (x < leftOffset || x > leftOffset + view.getWidth() || y < topOffset || y > topOffset + view.getHeight()) {
			return false;
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While a drag is active every event is consumed, so the grid neither scrolls nor clicks
		// under the finger.
		if (isDragging && this.dragImageView != null) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					this.moveX = (int) event.getX();
					this.moveY = (int) event.getY();
					updateDragPosition(this.moveX, this.moveY);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					endDrag();
					this.isDragging = false;
					break;
				default:
					break;
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	private Runnable longPressRunnable = new Runnable() {
		@Override
		public void run() {
			// The enabled flag is read when the delay ends rather than at the down event.
			DragGridView.this.isDragging = DragGridView.this.dragEnabled;
			if (isDragging) {
				DragGridView.this.vibrator.vibrate(50);
				DragGridView.this.dragItemView.setVisibility(View.INVISIBLE);
				createDragImage(DragGridView.this.dragBitmap, DragGridView.this.downX, DragGridView.this.downY);
			}
		}
	};

	/**
	 * Scrolls 20 px every 25 ms while the finger is past a scroll limit. Example: grid height 1000
	 * gives limits 200 and 800, so moveY 850 scrolls down and 150 scrolls up. Between the limits
	 * it scrolls by 0 and posts nothing more, so repeating stops. Each move event reposts it once.
	 */
	private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			if (getFirstVisiblePosition() == 0 || getLastVisiblePosition() == getCount() - 1) {
				handler.removeCallbacks(scrollRunnable);
			}

			int speed = 0;

			if (moveY > bottomScrollLimit) {
				speed = 20;
				handler.postDelayed(scrollRunnable, 25);
			} else if (moveY < topScrollLimit) {
				speed = -20;
				handler.postDelayed(scrollRunnable, 25);
			} else {
				speed = 0;
				handler.removeCallbacks(scrollRunnable);
			}

			smoothScrollBy(speed, 10);
		}
	};

	/**
	 * Window position is the item's top-left in screen coordinates. Example: downY 250, item top
	 * 200 gives offsetY 50; rawY 400 gives rawOffsetY 150; with a 60 px status bar, y = 250 - 50 +
	 * 150 - 60 = 240. The overlay is neither focusable nor touchable, so touches keep reaching the
	 * grid.
	 */
	private void createDragImage(Bitmap bitmap, int downX, int downY) {
		this.windowParams = new WindowManager.LayoutParams();
		this.windowParams.format = PixelFormat.TRANSLUCENT;
		this.windowParams.gravity = Gravity.LEFT | Gravity.TOP;
		this.windowParams.x = downX - this.offsetX + this.rawOffsetX;
		this.windowParams.y = downY - this.offsetY + this.rawOffsetY - this.statusBarHeight;
		this.windowParams.alpha = 1.0f;
		this.windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		this.windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

		this.dragImageView = new ImageView(getContext());
		this.dragImageView.setImageBitmap(bitmap);
		this.windowManager.addView(this.dragImageView, this.windowParams);
	}

	private void removeDragImage() {
		if (this.dragImageView != null) {
			this.windowManager.removeView(this.dragImageView);
			this.dragImageView = null;
		}
	}

	/**
	 * Uses the same formula as createDragImage, so the overlay moves with the finger without
	 * jumping.
	 */
	private void updateDragPosition(int moveX, int moveY) {
		this.windowParams.x = moveX - this.offsetX + this.rawOffsetX;
		this.windowParams.y = moveY - this.offsetY + this.rawOffsetY - this.statusBarHeight;
		this.windowManager.updateViewLayout(this.dragImageView, this.windowParams);

		handleItemSwap(moveX, moveY);
		handler.removeCallbacks(scrollRunnable);
		handler.post(scrollRunnable);
	}

	private void handleItemSwap(int x, int y) {
		final int position = pointToPosition(x, y);

		// Swaps happen only over a different, valid cell, and only when no reorder animation is
		// running.
		if (position != this.downPosition && position != AdapterView.INVALID_POSITION) {
			if (reorderEnabled) {
				this.dragAdapter.moveItem(this.downPosition, position);
				this.dragAdapter.setHidePosition(position);

				// The animation waits for the next pre-draw, when the grid has laid out the new
				// order, so each cell's view is in its final place. downPosition is updated only
				// then.
				final ViewTreeObserver observer = getViewTreeObserver();
				observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						observer.removeOnPreDrawListener(this);
						animateReorder(downPosition, position);
						downPosition = position;
						return true;
					}
				});
			}
		}
	}

	private AnimatorSet createTranslateAnimator(View item, float startX, float endX, float startY, float endY) {
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(item, "translationX", startX, endX);
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(item, "translationY", startY, endY);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animatorX, animatorY);

		return animatorSet;
	}

	/**
	 * After a move every view between the two positions has shifted one cell. Each is given an
	 * offset back to its old cell and animated to 0. Forward example with 3 columns, 1 to 5: pos 2
	 * is in the last column, so its view came from the first column of the next row and starts at
	 * x = -2 widths, y = +1 height; the others start one width to the right. Going backward,
	 * first-column cells start in the previous row's last column. Off-screen positions are
	 * skipped.
	 */
	private void animateReorder(int oldPosition, int newPosition) {
		boolean isForward = newPosition > oldPosition;
		List<Animator> resultList = new LinkedList<Animator>();
		if (isForward) {
			for (int pos = oldPosition; pos < newPosition; pos++) {
				View view = getChildAt(pos - getFirstVisiblePosition());
				if (view == null) {
					continue;
				}
				System.out.println(pos);
				if ((pos + 1) % this.numColumns == 0) {
					resultList.add(createTranslateAnimator(view, -view.getWidth() * (this.numColumns - 1), 0, view.getHeight(), 0));
				} else {
					resultList.add(createTranslateAnimator(view, view.getWidth(), 0, 0, 0));
				}
			}
		} else {
			for (int pos = oldPosition; pos > newPosition; pos--) {
				View view = getChildAt(pos - getFirstVisiblePosition());
				if (view == null) {
					continue;
				}
				if ((pos + this.numColumns) % this.numColumns == 0) {
					resultList.add(createTranslateAnimator(view, (view.getWidth() * (this.numColumns - 1)), 0, -view.getHeight(), 0));
				} else {
                    resultList.add(createTranslateAnimator(view, -view.getWidth(), 0, 0, 0));
				}
			}
		}

		AnimatorSet resultSet = new AnimatorSet();
		resultSet.playTogether(resultList);
		resultSet.setDuration(300);
		resultSet.setInterpolator(new AccelerateDecelerateInterpolator());
		// Blocks further swaps for the 300 ms the animation runs.
		resultSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				reorderEnabled = false;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				reorderEnabled = true;
			}
		});
		resultSet.start();
	}

	/**
	 * Shows the view now at downPosition, that is, the dropped item's final cell, clears the
	 * adapter's hidden position and removes the overlay.
	 */
	private void endDrag() {
		View view = getChildAt(this.downPosition - getFirstVisiblePosition());
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		this.dragAdapter.setHidePosition(AdapterView.INVALID_POSITION);
		removeDragImage();
	}
}
