/*
 * Adapter for a PinnedSectionListView that mixes selectable rows and header rows from one list of
 * SectionItem. Each row view is a TextView built in code and styled by its type. getItemViewType
 * returns the item's type, so headers and rows are recycled separately, and isItemViewTypePinned
 * marks type 1 as the pinned header. selectItem marks a type 0 row with a check icon and returns
 * that row's text.
 */
package com.valvotro.ewt360.user.view.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvotro.commom.ui.widget.PinnedSectionListView;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.user.R;

import java.util.List;

public class PinnedSectionAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private List<SectionItem> items;
    /**
     * -1 matches no position, so no row shows the icon until something is selected.
     */
    private int selectedPosition;

    public PinnedSectionAdapter(List<SectionItem> list) {
        this.items = list;
        selectedPosition = -1;
    }

    /**
     * A header (type 1) leaves the selection unchanged and returns null; for a type 0 item at
     * position 3, the selection moves to 3, the list redraws and the item's text is returned.
     */
    public String selectItem(int position) {
        if (getEntry(position).type == 0) {
            selectedPosition = position;
            notifyDataSetChanged();
            return getEntry(selectedPosition).text;
        } else {
            return null;
        }
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SectionItem entry = getEntry(position);
        // Styling happens only when a view is created; a recycled view keeps its style, which
        // stays right because each view type is recycled only among its own type.
        if (view == null) {
            TextView t = new TextView(parent.getContext());
            if (entry.type == 1) {
                t.setBackgroundColor(t.getResources().getColor(R.color.main_background));
                t.setTextColor(t.getResources().getColor(R.color.gray));
                t.setTextSize(12);
            } else if (entry.type == 0) {
                t.setBackgroundColor(t.getResources().getColor(R.color.white));
                t.setTextColor(t.getResources().getColor(R.color.dark_black));
                t.setTextSize(15);
            }
            int padding = DisplayUtils.dipToPx(parent.getContext(), 15);
            t.setPadding(padding, 0, padding, 0);
            // Both types get a fixed 45 dp height, using AbsListView.LayoutParams as a list row
            // requires.
            t.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(parent.getContext(), 45)));
            t.setGravity(Gravity.CENTER_VERTICAL);
            view = t;
        }
        TextView text = (TextView) view;
        text.setText(entry.text);
        // The else branch clears the icon, because a recycled view may still carry it from a
        // selected row.
        if (selectedPosition == position) {
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.course_detail_choose_icon_1, 0);
        } else {
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return view;
    }

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public int getViewTypeCount() {
        // Two view types, matching type values 0 and 1; getItemViewType must return one of these
        // because the list requires a value in 0..1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getEntry(position).type;
    }

    public SectionItem getEntry(int i) {
        return items.get(i);
    }


    public static class SectionItem {
        // 0: selectable item, 1: pinned section header
        public final int type;
        public final String text;

        public SectionItem(int type, String text) {
            this.type = type;
            this.text = text;
        }

        /**
         * Supplies the row text whenever the item is turned into a string.
         */
        @Override
        public String toString() {
            return text;
        }
    }
}
