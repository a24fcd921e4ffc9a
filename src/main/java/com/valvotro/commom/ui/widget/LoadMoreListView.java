/*
 * A ListView that shows a loading footer while more rows are being fetched and asks for the next
 * page when scrolling stops at the bottom. A caller registers a Runnable with
 * setOnLoadMoreListener and switches setLoading(true/false) around each fetch. The footer's
 * progress bar visibility serves as the loading flag. The scroll listener is attached only while
 * loading is on, and it also pauses image requests during a fling.
 */
package com.valvotro.commom.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.lib.R;

import org.xutils.x;

public class LoadMoreListView extends ListView {
    private View footerView;
    private Runnable loadMoreListener;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without attaching; the footer joins the list only when setLoading(true) adds
        // it.
        footerView = LayoutInflater.from(context).inflate(R.layout.item_load_more, this, false);
        footerView.findViewById(R.id.progressBar).setVisibility(GONE);
        // A permanent 1px transparent, non-selectable footer keeps a spacer after the last row.
        View divideView = new View(getContext());
        divideView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        divideView.setBackgroundColor(getResources().getColor(R.color.transparent));
        addFooterView(divideView, null, false);
    }

    /**
     * Only a change of state acts: the progress bar starts GONE, so repeated calls with the same
     * value do nothing.
     */
    public void setLoading(boolean loading) {
        View progressBar = footerView.findViewById(R.id.progressBar);
        if (loading) {
            if (progressBar.getVisibility() == GONE) {
                progressBar.setVisibility(VISIBLE);
                TextView textView = (TextView) footerView.findViewById(R.id.textView);
                textView.setText(R.string.pull_to_refresh_refreshing_label);
                addFooterView(footerView, null, false);
                // The load-more check and image pause/resume run only while this listener is set.
                setOnScrollListener(scrollListener);
            }

        } else {
            if (progressBar.getVisibility() == VISIBLE) {
                progressBar.setVisibility(GONE);
                TextView textView = (TextView) footerView.findViewById(R.id.textView);
                textView.setText(R.string.no_more);
                // Keeps the "no more" text visible for 2000 ms before the footer is removed.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeFooterView(footerView);
                    }
                },2000);
                // With the listener cleared, reaching the bottom no longer triggers a load, and
                // image requests are no longer paused or resumed by scrolling.
                setOnScrollListener(null);
            }
        }
    }

    public void setOnLoadMoreListener(Runnable runnable) {
        loadMoreListener = runnable;
    }

    private OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                // getCount includes footers. For example, 20 rows plus the spacer and loading
                // footer give a count of 22, so the load fires when position 21 is the last one
                // visible.
                if (view.getLastVisiblePosition() == view.getCount() -1) {
                    if (loadMoreListener != null)
                        loadMoreListener.run();
                }
            }

            // Image loading is paused only during a fling and resumed on idle or touch scroll.
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    ImageLoaderFactory.getInstance().resumeRequests(x.app());
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    ImageLoaderFactory.getInstance().resumeRequests(x.app());
                    break;
                case SCROLL_STATE_FLING:
                    ImageLoaderFactory.getInstance().pauseRequests(x.app());
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
}
