/*
 * A tag chip built on a text view that flips between a selected and an unselected look. The
 * selected flag sets the white text with the "true" background, or the dark text with the "false"
 * background. A click notifies the listener before toggling, which lets a parent clear other chips
 * first. Each chip carries the TagItemBean it stands for.
 */
package com.valvotro.ewt360.homework.widget.select;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.model.TagItemBean;

public class HomeworkSelectItemView extends AppCompatTextView {

    private boolean selected;
    private OnSelectListener onSelectListener;
    private TagItemBean tagItem;

    public HomeworkSelectItemView(Context context) {
        super(context);
        // initClick resets the flag to false before readAttributes can override it, and init runs
        // last so the style matches the final flag.
        initClick();
        init();
    }

    public HomeworkSelectItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initClick();
        readAttributes(context, attrs);
        init();
    }

    public HomeworkSelectItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClick();
        readAttributes(context, attrs);
        init();
    }

    private void initClick() {
        selected = false;
        setGravity(Gravity.CENTER);
        // The listener fires before toggle(). In the grid this means that tapping an already
        // selected chip clears it and then turns it back on.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSelectListener != null) {
                    onSelectListener.onSelect();
                }
                toggle();
            }
        });
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.HomeworkSelectItemView);
            // The is_select XML attribute sets the starting state and defaults to unselected.
            selected = attributes.getBoolean(R.styleable.HomeworkSelectItemView_is_select, false);
            attributes.recycle();
        }
    }

    private void init() {
        refreshStyle();
    }

    /**
     * Every change that should be visible goes through here, because it repaints after flipping
     * the flag.
     */
    public void toggle() {
        selected = !selected;
        refreshStyle();
    }

    private void refreshStyle() {
        if (selected) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffffff));
            setBackgroundResource(R.drawable.homework_select_true);
        } else {
            setTextColor(ContextCompat.getColor(getContext(), R.color.color_45515b));
            setBackgroundResource(R.drawable.homework_select_false);
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public boolean isSelect() {
        return selected;
    }

    /**
     * Changes only the flag; the colors stay as they were until the next toggle or refreshStyle.
     */
    public void setSelect(boolean selected) {
        this.selected = selected;
    }

    public TagItemBean getTagItem() {
        return tagItem;
    }

    public void setTagItem(TagItemBean tagItem) {
        this.tagItem = tagItem;
    }

    public interface OnSelectListener {
        void onSelect();
    }
}
