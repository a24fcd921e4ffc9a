/*
 * Supplies the SwipeMenuListView that the base class wraps. It also tells the base when the list
 * sits at its top or bottom edge, which the base checks before treating a vertical drag as a pull.
 * The setters pass adapters and listeners through to the inner list.
 */
package com.valvotro.ewt360.forum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * MstPullToRefreshBase around a SwipeMenuListView.
 */
public class MstPullToRefreshListView extends MstPullToRefreshBase<SwipeMenuListView> {

    public MstPullToRefreshListView(Context context) {
        super(context);
    }

    public MstPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView listView = new SwipeMenuListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        SwipeMenuListView list = getRefreshableView();
        // An empty list, or one with no laid-out rows yet, counts as being at both edges, so
        // either pull the mode allows can fire.
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        // The list is at its top only when row 0 is the first visible row and is not scrolled up
        // under the top padding. For example, with top padding 10, a first child top of 4 means it
        // is partly hidden, so there is no pull.
        return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        SwipeMenuListView list = getRefreshableView();
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // The list is at its end only when the last adapter row is visible and its bottom lies
        // inside the padded height. For example, with height 800 and bottom padding 0, a last
        // child bottom of 812 is cut off, so there is no pull.
        return list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    /**
     * Goes to the inner list, since this container is a LinearLayout and has no adapter of its
     * own.
     */
    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
