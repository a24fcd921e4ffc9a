/*
 * Base for grid adapters that hold a replaceable item list; subclasses supply getView and can
 * inflate cells through getLayoutInflater.
 */
package com.valvotro.ewt360.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Description: GridView的基础适配器<br/>
 */
public abstract class GridViewBaseAdapter<T> extends BaseAdapter {
    private Context context;
    /**
     * Null until setItems is called, which counts as an empty grid; the list is kept by reference.
     */
    private ArrayList<T> items;

    public GridViewBaseAdapter(Context context) {
        super();
        this.context = context;
    }
    /**
     * This only swaps the list; the grid redraws after notifyDataSetChanged.
     */
    public void setItems(ArrayList<T> paramselist){
        this.items=paramselist;
    }

    public Context getContext() { return context; }

    protected LayoutInflater getLayoutInflater() { return LayoutInflater.from(context); }

    @Override
    public int getCount() { return items != null ? items.size() : 0; }

    @Override
    public Object getItem(int position) {
        if (items == null || position < 0 || position >= items.size()) { return null; }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) { return position; }
}
