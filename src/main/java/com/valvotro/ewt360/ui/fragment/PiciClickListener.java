/*
 * Handles a click on a batch row: it stores the position on the fragment, posts a QueryParams with
 * that index and the fragment's sortType under "QUERY_SORT", then closes the panel.
 */
package com.valvotro.ewt360.ui.fragment;

import android.view.View;

import org.simple.eventbus.EventBus;

/**
 * 点击批次item的监听者
 */
class PiciClickListener implements View.OnClickListener {

    final PiciAdapter adapter;
    final int position;

    PiciClickListener(PiciAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.selectedItemIndex = position ;
        AdmissionQuerySortFragment.QueryParams q = adapter.fragment.new QueryParams();
        // The index is read back from the fragment field just written, so both hold the clicked
        // position.
        q.index = adapter.fragment.selectedItemIndex;
        q.sortType = adapter.fragment.sortType;
        EventBus.getDefault().post(q, "QUERY_SORT");
        // Closing comes after the post, so the receiver gets the choice before the exit animation.
        adapter.fragment.dismissFragment();
    }

}
