/*
 * Hooks that popup content implements to learn when ExpandTabView shows or hides it.
 */
package com.valvotro.ewt360.career.widget.expandlistview;

public interface ExpandChild {
	public void onShow();
	public void onHide();
}
