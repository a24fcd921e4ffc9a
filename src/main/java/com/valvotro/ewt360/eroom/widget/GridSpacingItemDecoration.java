/*
 * Supplies per-item offsets for a RecyclerView grid, worked out from each item's adapter position
 * and a fixed span count: outer columns lose their outer side spacing, and the first row gets its
 * own bottom spacing.
 */
package com.valvotro.ewt360.eroom.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int topSpacing;
    private int bottomSpacing;
    private int leftSpacing;
    private int rightSpacing;
    private int spanCount;

    public GridSpacingItemDecoration(int topSpacing,int bottomSpacing, int leftSpacing, int rightSpacing, int spanCount) {
        this.topSpacing = topSpacing;
        this.bottomSpacing = bottomSpacing;
        this.leftSpacing = leftSpacing;
        this.rightSpacing = rightSpacing;
        this.spanCount = spanCount;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top =topSpacing;
        // Row and column come from the adapter position alone, and spanCount must be non-zero
        // because the helpers take a modulo. With spanCount 3, position 5 gives 5 % 3 = 2, the
        // last column, so right is 0.
        int position = parent.getChildAdapterPosition(view);
        if (isFirstColumn(position)) {
            outRect.left = 0;
        } else {
            outRect.left = leftSpacing;
        }
        if (isLastColumn(position)) {
            outRect.right = 0;
        } else {
            outRect.right = rightSpacing;
        }

        if (isFirstRow(position)) {
            outRect.bottom = bottomSpacing;
        } else {
            // Every row after the first gets this fixed bottom value instead of bottomSpacing.
            outRect.bottom = 19;
        }
    }

    boolean isLastColumn(int position) {
        return position % spanCount == spanCount - 1;
    }


    boolean isFirstRow(int position) {
        return position < spanCount;
    }

    boolean isFirstColumn(int position) {
        return position % spanCount == 0;
    }
}
