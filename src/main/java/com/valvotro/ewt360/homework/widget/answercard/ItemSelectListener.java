/*
 * Callback that item views use to report an option's position and new selected state.
 */
package com.valvotro.ewt360.homework.widget.answercard;

public interface ItemSelectListener {
    void onItemSelected(int itemIndex, boolean selected);
}
