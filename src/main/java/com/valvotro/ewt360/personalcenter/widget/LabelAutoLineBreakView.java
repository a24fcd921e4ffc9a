/*
 * Lays out label TextViews left to right and wraps them onto new rows when a row runs out of
 * width. setLabels and addLabel inflate one TextView per string and keep the labels list in the
 * same order as the child views. removeLabel and clearLabels keep that list in step with the
 * views. onMeasure counts rows to size the height, and onLayout places each child using the same
 * spacing values. Clicks go through the listener, and when selection is on, only one label is
 * selected at a time.
 */
package com.valvotro.ewt360.personalcenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvotro.ewt360.personalcenter.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class LabelAutoLineBreakView extends ViewGroup {
    LayoutInflater inflater;

    private boolean selectable = false;

    private List<String> labels;

    private List<String> pendingLabels = new ArrayList<>();

    private int horizontalSpacing;

    private int rowSpacing;

    /**
     * While this is false, setLabels and addLabel keep each label text at most once.
     */
    private boolean allowDuplicates ;

    private Context context ;

    public LabelAutoLineBreakView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context ;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.personalcenter_LabelAutoLineBreakView);
        // If the attribute is not set in XML, the spacing falls back to 10 pixels.
        horizontalSpacing = a.getDimensionPixelSize(R.styleable.personalcenter_LabelAutoLineBreakView_personalcenter_leftAndRightSpace, 10);
        rowSpacing = a.getDimensionPixelSize(R.styleable.personalcenter_LabelAutoLineBreakView_personalcenter_rowSpace, 10);
        a.recycle();

        inflater = LayoutInflater.from(getContext());
        labels = new ArrayList<String>();

        Log.v("LineBreakLayout", "ROW_SPACE=" + rowSpacing + "   LEFT_RIGHT_SPACE=" + horizontalSpacing);
    }

    public LabelAutoLineBreakView(Context context) {
        // This chains to the two-argument constructor, which chains to the three-argument one with
        // defStyle 0, so the attributes are read once.
        this(context, null);
        this.context = context ;
    }

    public LabelAutoLineBreakView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context ;
    }


    /**
     * @param selectable whether a clicked label stays selected
     */
    public void setIsCanSelect(boolean selectable) {
        this.selectable = selectable;
    }


    /**
     * 设置标签
     *
     * @param labels
     */
    public void setLabels(List<String> labels) {
        // A null or empty list just leaves the view cleared.
        clearLabels();
        if (!allowDuplicates && labels != null){
            // This rewrites the caller's own list to its distinct values, keeping the first
            // occurrence of each in order; for example, [a, b, a] becomes [a, b].
            LinkedHashSet linkedHashSet = new LinkedHashSet(labels);
            labels.clear();
            labels.addAll(linkedHashSet);
        }
        if (labels != null && labels.size() > 0) {
            for (String label : labels) {
                addLabel(label, false);
            }
        }
    }


    /**
     * Adds a label view for the given text
     *
     * @param field   label text
     * @param isFirst whether to insert it at the front
     */
    private void addLabel(final String field, boolean isFirst) {
        if (labels == null) {
            labels = new ArrayList<String>();
        }

        // An existing label with the same text is dropped first, so the new view replaces it at
        // the front or the end.
        if (!allowDuplicates && labels.contains(field)){
            removeLabel(field);
        }

        final TextView label = (TextView) inflater.inflate(R.layout.personalcenter_item_auto_line_break, null);
        label.setText(field);
        // The select styling is applied only when the label is created, while the click listener
        // reads selectable at click time.
        if (selectable) {
            label.setTextColor(context.getResources().getColorStateList(R.color.personalcenter_item_auto_text_select_color));
            label.setBackgroundResource(R.drawable.personalcenter_selector_item_auto_select_bg);
        }
        label.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectable) {
                    // Clearing every child before selecting the clicked one keeps the selection
                    // single.
                    deselectAll();
                    label.setSelected(true);
                }
                if (labelClickListener != null) {
                    labelClickListener.onClick(v, String.valueOf(label.getText()));
                }
            }
        });
        // The view and its text go in at the same index, so child i and labels.get(i) stay
        // matched.
        if (isFirst) {
            addView(label, 0);
            labels.add(0,field);
        } else {
            addView(label);
            labels.add(field);
        }
    }


    private void deselectAll(){
        for(int i = 0; i < getChildCount(); i++){
            View child = getChildAt(i);
            if(child instanceof TextView){
                child.setSelected(false);
            }
        }
    }

    /**
     * 删去标签
     * @param lable
     */
    public void removeLabel(String lable){
        // Each child whose text matches is removed from the views, and one matching entry is
        // removed from labels for each view removed.
        for(int i = 0 ; i < getChildCount() ; i++){
            View view = getChildAt(i);
            if (view instanceof TextView){
                if (lable.equals(((TextView) view).getText())){
                    removeView(view);
                    labels.remove(lable);
                }
            }
        }
    }

    /**
     * Removes all labels
     */
    public void clearLabels()
    {
        removeAllViews();
        labels.clear();
    }
    /**
     * Get all labels currently shown
     *
     * @return
     */
    public List<String> getAllLabels()
    {
        // This is the view's own list, not a copy.
        return labels;
    }


    /**
     * When the height is not EXACTLY, the height is worked out by replaying the wrap rule over the
     * measured child widths; the width is always the spec size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // find out how big everyone wants to be
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // find out how big we can be
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);

        if (heightMode != MeasureSpec.EXACTLY) {
            int childCount = getChildCount();
            if (childCount <= 0) {
                // With no children the view takes no height.
                selfHeight = 0;
            } else {

                int row = 1;
                int rowWidth = selfWidth;// remaining width in the current row
                for (int i = 0; i < childCount; ++i) {

                    View view = getChildAt(i);
                    int childWidth = view.getMeasuredWidth();
                    Log.v("LineBreakLayout", "标签宽度:" + childWidth+" 行数："+row+"  剩余宽度："+rowWidth);
                    // A child fits if it leaves room for one more spacing. For example, with a
                    // width of 300, spacing of 10 and three 100-wide children: 100 ≤ 290 leaves
                    // 190, then 100 ≤ 180 leaves 80, then 100 > 70 opens row 2, so there are 2
                    // rows.
                    if (childWidth <= rowWidth - horizontalSpacing) {
                        rowWidth -= childWidth;
                    } else {
                        ++row;
                        rowWidth = (selfWidth - childWidth);
                    }
                    rowWidth = rowWidth - horizontalSpacing;
                }
                // Every row is taken to be as tall as the first child.
                int childHeight = getChildAt(0).getMeasuredHeight();
                // With 2 rows the height is 2 × childHeight + 1 × rowSpacing.
                selfHeight = row * childHeight + (row - 1) * rowSpacing;
                Log.v("LineBreakLayout", "总高度:" + selfHeight+" 行数："+row+"  标签高度："+childHeight);

            }
        }

        setMeasuredDimension(selfWidth, selfHeight);
    }

    /**
     * The view's width, r - l, less horizontalSpacing, is the wrap limit. Children
     * are placed from x = 0 in this view.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int rowWidth = 0;
        int row = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View view = getChildAt(i);

            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();

            int right = rowWidth + childWidth;
            // The bottom of row n is (n + 1) × childHeight + n × rowSpacing, using this child's
            // own height.
            int bottom = row * childHeight + childHeight + rowSpacing * row;

            // For example, with a width of 300 and spacing of 10, children 100 wide land at 0–100
            // and 110–210; a third would end at 320 > 290, so it moves to row 1 at 0–100.
            if (right > (r - l) - horizontalSpacing) {
                row++;
                right = childWidth;
                bottom = row * childHeight + childHeight + rowSpacing * row;
            }

            Log.d("LineBreakLayout", "left = " + (right - childWidth) + " top = " + (bottom - childHeight) + " right = " + right + " botom = "
                    + bottom);
            view.layout(right - childWidth, bottom - childHeight, right, bottom);

            // The next child starts one spacing after this one's right edge.
            rowWidth = right + horizontalSpacing;
        }
    }

    private OnLabelClickListener labelClickListener;

    public interface OnLabelClickListener {
        void onClick(View v, String text);
    }

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.labelClickListener = onLabelClickListener;
    }

}
