/*
 * Shows a list of strings as single text rows and keeps one entry selected, coloring it blue and
 * the others dark. The selection is stored as both an index and its text. Rows are colored by
 * comparing their own text to the stored text, so equal strings are highlighted together. A tap
 * reads the row index from the view tag, selects and redraws, then forwards the tap to the
 * registered listener.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvotro.ewt360.career.R;

import java.util.List;

public class ChoiceAdapter extends ArrayAdapter<String> {

    private List<String> dataList;
    private OnItemClickListener listener;
    /**
     * -1 means nothing is selected; getView compares rows against selectedText, not this index.
     */
    private int selectedPosition = -1;
    private String selectedText = "";
    private View.OnClickListener itemClickListener;
    private Context mContext;
    private int indent;
    private float textSize = 12;

    public ChoiceAdapter(Context context, List<String> datas, int indent) {
        super(context, 0, datas);
        this.mContext = context;
        this.dataList = datas;
        this.indent = indent;
        createClickListener();
    }

    private void createClickListener() {
        // One listener is shared by all rows, and the row index comes from the tag set in getView,
        // so the tag must be set before the listener is attached.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = (Integer) v.getTag();
                selectPosition(selectedPosition);
                if (listener != null) {
                    listener.onItemClick(v, selectedPosition);
                }
            }
        };
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list. Passing -1 clears
     * only the highlight text, and an index at or past the end stores the index but keeps the old
     * text.
     */
    public void setSelectedPosition(int pos) {
        if (pos == -1) {
            selectedText = "";
        } else {
            selectedPosition = pos;
            if (dataList!=null && pos<dataList.size()){
                selectedText = dataList.get(selectedPosition);
            }
        }
    }

    /**
     * Unlike setSelectedPosition, this ignores indexes at or past the end and redraws right away.
     */
    public void selectPosition(int pos) {
        if (this.dataList != null && pos < dataList.size()) {
            selectedPosition = pos;
            selectedText = dataList.get(selectedPosition);
            notifyDataSetChanged();
        }
    }

    /**
     * Read as sp in getView, so it applies to rows bound after the next refresh.
     */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.career_choose_item, parent,false);
            text = (TextView) convertView;
        }else
            text = (TextView) convertView;
        String content = "";

        text.setTag(position);//下标
        if (this.dataList!=null && position < this.dataList.size()){
            content = this.dataList.get(position);
        }
        text.setText(content);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        if (selectedText !=null && selectedText.equals(content)){
            text.setTextColor(mContext.getResources().getColor(R.color.color_4096ee));
        }else{
            text.setTextColor(mContext.getResources().getColor(R.color.color_0e0d0d));
        }
        // The left padding is 35 raw pixels, not dp.
        text.setPadding(35,0,0,0);

        text.setOnClickListener(itemClickListener);

        return text;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }
}
