/*
 * Backs a grid of text tags where at most three can be selected at once. Each cell is a plain
 * TextView, styled in getView by whether its tag is in selectedTags and, for unselected tags, by
 * canSelectMore. A click toggles the tag in selectedTags, updates canSelectMore when the count
 * reaches or leaves three, and redraws all cells. getSelectedTags returns the picks in the order
 * they were made.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvotro.ewt360.career.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多标签选择的适配器 可以控制最多选3项
 */
public class TagAdapter extends BaseAdapter {

    int itemWidth;
    int itemHeight;
    List<String> tags;
    /**
     * Selection is kept by string value, so duplicate tag strings share one selected state.
     */
    List<String> selectedTags;
    Context context;
    /**
     * False exactly while three tags are selected; unselected tags then show grey text.
     */
    boolean canSelectMore = true;

    public TagAdapter(List<String> tags, Context context) {
        this.tags = tags;
        this.context = context;
        selectedTags = new ArrayList<String>();
        itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,
                this.context.getResources().getDisplayMetrics());
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                this.context.getResources().getDisplayMetrics());
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView == null) {
            // A new TextView has no layout params; only its height is set below, to 30dp in
            // pixels.
            tv = new TextView(context);
        } else {
            tv = (TextView) convertView;
        }

        tv.setHeight(itemHeight);
        tv.setText(tags.get(position));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        if (selectedTags.contains(tags.get(position))) {
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundResource(R.drawable.career_checked_bg);
        } else {
            // Unselected tags use the same background in both cases; only the text colour shows
            // whether more can be picked.
            if (canSelectMore) {
                tv.setTextColor(ContextCompat.getColor(context, R.color.color_46525b));
                tv.setBackgroundResource(R.drawable.career_checktext_noselect);
            } else {
                tv.setTextColor(ContextCompat.getColor(context, R.color.color_888888));
                tv.setBackgroundResource(R.drawable.career_checktext_noselect);
            }

        }

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTags.contains(tags.get(position))) {
                    selectedTags.remove(tags.get(position));

                    // Going from 3 to 2 reopens selection: with 3 selected, removing one leaves 2
                    // and sets canSelectMore back to true.
                    if (selectedTags.size() == 2) {
                        canSelectMore = true;
                    }
                } else {
                    // At the limit, a tap on an unselected tag is ignored and nothing is redrawn.
                    if (selectedTags.size() == 3) {
                        return;
                    } else {
                        selectedTags.add(tags.get(position));
                    }

                    if (selectedTags.size() == 3) {
                        canSelectMore = false;
                    }
                }
                // Redraws every cell, since canSelectMore changes the text colour of all
                // unselected tags.
                notifyDataSetChanged();
            }
        });
        return tv;
    }

    public String[] getSelectedTags() {
        // Returns a new array in selection order, which is empty when nothing is selected.
        return selectedTags.toArray(new String[selectedTags.size()]);
    }
}
