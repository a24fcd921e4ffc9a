/*
 * Spaces items in a RecyclerView grid evenly. Each item's column is worked out from its adapter
 * position. The horizontal gap is split between neighbouring columns, so every column gets the
 * same total inset. includeEdge chooses whether gaps also sit on the outer left, right, top and
 * bottom edges or only between items.
 */
package com.valvotro.ewt360.career.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // Column index from 0 to spanCount - 1; with spanCount 3, position 7 gives column 1.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Integer division runs as (column * spacing) / spanCount; with spanCount 3 and
            // spacing 30, columns 0, 1, 2 get left/right 30/10, 20/20, 10/30, so outer edges get a
            // full gap and inner gaps add up to 30.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Same split without outer edges: spanCount 3 and spacing 30 give left/right 0/20,
            // 10/10, 20/0 for columns 0, 1, 2.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
            // Only rows after the first get a top gap, so the grid has no space above its first
            // row.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
