/*
 * Abstract GridView adapter that holds a context and an item list, leaving getView to subclasses.
 * getCount and getItem read the list that setArrayList assigns. A null list counts as empty.
 */
package com.valvotro.commom.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 基础gridview
 */
public abstract class GridViewBaseAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<T> mArrayList;

    public GridViewBaseAdapter(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        // Zero until setArrayList gives a non-null list.
        return mArrayList != null ? mArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range or negative positions return null instead of throwing.
        if (mArrayList != null && position >= 0 && position < mArrayList.size()) {
            return mArrayList.get(position);
        } else {
            return null;
        }
    }

    /**
     * 获得LayoutInflater
     */
    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when the list is reordered.
        return position;
    }

    /**
     * Only stores the reference; the adapter does not notify its view here.
     */
    public void setArrayList(List<T> arrayList) {
        this.mArrayList = arrayList;
    }
}
