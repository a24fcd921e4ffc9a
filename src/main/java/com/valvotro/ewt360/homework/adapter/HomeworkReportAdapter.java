/*
 * Shows a list of counters as text cells, one row per CounterHolder. The RecyclerView asks
 * onCreateViewHolder for a row, which inflates the item layout and finds its single TextView. It
 * then calls onBindViewHolder, which looks up the item at that position, picks the cell background
 * from the item's count and shows its duration as text.
 */
package com.valvotro.ewt360.homework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.model.CounterHolder;

import java.util.List;

/**
 * 统计列表
 */
public class HomeworkReportAdapter extends RecyclerView.Adapter {

    /**
     * Used only to get a LayoutInflater when rows are created.
     */
    private Context context;

    private List<CounterHolder> items;

    /**
     * The list is stored by reference, so the adapter always reads the caller's current list and
     * its size.
     */
    public HomeworkReportAdapter(Context context, List<CounterHolder> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ReportViewHolder holder = createReportHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ReportViewHolder instances.
        bindReportHolder((ReportViewHolder) holder, position);
    }

    public ReportViewHolder createReportHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves adding the row to the RecyclerView, while parent
        // still supplies the layout params.
        return new ReportViewHolder(LayoutInflater.from(context).inflate(R.layout.item_homework_report, parent, false));
    }

    public void bindReportHolder(ReportViewHolder holder, int position) {
        CounterHolder item = items.get(position);

        // Counts 0 and 1 share the false background, 2 gets true and 3 gets middle. Any other
        // count clears the background, so a recycled view does not keep the one of the item it
        // showed before.
        switch (item.getCount()) {
            case 0:
            case 1: {
                holder.itemText.setBackgroundResource(R.drawable.bg_item_homework_report_false);
                break;
            }

            case 2: {
                holder.itemText.setBackgroundResource(R.drawable.bg_item_homework_report_true);
                break;
            }

            case 3: {
                holder.itemText.setBackgroundResource(R.drawable.bg_item_homework_report_middle);
                break;
            }

            default: {
                holder.itemText.setBackgroundResource(0);
                break;
            }
        }
        // The duration is shown as a bare number with no unit, so a duration of 12 shows "12".
        long duration = item.getDuration();
        String time = String.valueOf(duration);
        holder.itemText.setText(time);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ReportViewHolder extends RecyclerView.ViewHolder {

        TextView itemText;

        public ReportViewHolder(View itemView) {
            super(itemView);
            // The holder looks up the TextView once, so binding a recycled row does not search the
            // view tree again.
            itemText = (TextView) itemView.findViewById(R.id.tv_homework_report_item);
        }
    }
}
