/*
 * Lists the user's own forum posts, one row per MyRelease with its subject and a relative time
 * built from lastpost, using the same row layout as the collection list. A ViewHolder2 kept as the
 * view tag saves the TextView lookups when rows are recycled.
 */
package com.valvotro.ewt360.forum.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvotro.commom.utils.TimeUtils;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.model.MyRelease;

import java.util.ArrayList;

/**
 * 我发布的adapter类
 */
public class ReleaseAdapter extends BaseAdapter {
    /**
     * Held by reference, and getCount calls size() on it directly, so it must not be null. Changes
     * the caller makes show up at the next getCount and getView calls.
     */
    private ArrayList<MyRelease> releases;
    private Context context;

    public ReleaseAdapter(ArrayList<MyRelease> releases, Context context) {
        this.releases = releases;
        this.context = context;
    }

    @Override
    public int getCount() {
        return releases.size();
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
        MyRelease release = releases.get(position);
        ViewHolder2 holder2;
        if (view == null) {
            holder2 = new ViewHolder2();
            view = View.inflate(context, R.layout.forum_centerlist_item, null);
            holder2.time = (TextView) view.findViewById(R.id.time_textview);
            holder2.title = (TextView) view.findViewById(R.id.title_textview);
            view.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) view.getTag();
        }
        holder2.title.setText(release.subject);
        // lastpost goes unchanged to TimeUtils, which builds the relative time text.
        holder2.time.setText(TimeUtils.formatRelativeTime(context, release.lastpost));
        return view;
    }

    class ViewHolder2 {
        TextView time;
        TextView title;
    }
}
