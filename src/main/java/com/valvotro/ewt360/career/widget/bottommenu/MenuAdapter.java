/*
 * Binds a list of MenuItem2 to rows that each show one TextView with the item's name and a
 * background chosen by the row's position. The adapter is the click handler for every row: getView
 * stores the row position in the TextView's tag, and onClick reads it back to pass the matching
 * MenuItem2 to the registered listener.
 */
package com.valvotro.ewt360.career.widget.bottommenu;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvotro.ewt360.career.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;
    private LayoutInflater inflater;
    private List<MenuItem2> items;
    
    public MenuAdapter(Context context, List<MenuItem2> items ) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    OnMenuItemClickListener clickListener;
    
    
    
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.clickListener = listener;
    }


    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null rather than throwing.
        return position < items.size() && position >= 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // Recycled rows are reused, so the text, tag, background, colour and listener below are
        // set again on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.career_menu_item, null);
        }
        MenuItem2 item = items.get(position);
        TextView menuBtn = ((TextView) convertView.findViewById(R.id.menu_item));
        // The tag is the only link onClick has back to the row's item.
        menuBtn.setTag(position);
        menuBtn.setText(item.getName());
        // A single item gets the standalone shape; otherwise the first, middle and last rows
        // differ. With 3 items, row 0 is top, row 1 is middle and row 2 is bottom.
        if(items.size() == 1) {
            menuBtn.setBackgroundResource(R.drawable.bottom_menu_btn_selector);
        }else if(position == 0) {
            menuBtn.setBackgroundResource(R.drawable.bottom_menu_top_btn_selector);
        }else if(position < items.size() - 1){
            menuBtn.setBackgroundResource(R.drawable.bottom_menu_mid_btn_selector);
        }else{
            menuBtn.setBackgroundResource(R.drawable.bottom_menu_bottom_btn_selector);
        }

        menuBtn.setTextColor(ContextCompat.getColor(context, R.color.color_4096ee));
        menuBtn.setOnClickListener(this);
        
        return convertView;
    }

    
    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        // Taps are dropped while no listener is set.
        if(clickListener != null){
            clickListener.onItemClick(items.get(position));
        }
    }

    
    
}
