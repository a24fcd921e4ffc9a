/*
 * The callback MenuAdapter invokes with the tapped row's MenuItem2.
 */
package com.valvotro.ewt360.career.widget.bottommenu;

public interface OnMenuItemClickListener {
    void onItemClick(MenuItem2 item);
}
