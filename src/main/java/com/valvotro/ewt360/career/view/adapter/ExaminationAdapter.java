package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;

import com.valvotro.ewt360.career.model.VolunteerDataItem;

import java.util.ArrayList;

/**
 * The rows of "my examinations": volunteer rows as VolunteerAdapter draws them, with the number of
 * intended volunteers in the count row, and rows removed one at a time.
 */
public class ExaminationAdapter extends VolunteerAdapter {

    private final ArrayList<VolunteerDataItem> items;

    public ExaminationAdapter(Context ctx, ArrayList<VolunteerDataItem> dataItems) {
        super(ctx, dataItems);
        this.items = dataItems;
    }

    public void setIntentionCount(int intentionCount) {
        setSelectedCount(intentionCount);
    }

    /**
     * Removes the row at position (ignored when out of range) and redraws the list.
     */
    public void removeItem(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }
}
