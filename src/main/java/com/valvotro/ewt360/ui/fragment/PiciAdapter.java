/*
 * Shows each batch name of the chosen year as a row in the panel's list and marks the row equal to
 * the fragment's piciIndex as selected. Each row gets a PiciClickListener carrying its position,
 * which reports the choice back.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.Context;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.common.ItemViewHolder;
import com.valvotro.ewt360.entity.ApiEntity.response.PiciEntity;

import java.util.List;

class PiciAdapter extends AdmissionQuerySortFragment.ItemAdapter<PiciEntity> {

    final AdmissionQuerySortFragment fragment;

    PiciAdapter(AdmissionQuerySortFragment fragment ,Context context, List<PiciEntity> years) {
        // The qualified superclass call ties the inherited ItemAdapter to this fragment instance.
        fragment.super(context, years);
        this.fragment = fragment;
    }

    @Override
    public void bindItem(ItemViewHolder viewHolder, PiciEntity item, final int position) {
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        viewHolder.setText(R.id.item_textview, "" + item.piciName);
        if (position == fragment.piciIndex) {
            viewHolder.setSelected(R.id.item_textview, true);
        } else {
            viewHolder.setSelected(R.id.item_textview, false);
        }

        // A new listener is created on every bind, because recycled row views must carry the
        // current position.
        viewHolder.setOnClickListener(R.id.item_textview,new PiciClickListener(this,position));
    }
}
