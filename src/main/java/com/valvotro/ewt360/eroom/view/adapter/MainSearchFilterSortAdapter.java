/*
 * Shows a RecyclerView list of sort or filter options with exactly one row ticked at a time. A tap
 * on an unticked row records its position as selected, passes the option's name and value to every
 * registered listener, and redraws the list so the tick moves.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.SearchFieldsBean;

import java.util.ArrayList;
import java.util.List;

public class MainSearchFilterSortAdapter extends RecyclerView.Adapter<MainSearchFilterSortAdapter.MyViewHolder> {
    List<SearchFieldsBean.SearchSortFilter.Value> values;
    Context context;
    /**
     * Starts at 0, so the first option shows as ticked before any tap.
     */
    int selectedPosition;

    private List<OnFilterSelectedListener> listeners;

    public MainSearchFilterSortAdapter(Context context, List<SearchFieldsBean.SearchSortFilter.Value> values) {
        this.values = values;
        this.context = context;
        listeners = new ArrayList<>();
    }

    /**
     * The selected position is kept when the list is replaced, so the tick stays at the same index
     * in the new values.
     */
    public void setValues(List<SearchFieldsBean.SearchSortFilter.Value> values) {
        this.values = values;
        notifyDataSetChanged();
    }

    /**
     * Listeners are only ever added. The same listener added twice is called twice.
     */
    public void addOnFilterSelectedListener(OnFilterSelectedListener listener) {
        listeners.add(listener);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eroom_item_main_search_filter_sort, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final SearchFieldsBean.SearchSortFilter.Value value = values.get(position);
        holder.nameTv.setText(value.getName());
        // Both branches set the selected state and the tick visibility, because a recycled holder
        // keeps the state from its previous row.
        if (position == selectedPosition) {
            holder.nameTv.setSelected(true);
            holder.tickImg.setVisibility(View.VISIBLE);
        } else {
            holder.nameTv.setSelected(false);
            holder.tickImg.setVisibility(View.GONE);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already ticked does nothing, so listeners hear only real
                // changes. Listeners run before the redraw.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    for (OnFilterSelectedListener listener : listeners) {
                        listener.onClick(v, value.getName(), value.getValue());
                    }
                    // A full refresh is needed because both the old and the new row change their
                    // tick.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is not reached for it.
        return values == null ? 0 : values.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView nameTv;
        @BindView(R.id.tick)
        ImageView tickImg;
        @BindView(R.id.root_layout)
        View rootLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped row view and that option's display name and value.
     */
    public interface OnFilterSelectedListener {
        void onClick(View view, String name, String value);
    }
}
