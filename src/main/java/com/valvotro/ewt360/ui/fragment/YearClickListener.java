/*
 * Handles a click on a year row: it stores the position on the fragment, posts a QueryParams with
 * that index and the fragment's sortType under "QUERY_SORT", then closes the panel.
 */
package com.valvotro.ewt360.ui.fragment;

import android.view.View;

import org.simple.eventbus.EventBus;

/**
 * 点击年份item的监听者
 */
class YearClickListener implements View.OnClickListener {

    final YearAdapter adapter;
    final int position;

    YearClickListener(YearAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.selectedItemIndex = position;
        AdmissionQuerySortFragment.QueryParams q = adapter.fragment.new QueryParams();
        // The index is copied from the fragment field just set, so both hold the clicked position.
        q.index = adapter.fragment.selectedItemIndex;
        q.sortType = adapter.fragment.sortType;
        EventBus.getDefault().post(q, "QUERY_SORT");
        // The panel closes only after the event is posted, so the subscriber receives the year
        // first.
        adapter.fragment.dismissFragment();
    }
}
