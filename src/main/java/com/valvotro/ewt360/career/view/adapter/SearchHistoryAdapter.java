/*
 * Backs a list view with search history strings, one text row each. getView reuses convertView and
 * the holder stored in its tag when one is supplied. Otherwise it inflates item_searching_history
 * and tags the new view with its holder.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvotro.ewt360.career.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private static final String TAG = SearchHistoryAdapter.class.getSimpleName();
    private Context context;
    private List<String> items;
    private LayoutInflater inflater;

    public SearchHistoryAdapter(Context context, List<String> items) {
        this.context = context;
        // The list is kept by reference, so the caller's later edits show up once the view
        // redraws.
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // items must be non-null, since its size is read directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder = new HistoryViewHolder();
        // The holder stored as the tag on first inflation carries the TextView, so reused rows
        // skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searching_history, parent, false);
            holder.content = (TextView) convertView.findViewById(R.id.iv_content);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        holder.content.setText(items.get(position));
        return convertView;
    }

    /**
     * Caches the row's TextView between getView calls.
     */
    static class HistoryViewHolder {
        public TextView content;
    }

}
