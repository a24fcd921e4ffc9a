/*
 * Wheel adapter backed by a list: an element's text is the element itself when it is a
 * CharSequence, otherwise its toString(), and the item count is the list size.
 */
package com.valvotro.ewt360.career.widget.wheelview.adapter;

import android.content.Context;

import java.util.ArrayList;

public class ArrayWheelAdapter<T> extends AbstractWheelAdapter {

    /** The items */
    private ArrayList<T> items;

    /**
     * Constructor
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, ArrayList<T> items) {
        // super(context) chains to item resource -1, so items are plain TextViews styled by
        // configureTextView.
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.size()) {
            T item = items.get(index);
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

}
