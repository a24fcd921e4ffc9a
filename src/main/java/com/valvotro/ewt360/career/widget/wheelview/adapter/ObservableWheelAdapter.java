/*
 * Base wheel adapter that lazily keeps a list of DataSetObserver instances and supplies no empty
 * view by default; subclasses provide the items.
 */
package com.valvotro.ewt360.career.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * @Description: 自定义滚动适配器
 */
public abstract class ObservableWheelAdapter implements WheelViewAdapter {

    private List<DataSetObserver> observers;

    @Override
    public View getEmptyView(View view, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void registerObserver(DataSetObserver observer) {
        // The list is created on the first register, so unregistering before any register does
        // nothing; registering the same observer twice stores it twice.
        if (observers == null) {
            observers =  new LinkedList<>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }
}
