/*
 * Shows a grid of category names with one selected cell and broadcasts a category change when a
 * cell is tapped. selectedPosition, set by selectPosition or by a tap, drives the styling in
 * getView. The matching cell gets the selected background and white text, and every other cell
 * gets the unselected background. A tap updates the selection, redraws the grid and posts three
 * events in a fixed order.
 */
package com.valvotro.ewt360.fm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.fm.R;

import org.simple.eventbus.EventBus;

public class FMSortAdapter extends BaseAdapter {
    private String[] types;
    private LayoutInflater inflater;
    /**
     * Holder of the cell last styled as selected. A tap clears its selected state before marking
     * the new cell.
     */
    ViewHolder selectedHolder;
    private Context context;
    /**
     * Starts at 0, so the first category shows as selected until selectPosition or a tap changes
     * it.
     */
    private int selectedPosition;
    public FMSortAdapter(Context context, String[] types) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.types = types;
    }

    public int selectPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
        return position;
    }

    @Override
    public int getCount() {
        // types must be non-null, since its length is read without a check.
        return types.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the type string; the string is read from
        // types[position].
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fm_item_gridview, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Read back from the tag for both new and recycled cells, because the branch above stores
        // it before this line runs.
        final ViewHolder holder = (ViewHolder) convertView.getTag();


        if(position == selectedPosition){
            holder.tv.setSelected(true);
            holder.tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.fm_type_blue_round_select));
            holder.tv.setTextColor(context.getResources().getColor(R.color.white));
            selectedHolder = holder;
        }else {
            holder.tv.setSelected(false);
            holder.tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.fm_type_blue_round));
            holder.tv.setTextColor(context.getResources().getColor(R.color.color_4096EE));
        }
        final ViewHolder clickedHolder = holder;
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedHolder != null) {
                    selectedHolder.tv.setSelected(false);
                }
                clickedHolder.tv.setSelected(true);
                selectedHolder = clickedHolder;
                selectedPosition = position;
                notifyDataSetChanged();
                // Subscribers get the category string under "FM_SORT", then 0 under
                // "FM_REMOVE_SORT", then the index under "FM_NOW_POSITION". For a tap on cell 2 of
                // {"a","b","c"}, that is "c", 0, 2.
                EventBus.getDefault().post(types[position], "FM_SORT");
                EventBus.getDefault().post(0,"FM_REMOVE_SORT");
                EventBus.getDefault().post(position,"FM_NOW_POSITION");
            }
        });
        holder.tv.setText(types[position]);
        return convertView;
    }

    public static class ViewHolder {
        @BindView(R.id.tv_fm_type)
        TextView tv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
