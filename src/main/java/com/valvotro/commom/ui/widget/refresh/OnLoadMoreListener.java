package com.valvotro.commom.ui.widget.refresh;

/**
 * Asked for the next page when a {@link RefRecyclerView} is scrolled to its end.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
