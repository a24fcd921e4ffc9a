/*
 * Keeps two parallel records of the labels, the string list and the TextView children, in the same
 * order; every add, remove and clear updates both. When the height is not exact, onMeasure counts
 * how many rows the children need at the given width to set the height. onLayout places the
 * children left to right and starts a new row when the next label would pass the right edge.
 * Clicks go to a single listener, which receives the label's text.
 */
package com.valvotro.ewt360.eroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history labels, laid out left to right and wrapped into rows. A label added again
 * moves to the front, so the newest search comes first; removeLabel() drops the oldest.
 */
public class LabelAutoLineBreakView extends ViewGroup {

    private final int horizontalSpacing;
    private final int rowSpacing;
    /**
     * Kept in the same order as the children, with the newest label at index 0. getAllLabels
     * returns this list itself, not a copy.
     */
    private final List<String> labels = new ArrayList<>();
    private OnLabelClickListener labelClickListener;

    public LabelAutoLineBreakView(Context context) {
        this(context, null);
    }

    public LabelAutoLineBreakView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelAutoLineBreakView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // 10 dp converted to pixels and truncated; for example, density 2.75 gives 27 px.
        horizontalSpacing = (int) (10 * density);
        rowSpacing = (int) (10 * density);
    }

    public void setLabels(List<String> newLabels) {
        clearLabels();
        if (newLabels != null) {
            // Iterates over a copy, so passing getAllLabels() itself still works after clearLabels
            // empties that same list. Labels are appended in the given order, and later duplicates
            // are skipped.
            for (String label : new ArrayList<>(newLabels)) {
                if (!labels.contains(label)) {
                    addLabel(label, false);
                }
            }
        }
    }

    /** Adds the label at the front; an equal label already shown is taken out first. */
    public void addLabel(String label) {
        addLabel(label, true);
    }

    private void addLabel(final String field, boolean first) {
        // An equal label is removed first, so each text appears at most once in both the list and
        // the views.
        if (labels.contains(field)) {
            removeLabel(field);
        }
        final TextView label = new TextView(getContext());
        label.setText(field);
        // The listener is read at click time, so setting it after labels are added still takes
        // effect.
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (labelClickListener != null) {
                    labelClickListener.onClick(v, String.valueOf(label.getText()));
                }
            }
        });
        if (first) {
            addView(label, 0);
            labels.add(0, field);
        } else {
            addView(label);
            labels.add(field);
        }
    }

    public void removeLabel(String field) {
        // Walks from the end so that removeViewAt does not shift children not yet checked. Every
        // view with that text is removed, while labels.remove drops only the first equal string.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View view = getChildAt(i);
            if (view instanceof TextView && field.equals(String.valueOf(((TextView) view).getText()))) {
                removeViewAt(i);
            }
        }
        labels.remove(field);
    }

    /** Drops the oldest (last) label. */
    public void removeLabel() {
        // Does nothing when the list is empty.
        if (!labels.isEmpty()) {
            removeLabel(labels.get(labels.size() - 1));
        }
    }

    public void clearLabels() {
        removeAllViews();
        labels.clear();
    }

    public List<String> getAllLabels() {
        return labels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with this view's own specs, so each label takes the size of its
        // wrapped text.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        // With an EXACTLY height, the given size is kept and rows are not counted.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int count = getChildCount();
            if (count == 0) {
                selfHeight = 0;
            } else {
                int row = 1;
                int rowWidth = selfWidth;
                // Example: width 300, spacing 27, labels 120, 120 and 100 wide. After the first
                // label, 300-120-27=153 is left. The second label fits and leaves 6. The third
                // does not fit, so the row count becomes 2 with 200-27=173 left.
                for (int i = 0; i < count; i++) {
                    int childWidth = getChildAt(i).getMeasuredWidth();
                    if (childWidth <= rowWidth) {
                        rowWidth -= childWidth;
                    } else {
                        row++;
                        rowWidth = selfWidth - childWidth;
                    }
                    rowWidth -= horizontalSpacing;
                }
                // Every row is taken to be as tall as the first label; for example, 2 rows of 40
                // with spacing 27 give 107.
                int childHeight = getChildAt(0).getMeasuredHeight();
                selfHeight = row * childHeight + (row - 1) * rowSpacing;
            }
        }
        setMeasuredDimension(selfWidth, selfHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = 0;
        int row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            // The x > 0 check keeps a label wider than the row on the current row instead of
            // leaving an empty row before it.
            if (x > 0 && x + childWidth > width) {
                row++;
                x = 0;
            }
            // The row's top uses this child's height, while onMeasure takes the height of the
            // first child.
            int top = row * (childHeight + rowSpacing);
            view.layout(x, top, x + childWidth, top + childHeight);
            x += childWidth + horizontalSpacing;
        }
    }

    public interface OnLabelClickListener {
        void onClick(View v, String text);
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.labelClickListener = listener;
    }
}
