/*
 * Shows a list of option strings as centered 14sp text cells with the checked background, for an
 * AdapterView. The constructor converts 50dp to pixels into width and height. getView inflates or
 * reuses a cell, then restyles its TextView on every call.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvotro.ewt360.career.R;

import java.util.List;

public class VoluntaryOptionAdapter extends BaseAdapter {
    List<String> items;
    Context context;
    int width;
    int height;

    public VoluntaryOptionAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
        // applyDimension multiplies by the screen density and the cast truncates. For example, a
        // density of 2.0 gives 100 pixels and 1.5 gives 75.
        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, this.context.getResources().getDisplayMetrics());
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, this.context.getResources().getDisplayMetrics());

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
        TextView textView;
        // Both branches look up the same TextView. A reused cell is found again by id instead of
        // through a stored tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.career_confirmvoluntary_item, null);
            textView = (TextView) convertView.findViewById(R.id.textview);
        }else {
            textView = (TextView) convertView.findViewById(R.id.textview);
        }
        // Text, gravity, size, color and background are applied on every call, so a reused cell
        // looks the same as a freshly inflated one.
        textView.setText(items.get(position));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_0096f6));
        textView.setBackgroundResource(R.drawable.career_xuanke_checked);
        return convertView;
    }
}
