/*
 * Shows college areas in a grid, tracks which are selected, and reports the selection to a
 * listener after each change. The first item is exclusive: picking it replaces every other choice,
 * and picking any other item drops it. getView marks selected cells and installs a click handler
 * on each bind, while selectFirst and select set the selection from code. Each of these paths
 * passes the adapter's own list to the listener and then redraws.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.commom.base.BaseHolder;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.CollegeAreaGrideViewBean;

import java.util.ArrayList;

public class CollegeAreaGrideViewAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<CollegeAreaGrideViewBean> items;

    /**
     * Membership is decided by equals. The listener receives this list itself, so it sees later
     * changes unless it copies the list.
     */
    ArrayList<CollegeAreaGrideViewBean> selectedItems;

    private OnSelectionChangedListener listener;

    public CollegeAreaGrideViewAdapter(Context cx, ArrayList<CollegeAreaGrideViewBean> datas,
                                       OnSelectionChangedListener listener) {
        this.listener = listener;
        selectedItems = new ArrayList<>();
        context = cx;
        items = datas;
    }

    /**
     * Requires a non-empty items list because it reads index 0.
     */
    public void selectFirst() {
        selectedItems.clear();
        selectedItems.add(items.get(0));
        listener.onSelectionChanged(selectedItems);
        notifyDataSetChanged();
    }

    /**
     * Neither notifies the listener nor redraws, so callers follow it with select or
     * notifyDataSetChanged when the change should show.
     */
    public void clearSelection() {
        selectedItems.clear();
    }

    /**
     * Adds bean once for each item equal to it, without dropping the first item or checking for an
     * existing entry. A bean that equals no item is not added, but the listener is still called.
     */
    public void select(CollegeAreaGrideViewBean bean) {
        for (int i = 0; i < items.size(); i++) {
            if (bean.equals(items.get(i))) {
                selectedItems.add(bean);
            }
        }
        listener.onSelectionChanged(selectedItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public CollegeAreaGrideViewBean getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CollegeAreaGrideViewBean bean = getItemAt(position);

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.career_item_in_college_area, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //代表选中
        if (selectedItems.contains(bean)) {
            holder.tvItem.setSelected(true);
        } else {
            holder.tvItem.setSelected(false);
        }

        // A fresh listener is set on each bind so it captures this position and bean; it replaces
        // the empty one set in the ViewHolder constructor.
        holder.tvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking any other entry drops the first one; picking the first entry clears all others
                if (selectedItems.contains(bean)) {
                    selectedItems.remove(bean);
                } else {
                    // Example: with [item0] selected, tapping item 2 gives [item2], then item 3
                    // gives [item2, item3], and then item 0 gives [item0]. Tapping a selected cell
                    // only removes it, which can leave the list empty.
                    if (position > 0) {
                        selectedItems.remove(getItemAt(0));
                        selectedItems.add(bean);
                    } else {
                        selectedItems.clear();
                        selectedItems.add(getItemAt(0));
                    }
                }
                listener.onSelectionChanged(selectedItems);
                notifyDataSetChanged();
            }
        });

        holder.tvItem.setText(bean.collegeProvince);
        return convertView;
    }


    public static class ViewHolder extends BaseHolder {

        @BindView(R.id.tv_personal_preference_item)
        TextView tvItem;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // getView replaces this empty listener on every bind.
            tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(ArrayList<CollegeAreaGrideViewBean> selectedItems);
    }
}
