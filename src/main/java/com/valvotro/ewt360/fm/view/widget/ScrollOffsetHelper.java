/*
 * Measures how far a scrolling view has moved from its top, or how far it still has to go to its
 * bottom, for ScrollView, ListView and RecyclerView. ScrollView values come straight from scrollY
 * and the child's bottom. For the two list types the result is an estimate that assumes every row
 * is as tall as the visible edge row. A null view, any other view type, or a list with no laid-out
 * children or no adapter gives 0.
 */
package com.valvotro.ewt360.fm.view.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class ScrollOffsetHelper {
        /**
         * @param view         the view it is scrolling
         * @param goesToTop    whether the scroll goes to top of the view
         * @return the distance scrolled from the top if goesToTop, otherwise the distance left to the bottom
         */

        public int getScrollOffset(View view, boolean goesToTop) {
            int offset = 0;

            if(view == null) return 0;

            if(view instanceof ScrollView) {
                ScrollView scrollView = (ScrollView) view;
                View childAt = scrollView.getChildAt(0);
                if(goesToTop) offset = scrollView.getScrollY();
                else offset = childAt.getBottom() - (scrollView.getHeight()+scrollView.getScrollY());
            }

            else if(view instanceof ListView && ( (ListView) view).getChildCount()>0) {
                ListView listView = (ListView) view;
                if (listView.getAdapter() == null) return 0;
                if (goesToTop) {
                    View top_v = listView.getChildAt(0);
                    // Example: first visible position 3, row height 100 and top -20 give 3*100 +
                    // 20 = 320.
                    offset = listView.getFirstVisiblePosition()*top_v.getHeight() - top_v.getTop();
                }
                else {
                    View bottom_v = listView.getChildAt(listView.getChildCount()-1);
                    // Example: 20 items, last visible 15, row height 100, that row's bottom 950
                    // and list height 900 give 4*100 + 950 - 900 = 450.
                    offset = (listView.getAdapter().getCount()-listView.getLastVisiblePosition()-1)*bottom_v.getHeight() + bottom_v.getBottom() - listView.getHeight();
                }

            }

            else if(view instanceof RecyclerView && ((RecyclerView) view).getChildCount()>0) {
                RecyclerView recyclerView = (RecyclerView) view;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if(recyclerView.getAdapter() == null) return 0;
                if(goesToTop) {
                    View top_v = recyclerView.getChildAt(0);
                    // Decorated measures include item decoration insets, so spacing added by
                    // decorations counts toward the offset.
                    offset = recyclerView.getChildAdapterPosition(top_v)*layoutManager.getDecoratedMeasuredHeight(top_v) - layoutManager.getDecoratedTop(top_v);
                }
                else{
                    View bottom_v = recyclerView.getChildAt(recyclerView.getChildCount()-1);
                    offset = (recyclerView.getAdapter().getItemCount()-recyclerView.getChildAdapterPosition(bottom_v)-1)*layoutManager.getDecoratedMeasuredHeight(bottom_v) + layoutManager.getDecoratedBottom(bottom_v) - recyclerView.getHeight();
                }

            }
            return offset;
        }
}
