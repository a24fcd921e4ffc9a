/*
 * Lists plain text lines for the comment-writing screen, coloring each by a parallel list of type
 * codes. The line at CommentWriteFragment.selectedIndex is shown in blue. That static index is
 * read on each getView, so a change to it shows only after the list redraws.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.view.fragment.CommentWriteFragment;

import java.util.List;

public class CommentWriteAdapter extends BaseAdapter
{

    /**
     * Parallel to colorTypes, which needs at least as many entries as this list.
     */
    private List<String> contents;
    // 0:黑色 1、2:灰色
    private List<Integer> colorTypes;
    private Context context;
    private LayoutInflater inflater;

    public CommentWriteAdapter(Context context, List<String> contents, List<Integer> types)
    {
        this.context = context;
        this.contents = contents;
        this.colorTypes = types;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return contents.size();
    }

    @Override
    public Object getItem(int position)
    {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        String content = contents.get(position);
        // Unboxed by the == comparisons below, so a null entry throws NullPointerException.
        Integer textColorType = colorTypes.get(position);

        // Inflated fresh each call, so no color carries over from another row.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_singleinfo, parent, false);

        TextView tv = (TextView) convertView.findViewById(R.id.tv_content);
        tv.setText(content);
        // Type codes other than 0, 1 and 2 leave the layout's default color.
        if (textColorType == 2 || textColorType == 1)
            tv.setTextColor(Color.GRAY);
        if (textColorType == 0)
        {
            tv.setTextColor(Color.BLACK);
        }
        // Checked last so the selection color overrides any type color.
        if (position == CommentWriteFragment.selectedIndex)
        {
            tv.setTextColor(0xff4096ee);
        }

        return convertView;
    }

}
