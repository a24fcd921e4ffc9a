// Stand-in for FlycoTabLayout (com.flyco.tablayout.listener.OnTabSelectListener, not served by any registry):
// told when a tab is tapped, with a tap on the current tab told apart.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
