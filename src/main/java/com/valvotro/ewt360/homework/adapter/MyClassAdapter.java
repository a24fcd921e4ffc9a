/*
 * Feeds a list of class entries to a ListView, one row per entry, showing each entry's name and a
 * colored status label. The constructor and every notifyDataSetChanged call recount the entries
 * with status 0 and status 1, and getView uses those counts to pick which rows show a divider. The
 * inner Holder is cached on each row's tag, so recycled rows are rebound instead of re-inflated.
 */
package com.valvotro.ewt360.homework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.model.MyClassBean;

import java.util.ArrayList;

/**
 * My Class Adapter
 */

public class MyClassAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<MyClassBean> classes;

    /**
     * Counts of entries with status 0 and status 1, refreshed by countStatuses. They mark group
     * boundaries only if the list holds all status 0 entries first, then all status 1 entries.
     */
    private int joinedCount = 0;
    private int pendingCount = 0;

    public MyClassAdapter(Context context, ArrayList<MyClassBean> classes) {
        this.context = context;
        this.classes = classes;
        // classes must be non-null here, since counting iterates over it.
        countStatuses();
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public Object getItem(int position) {
        return getClassAt(position);
    }

    public MyClassBean getClassAt(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;

        MyClassBean item = classes.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_my_class_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // 分隔线显示在已加入与申请中两组之后
        if (joinedCount > 0 && position == joinedCount) {
            // Example: 3 joined and 2 pending entries put a divider on position 3, the first
            // pending row, and on position 5, the first row after the pending group. A zero count
            // skips its branch, so an empty joined group adds no divider at position 0.
            holder.myClassView.setVisibility(View.VISIBLE);
        } else if (pendingCount > 0 && position == (joinedCount + pendingCount)) {
            holder.myClassView.setVisibility(View.VISIBLE);
        } else {
            // A recycled row may still show a divider from an earlier position, so every other row
            // hides it explicitly.
            holder.myClassView.setVisibility(View.GONE);
        }
        holder.bind(item);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Recount before the base call so the rows redrawn by the notification read up-to-date
        // group sizes.
        countStatuses();
        super.notifyDataSetChanged();
    }

    private void countStatuses() {
        joinedCount = 0;
        pendingCount = 0;
        for (MyClassBean myClassBean : classes) {
            if (myClassBean.status == 0) {
                joinedCount++;
            } else if (myClassBean.status == 1) {
                pendingCount++;
            }
        }
    }

    class Holder {

        @BindView(R.id.view_my_class)
        View myClassView;

        @BindView(R.id.tv_my_class_name)
        TextView myClassNameTextView;

        @BindView(R.id.tv_my_class_status)
        TextView myClassStatusTextView;

        Holder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        /**
         * An entry with a status other than 0, 1 or 2 keeps the label text and color left by the
         * row's previous binding.
         */
        public void bind(MyClassBean myClassBean) {
            myClassNameTextView.setText(myClassBean.classname);
            if (myClassBean.status == 0) {
                // 已通过
                myClassStatusTextView.setText("已加入");
                myClassStatusTextView.setTextColor(context.getResources().getColor(R.color.color_A7ACB9));
            } else if (myClassBean.status == 1) {
                // 待审核
                myClassStatusTextView.setText("申请中");
                myClassStatusTextView.setTextColor(context.getResources().getColor(R.color.color_67E296));
            } else if (myClassBean.status == 2) {
                // 已驳回
                myClassStatusTextView.setText("已驳回");
                myClassStatusTextView.setTextColor(context.getResources().getColor(R.color.color_FF7E7E));
            }
        }

    }

}
