/*
 * Builds and arranges image cells from an adapter. setAdapter creates or reuses one child per
 * cell, capped at MAX_CELLS, and wires each cell's click to the listener. onMeasure sizes all
 * children as equal squares. onLayout places them by index in a grid whose column count columnsFor
 * derives from the child count.
 */
package com.valvotro.commom.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Up to nine square cells from a {@link NineGridAdapter}: one picture alone, four in two rows of
 * two, otherwise rows of three.
 */
public class NineGridlayout extends ViewGroup {
    public static final int MAX_CELLS = 9;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private NineGridAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private int gap;

    public NineGridlayout(Context context) {
        this(context, null);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default gap is 5 dp rounded to whole pixels: at density 3 this is 15.5, truncated to
        // 15.
        gap = (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setGap(int gap) {
        this.gap = gap;
        requestLayout();
    }

    public void setOnItemClickListerner(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setAdapter(NineGridAdapter adapter) {
        this.adapter = adapter;
        // A null adapter gives zero cells, so all children are removed.
        int count = adapter == null ? 0 : Math.min(MAX_CELLS, adapter.getCount());
        // Reuse the cells already there, drop the extra ones.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View cell = adapter.getView(i, old);
            // When the adapter returns a different view from the old one, the new view replaces
            // the old one at the same index, which keeps the cell order.
            if (cell != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(cell, i, generateDefaultLayoutParams());
            }
            final int position = i;
            // The listener is looked up at click time, so setOnItemClickListerner also works after
            // setAdapter; position is the cell's index.
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
        requestLayout();
    }

    /** Columns for count cells: 1 → 1, 4 → 2, else 3. */
    static int columnsFor(int count) {
        if (count == 1) {
            return 1;
        }
        if (count == 4) {
            return 2;
        }
        return 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int columns = columnsFor(count);
        int rows = (count + columns - 1) / columns;
        int available = width - getPaddingLeft() - getPaddingRight();
        // A single picture takes two thirds of the width, the others a third (or half for four).
        int cell = count == 1 ? available * 2 / 3 : (available - 2 * gap) / 3;
        int spec = MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        int height = rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int columns = columnsFor(count);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // The cell side comes from the child's measured width, so layout follows whatever size
            // onMeasure chose.
            int cell = child.getMeasuredWidth();
            int row = i / columns;
            // Example: with three columns, index 4 goes to row 1, column 1.
            int col = i % columns;
            int left = getPaddingLeft() + col * (cell + gap);
            int top = getPaddingTop() + row * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
