/*
 * Shows each available year as a row in the panel's list and marks the row equal to the fragment's
 * yearIndex as selected. Each row gets a YearClickListener carrying its position, which reports
 * the choice back.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.Context;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.common.ItemViewHolder;
import com.valvotro.ewt360.entity.ApiEntity.response.YearEntity;

import java.util.List;

class YearAdapter extends AdmissionQuerySortFragment.ItemAdapter<YearEntity> {
    final AdmissionQuerySortFragment fragment;
    YearAdapter(AdmissionQuerySortFragment fragment ,Context context, List<YearEntity> years) {
        // The qualified superclass call binds the inherited ItemAdapter to the given fragment
        // instance.
        fragment.super(context,years);
        this.fragment = fragment;
    }

    @Override
    public void bindItem(ItemViewHolder viewHolder, YearEntity item, final int position) {
        // The year is turned into text by string concatenation.
        viewHolder.setText(R.id.item_textview, "" + item.Year);
        if (position == fragment.yearIndex) {
            viewHolder.setSelected(R.id.item_textview, true);
        } else {
            viewHolder.setSelected(R.id.item_textview, false);
        }

        // A new listener is created on every bind, because recycled row views must report the
        // current position.
        viewHolder.setOnClickListener(R.id.item_textview,new YearClickListener(this,position));
    }

}
