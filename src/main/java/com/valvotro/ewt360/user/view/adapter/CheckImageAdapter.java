/*
 * Adapter over an array of image resource ids that marks one position as selected by showing its
 * check box. setSelectedPosition redraws only when the position changes, and the first image
 * starts out selected.
 */
package com.valvotro.ewt360.user.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvotro.ewt360.user.R;

public class CheckImageAdapter extends BaseAdapter {
    /**
     * Index into images; it is not range-checked, so an out-of-range value matches no row and
     * shows no check.
     */
    private int selectedPosition;

    private int[] images;

    public CheckImageAdapter(int[] images) {
        this.images = images;
        selectedPosition = 0;
    }

    public void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return images.length;
    }

    /**
     * Returns the resource id boxed as an Integer; an index outside the array throws.
     */
    public Integer getImage(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows are reused, so both check box states are set explicitly below.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_check, parent, false);
        }
        ((ImageView) view.findViewById(R.id.imageView)).setImageResource(getImage(position));
        if (selectedPosition == position) {
            view.findViewById(R.id.checkBox).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.checkBox).setVisibility(View.INVISIBLE);
        }

        return view;
    }

    @Override
    public Object getItem(int i) {
        return getImage(i);
    }
}
