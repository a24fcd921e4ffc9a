/*
 * A grid of subjects in which the user picks up to three. Picks are held in a list, and
 * canSelectMore turns false at three so that unselected cells are drawn grey. Each tap updates the
 * picks, reports the new count to the listener and redraws every cell. joinCodes then turns the
 * picks into a comma-separated string in the order they were chosen.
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
import com.valvotro.ewt360.career.model.Subject;

import java.util.ArrayList;
import java.util.List;

public class SubjectAdapter extends BaseAdapter {

    Context context;
    ArrayList<Subject> subjects;
    /**
     * Membership uses contains and remove, so it depends on Subject's equals.
     */
    List<Subject> selected;
    /**
     * True while fewer than three are picked. It only drives the grey styling; the click handler
     * enforces the cap itself.
     */
    boolean canSelectMore = true;
    int itemWidth, itemHeight;

    public SubjectAdapter(ArrayList<Subject> subjects, Context context){
        this.subjects = subjects;
        this.context = context;
        selected = new ArrayList<Subject>();
        itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, this.context.getResources().getDisplayMetrics());
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, this.context.getResources().getDisplayMetrics());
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
        TextView text;
        if (convertView == null) {
            // Inflated without a parent, so the layout root's own layout params are not applied.
            convertView= LayoutInflater.from(context).inflate(R.layout.career_confirmvoluntary_item, null);
            text = (TextView) convertView.findViewById(R.id.textview);
        }else{
            text = (TextView) convertView.findViewById(R.id.textview);
        }

        text.setText(subjects.get(position).name);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP,14.0f);
        // Gives one of three looks: picked with the checked background, selectable, or greyed out
        // once three are picked.
        if (selected.contains(subjects.get(position))) {
            text.setTextColor(ContextCompat.getColor(context,R.color.color_0096f6));
            text.setBackgroundResource(R.drawable.career_xuanke_checked);
        } else if (canSelectMore){
            text.setTextColor(ContextCompat.getColor(context,R.color.color_46525b));
            text.setBackgroundResource(R.drawable.career_checktext_noselect);
        }else{
            text.setTextColor(ContextCompat.getColor(context,R.color.color_888888));
            text.setBackgroundResource(R.drawable.career_checktext_noselect);
        }
        // A new listener is set on each bind, capturing this cell's position.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.contains(subjects.get(position))) {
                    selected.remove(subjects.get(position));
                    // Dropping from three picks to two makes selection possible again.
                    if (selected.size() == 2){
                        canSelectMore = true;
                    }
                } else {
                    // At three picks, a tap on an unpicked cell is ignored, with no callback and
                    // no redraw.
                    if (selected.size() == 3){
                        return;
                    }
                    selected.add(subjects.get(position));
                    if (selected.size() == 3){
                        canSelectMore = false;
                    }
                }

                // The count is reported after the change and before the redraw.
                if (selectionListener != null){
                    selectionListener.onSelectionChanged(selected.size());
                }

                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public void setSelectionListener (SelectionListener listener){
        this.selectionListener = listener;
    }

    SelectionListener selectionListener;
    public interface SelectionListener {
        void onSelectionChanged(int selectionNums);
    }

    /**
     * For example, picks with codes 2, 5 and 7 build "2,5,7," and the trailing comma is cut to
     * give "2,5,7". At least one subject must be picked, since an empty string makes substring(0,
     * -1) throw StringIndexOutOfBoundsException.
     */
    public String joinCodes(){
        String codes = "";
        for (Subject sub : selected){
            codes = codes.concat(String.valueOf(sub.code)).concat(",");
        }

        return codes.substring(0, codes.length() - 1);
    }
}
