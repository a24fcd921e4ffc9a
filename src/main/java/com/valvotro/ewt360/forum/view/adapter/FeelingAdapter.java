/*
 * Fills a list or grid of selectable feelings, each row showing a drawable and a string resource
 * taken from a ForumSelectSignFeeling. A null feelings list is treated as empty in getCount and
 * getItem. getView sets bbs_choose_bg on a row when its isSelected flag is set and clears the
 * background otherwise, so a recycled row never keeps an old highlight.
 */
package com.valvotro.ewt360.forum.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.model.ForumSelectSignFeeling;

import java.util.ArrayList;

public class FeelingAdapter extends BaseAdapter {
    private ArrayList<ForumSelectSignFeeling> feelings;
    private LayoutInflater inflater;
    private Context context;

    public FeelingAdapter(Context context, ArrayList<ForumSelectSignFeeling> feelings) {
        this.feelings = feelings;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return feelings == null ? 0 : feelings.size();
    }

    @Override
    public Object getItem(int position) {
        return feelings == null ? null : feelings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"NewApi", "ResourceAsColor"})
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ForumSelectSignFeeling item = feelings.get(position);
        // A null entry in the list yields a null row view instead of an inflated one.
        if (item == null)
            return null;

        // A new holder is built and the three views are looked up on every call, whether or not
        // the row view was recycled; the holder is not stored as the tag.
        ViewHolder2 holder = new ViewHolder2();
        if (view == null) {
            view = inflater.inflate(R.layout.forum_item_forum_select_emoji, null);
        }
        holder.layout = (LinearLayout) view.findViewById(R.id.ll_im_feeling);
        holder.icon = (ImageView) view.findViewById(R.id.iv_feeling);
        holder.text = (TextView) view.findViewById(R.id.tv_feeling);

        holder.icon.setBackgroundDrawable(context.getResources().getDrawable(item.feelingDrawableId));
        holder.text.setText(context.getString(item.feelingStringId));
        if (item.isSelected)
            holder.layout.setBackgroundResource(R.drawable.bbs_choose_bg);
        else
            holder.layout.setBackgroundResource(0);

        return view;
    }

    static class ViewHolder2 {
        public LinearLayout layout;
        public ImageView icon;
        public TextView text;
    }
}
