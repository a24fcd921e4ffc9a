package com.valvotro.ewt360.career.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Contract a wheel reads from: the item count, a view per index, an empty item view, and observers
 * for data changes. The adapters here return null for an out-of-range index.
 */
public interface WheelViewAdapter {

    /**
     * 获取Item个数
     *
     * @return the items count
     */
    int getItemsCount();

    /**
     * 获取View
     *
     * @param index       the item index
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the wheel item View
     */
    View getItemView(int index, View convertView, ViewGroup parent);

    /**
     * 获取View
     *
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the empty item View
     */
    View getEmptyView(View convertView, ViewGroup parent);

    /**
     * 注册观察者
     *
     * @param observer the observer
     */
    void registerObserver(DataSetObserver observer);

    /**
     * 注销观察者
     *
     * @param observer the observer
     */
    void unregisterObserver(DataSetObserver observer);
}
