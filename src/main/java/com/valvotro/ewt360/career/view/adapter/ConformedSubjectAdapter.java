/*
 * Supplies grid cells that show a subject name and its percentage from ConformedSubject entries.
 * Each new cell is inflated without a parent, then given explicit 55dp square layout params and
 * the blue checkbox background. Recycled cells keep those settings and only have their two texts
 * replaced.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.ConformedSubject;

import java.util.ArrayList;

public class ConformedSubjectAdapter extends BaseAdapter {


    ArrayList<ConformedSubject> subjects;
    Context context;
    int itemWidth;
    int itemHeight;
    boolean initialised = true;

    public ConformedSubjectAdapter(ArrayList<ConformedSubject> subjects, Context context) {
        this.subjects = subjects;
        this.context = context;

        // 55dp converted to pixels with the display density; at density 2.0 this is 110px,
        // truncated by the int cast.
        itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55,
                this.context.getResources().getDisplayMetrics());
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55,
                this.context.getResources().getDisplayMetrics());
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView title;
        TextView content;
        if (convertView == null) {
            // Inflating with a null parent drops the layout's root params, so the explicit params
            // set next decide the cell size.
            convertView = LayoutInflater.from(context).inflate(R.layout.career_conformed_portfolio_item, null);

            // Both dimensions use itemWidth, which makes the cell square.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            title = (TextView) convertView.findViewById(R.id.textview1);
            content = (TextView) convertView.findViewById(R.id.textview2);

            convertView.setBackgroundResource(R.drawable.career_blue_checkbox_bg);


        } else {
            // The views are looked up again on every reuse, since no holder is stored.
            title = (TextView) convertView.findViewById(R.id.textview1);
            content = (TextView) convertView.findViewById(R.id.textview2);
        }
        title.setText(subjects.get(position).subjectname);
        content.setText(subjects.get(position).subjectpercent);

        return convertView;
    }
}
