/*
 * Feeds a list of error categories to an AdapterView and keeps the positions the user picked, so a
 * selection survives view recycling. getView binds each cell's name and selected state. Each tap
 * flips the view's state, records it in the set, then reports the category id to the listener.
 */
package com.valvotro.ewt360.questionbank.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.model.ErrorReportItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Grid of error categories. A tap toggles the cell's selected state, then tells the listener with
 * the category id, so the listener reads the new state from the view.
 */
public class ErrorReportAdapter extends BaseAdapter {
    private final ArrayList<ErrorReportItem> items;
    /**
     * Holds positions, not ids; the remove call below gets a boxed Integer, since Set has no
     * remove(int).
     */
    private final Set<Integer> selected = new HashSet<>();
    private OnItemSelectedListener listener;

    public ErrorReportAdapter(ArrayList<ErrorReportItem> items) {
        this.items = items;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ErrorReportItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToRoot false, because the adapter view adds the returned cell
            // itself.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.exam_lib_error_report_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.text);
        final ErrorReportItem item = getItem(position);
        text.setText(item.getName());
        // A recycled cell takes the state of the position it now shows.
        text.setSelected(selected.contains(position));
        // A fresh listener on each bind replaces the recycled cell's old one, so a tap acts on
        // this position and this item.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean nowSelected = !view.isSelected();
                view.setSelected(nowSelected);
                if (nowSelected) {
                    selected.add(position);
                } else {
                    selected.remove(position);
                }
                if (listener != null) {
                    // Skipped while no listener is set; the set and the view already hold the new
                    // state.
                    listener.onItemSelected(view, item.getId());
                }
            }
        });
        return convertView;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View view, String item);
    }
}
