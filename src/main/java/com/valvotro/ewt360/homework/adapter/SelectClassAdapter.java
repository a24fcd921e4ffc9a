/*
 * Shows a list of classes as a single-choice list in which the tapped row's name view becomes
 * selected. selectedPosition holds the chosen index, with -1 meaning none. Each Holder remembers
 * the position it was last bound to, so a click writes that position and triggers a full rebind,
 * which selects the chosen row and clears all the others. getSelectedPosition lets the caller read
 * the choice.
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
import butterknife.OnClick;

import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.model.MyClassBean;

import java.util.ArrayList;

/**
 * Select My Class Adapter
 */

public class SelectClassAdapter extends BaseAdapter {

    private Context context;

    ArrayList<MyClassBean> classes;
    /**
     * Survives data changes, because nothing in this class resets it.
     */
    int selectedPosition = -1;

    public SelectClassAdapter(Context context, ArrayList<MyClassBean> classes) {
        this.context = context;
        this.classes = classes;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return classes == null ? 0 : classes.size();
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_select_my_class_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.bind(position, item);
        return convertView;
    }

    /**
     * Inner rather than static, so it can read and write the adapter's selectedPosition and call
     * notifyDataSetChanged.
     */
    class Holder {

        MyClassBean classBean;
        /**
         * Updated on every bind because recycled rows change position, and the click handler reads
         * it.
         */
        int position;

        @BindView(R.id.tv_select_class_name)
        TextView selectClassNameTextView;

        Holder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position, MyClassBean classBean) {
            this.position = position;
            this.classBean = classBean;
            selectClassNameTextView.setText(classBean.classname);
            // Both branches are needed because a recycled row may still carry the selected state
            // from its previous position.
            if (selectedPosition == position) {
                selectClassNameTextView.setSelected(true);
            } else {
                selectClassNameTextView.setSelected(false);
            }
        }

        @OnClick({R.id.tv_select_class_name})
        public void onclick(View view) {
            switch (view.getId()) {
                case R.id.tv_select_class_name:
                    selectedPosition = position;
                    notifyDataSetChanged();
                    break;
            }
        }
    }

}
