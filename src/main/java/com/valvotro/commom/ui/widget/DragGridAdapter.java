package com.valvotro.commom.ui.widget;

/**
 * The adapter side of {@link DragGridView}: moves a dragged item and hides the cell under the
 * drag shadow.
 */
public interface DragGridAdapter {
    /** Moves the item at oldPosition to newPosition. */
    void moveItem(int oldPosition, int newPosition);

    /** Hides the item at position while it is dragged; AdapterView.INVALID_POSITION shows all. */
    void setHidePosition(int position);
}
