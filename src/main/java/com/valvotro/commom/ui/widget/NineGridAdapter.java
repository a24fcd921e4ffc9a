package com.valvotro.commom.ui.widget;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The cells of a {@link NineGridlayout}: how many, and the view of each (convertView is the
 * cell's previous view, or null).
 */
public abstract class NineGridAdapter {
    protected Context context;
    protected List mList;

    public NineGridAdapter(Context context, List list) {
        this.context = context;
        this.mList = list;
    }

    public abstract int getCount();

    public abstract View getView(int position, View convertView);
}
