/*
 * Gives every RecyclerView item the same gap below it, sized by the constructor value, and leaves
 * the other offsets as the superclass sets them.
 */
package com.valvotro.ewt360.career.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BottomSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixel height written to the bottom offset of each item.
     */
    int spacing;

    public BottomSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = spacing; // item bottom
    }

}
