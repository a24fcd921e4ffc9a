/*
 * Receives each drag step from ItemMoveCallback with both holders and their adapter positions.
 */
package com.valvotro.ewt360.career.widget.drag;

import android.support.v7.widget.RecyclerView;

/**
 * item移动监听接口
 */


public interface OnItemMoveListener {

    void onMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder, int fromPosition, int toPosition);
}
