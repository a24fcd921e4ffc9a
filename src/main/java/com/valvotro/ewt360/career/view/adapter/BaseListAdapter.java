/*
 * Generic list adapter base that keeps the item list and a row layout id and leaves filling each
 * row to subclasses. For each row, getView gets a ViewHolder for the layout from the recycled view
 * and passes it to the abstract convert with that row's item. It then returns the holder's view.
 * Count and items are read straight from the list, and an item's id is its position.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvotro.commom.base.ViewHolder;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    private int layoutId;
    public BaseListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = ViewHolder.get(context, view, viewGroup, layoutId, i);
        convert(holder, getItem(i));
        return holder.getConvertView();
    }

    /**
     * Called on every getView; implementations should set every view the row shows, since the
     * holder may come from a recycled row.
     */
    public abstract void convert(ViewHolder viewHolder, T item);
}
