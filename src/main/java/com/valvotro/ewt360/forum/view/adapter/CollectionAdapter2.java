/*
 * Shows a list of collected forum posts, one row per ForumCollection with its title and a relative
 * time built from its dateline. getView inflates forum_centerlist_item only for new rows and keeps
 * the two TextViews in a ViewHolder2 stored as the view tag, so recycled rows skip the
 * findViewById lookups.
 */
package com.valvotro.ewt360.forum.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvotro.commom.utils.TimeUtils;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.model.ForumCollection;

import java.util.ArrayList;

/**
 * 我收藏的adapter
 */
public class CollectionAdapter2 extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes show up at the next getCount and
     * getView calls; it must not be null because getCount calls size() on it directly.
     */
    private ArrayList<ForumCollection> collections;
    private Context context;

    public CollectionAdapter2(ArrayList<ForumCollection> collections, Context context) {
        this.collections = collections;
        this.context = context;
    }

    @Override
    public int getCount() {
        return collections.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder2 holder2;
        ForumCollection collection = collections.get(position);
        if (view == null) {
            holder2 = new ViewHolder2();
            view = View.inflate(context, R.layout.forum_centerlist_item, null);
            holder2.time = (TextView) view.findViewById(R.id.time_textview);
            holder2.title = (TextView) view.findViewById(R.id.title_textview);
            view.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) view.getTag();
        }
        holder2.title.setText(collection.title);
        // dateline is passed unchanged to TimeUtils, which turns it into the relative time text
        // shown in the row.
        holder2.time.setText(TimeUtils.formatRelativeTime(context, collection.dateline));
        return view;
    }

    class ViewHolder2 {
        TextView time;
        TextView title;
    }

}
