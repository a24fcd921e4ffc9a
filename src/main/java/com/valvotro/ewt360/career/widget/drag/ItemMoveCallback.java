/*
 * Configures an ItemTouchHelper so that items can be dragged but not swiped. Each drag step is
 * forwarded to an OnItemMoveListener with both holders and their current adapter positions.
 * Long-press dragging follows longPressDragEnabled.
 */
package com.valvotro.ewt360.career.widget.drag;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemMoveCallback extends ItemTouchHelper.Callback {

    private OnItemMoveListener moveListener;

    /**
     * Defaults to true; setLongPressDragEnabled switches it, and isLongPressDragEnabled() returns it.
     */
    private boolean longPressDragEnabled = true;

    public ItemMoveCallback(OnItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The first mask gives the drag directions and the second the swipe directions. User
        // swipes still never start, because isItemViewSwipeEnabled returns false.
        return makeMovementFlags(3, 4);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {

        moveListener.onMove(srcHolder, targetHolder, srcHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
        // Returning true tells the helper the move happened, whatever the listener did with it.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

}
