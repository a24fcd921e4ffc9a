/*
 * Contract for tab content that ExpandTabView clears before switching to another tab.
 */
package com.valvotro.ewt360.ui.view.expandlistview;

public interface Resettable {
    void reset();
}
