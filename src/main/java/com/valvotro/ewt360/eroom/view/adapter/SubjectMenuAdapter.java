/*
 * Lists SubjectItem entries as single-line menu rows, each showing the item's sort name followed
 * by its title. A row is drawn in its selected state when the item is checked, so the checked
 * flags in the caller's list decide the highlight after each rebind.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.SubjectItem;

import java.util.List;

public class SubjectMenuAdapter extends BaseAdapter {

    private List<SubjectItem> subjects;

    public SubjectMenuAdapter(List<SubjectItem> subjects) {
        this.subjects = subjects;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    public SubjectItem getSubject(int position) {
        return subjects.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getSubject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
            // The row's TextView itself is stored as the tag, so rebinding a recycled row skips
            // the lookup.
            convertView.setTag(convertView.findViewById(R.id.textView));
        }
        SubjectItem item = getSubject(position);
        TextView textView = (TextView) convertView.getTag();
        // Two spaces separate sort name and title: sortName "A" with title "Math" gives "A  Math".
        textView.setText(item.sortName.concat("  ").concat(item.title));
        // Selected state follows isChecked on every bind, so a recycled row never keeps a previous
        // item's highlight.
        textView.setSelected(item.isChecked);
        return convertView;
    }
}
