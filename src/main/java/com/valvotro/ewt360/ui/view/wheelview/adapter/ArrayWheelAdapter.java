/*
 * Shows a list of any item type on a wheel as text. Character sequences are used as they are, and
 * other items go through toString. The parent class builds the item views.
 */
package com.valvotro.ewt360.ui.view.wheelview.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The simple Array wheel adapter
 */
public class ArrayWheelAdapter<T> extends com.valvotro.ewt360.ui.view.wheelview.adapter.AbstractWheelTextAdapter {

    // items
    private ArrayList<T> items;

    /**
     * Constructor
     *
     * @param context the current context
     * @param items   the items
     */
    public ArrayWheelAdapter(Context context, ArrayList<T> items) {
        // With no layout ID the parent uses resource -1, so each item becomes a plain TextView
        // styled by configureTextView.
        super(context);

        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        CharSequence itemText = null;
        // An out-of-range index yields null, which the parent's item-view code shows as empty
        // text.
        if (index >= 0 && index < items.size()) {
            T item = items.get(index);
            if (item instanceof CharSequence) {
                itemText = (CharSequence) item;
            } else {
                itemText = item.toString();
            }
        }
        return itemText;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
