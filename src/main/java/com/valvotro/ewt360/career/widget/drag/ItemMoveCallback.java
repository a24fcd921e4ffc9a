package com.valvotro.ewt360.career.widget.drag;

import android.support.v7.widget.RecyclerView;

public class ItemMoveCallback extends android.support.v7.widget.a.a_2.a_3 {

    private OnItemMoveListener moveListener;

    /**
     * Defaults to true; setLongPressDragEnabled switches it, and a() returns it.
     */
    private boolean longPressDragEnabled = true;

    public ItemMoveCallback(OnItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public int a(RecyclerView recyclerView, RecyclerView.r viewHolder) {
        return b(3, 4);
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.r srcHolder, RecyclerView.r targetHolder) {

        // Every move goes to the listener and is always reported as accepted. The listener from
        // the constructor must not be null.
        moveListener.onMove(srcHolder, targetHolder, srcHolder.f(), targetHolder.f());
        return true;
    }

    @Override
    public void a(RecyclerView.r viewHolder, int direction) {

    }

    @Override
    public boolean a() {
        return longPressDragEnabled;
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    @Override
    public boolean b() {
        return false;
    }

}
