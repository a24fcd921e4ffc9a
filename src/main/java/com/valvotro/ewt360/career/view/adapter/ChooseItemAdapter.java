/*
 * Supplies each row of a choice list as a TextView and highlights the row whose text equals the
 * remembered selected text. The selection is kept as both a position and its text.
 * setSelectedPosition records it without redrawing, while selectItem and a row click also refresh
 * the list. Rows are read from the item list, and from the fallback array only when that list is
 * null. All rows share one click listener, which reads the row position from the view's tag and
 * then notifies the optional ItemClickListener.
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

//选择、年份等适配器
public class ChooseItemAdapter extends ArrayAdapter<String> {
    /**
     * The same list object is handed to the ArrayAdapter superclass, so edits to it show up after
     * notifyDataSetChanged.
     */
    private List<String> items;
    private Context context;
    /**
     * -1 means nothing has been chosen yet.
     */
    private int selectedPosition = -1;
    private int normalBackgroundRes;
    private int selectedBackgroundRes;
    private String[] fallbackItems;
    private View.OnClickListener itemClickListener;
    private ItemClickListener onItemClickListener;
    /**
     * Highlighting compares against this text, not the position, so every row with equal text is
     * highlighted.
     */
    private String selectedText = "";
    /**
     * Size in sp units, applied to each row in getView.
     */
    private float textSize = 12;

    public ChooseItemAdapter(Context context, List<String> objects, int backgroundResourceId) {
        // Resource id 0 is passed because getView inflates its own layout and never asks the
        // superclass for a view.
        super(context, 0, objects);
        this.context = context;
        items = objects;
        this.normalBackgroundRes = backgroundResourceId;
        initClickListener();
    }

    /**
     * One listener instance serves every row, so it depends on getView having stored each row's
     * position as the view's tag.
     */
    private void initClickListener() {
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping row 2 of five items stores 2, copies items.get(2) into
                // selectedText and redraws, and only then tells the external listener.
                selectedPosition = (int) v.getTag();
                selectItem(selectedPosition);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, selectedPosition);
                }
            }
        };
    }

    //只记录选中项，不刷新列表
    public void setSelectedPosition(int selectedPosition) {
        // -1 clears only the text, so no row matches and none is highlighted; the stored position
        // keeps its old value.
        if (selectedPosition == -1) {
            //选择默认值
            selectedText = "";
            return;
        } else {
            this.selectedPosition = selectedPosition;
            // An out-of-range position still updates selectedPosition but leaves selectedText as
            // it was.
            if (items != null && selectedPosition < items.size()) {
                selectedText = items.get(selectedPosition);
            } else if (fallbackItems != null && selectedPosition < fallbackItems.length) {
                selectedText = fallbackItems[selectedPosition];
            }
        }
    }

    //选中后刷新列表
    public void selectItem(int position) {
        // Out-of-range positions are ignored entirely: no state change and no redraw.
        if (items != null && position < items.size()) {
            selectedPosition = position;
            selectedText = items.get(selectedPosition);
            notifyDataSetChanged();
        } else if (fallbackItems != null && position < fallbackItems.length) {
            selectedPosition = position;
            selectedText = fallbackItems[selectedPosition];
            notifyDataSetChanged();
        }
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView v;
        // A recycled row is reused; a new one is inflated only when there is none.
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            v = (TextView) vi.inflate(R.layout.career_choose_item, parent, false);
        } else {
            v = (TextView) convertView;
        }
        // The shared click listener reads this tag back.
        v.setTag(position);
        String item = "";
        // When items is non-null the fallback array is never consulted, so a position past the
        // list's end shows an empty string.
        if (items != null) {
            if (position < items.size()) {
                item = items.get(position);
            }
        } else if (fallbackItems != null && position < fallbackItems.length) {
            item = fallbackItems[position];
        }
        // Any item containing 不限 is displayed as just that word, but the selection match below
        // still uses the full item text.
        if (item.contains("不限")) {
            v.setText("不限");
        } else {
            v.setText(item);
        }
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        // Example: selectedText "2020" highlights the row whose item is "2020"; an empty
        // selectedText matches only rows whose item is also empty.
        if (selectedText != null && selectedText.equals(item)) {
            v.setBackgroundResource(this.selectedBackgroundRes);
            v.setTextColor(context.getResources().getColor(R.color.color_4096ee));
        } else {
            v.setBackgroundDrawable(context.getResources().getDrawable(this.normalBackgroundRes));
            v.setTextColor(context.getResources().getColor(R.color.color_0e0d0d));
        }
        // The left padding is in raw pixels, not dp, and is set again on every bind.
        v.setPadding(35, 0, 0, 0);
        v.setOnClickListener(itemClickListener);
        return v;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        public void onItemClick(View v, int position);
    }
}
