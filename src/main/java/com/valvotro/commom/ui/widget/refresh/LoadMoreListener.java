package com.valvotro.commom.ui.widget.refresh;

/**
 * The same callback as {@link OnLoadMoreListener}, under the name some screens implement.
 */
public interface LoadMoreListener extends OnLoadMoreListener {
}
