/*
 * Links SearchHistoryView's three view fields to the views with matching ids. Clicks on the clear
 * view go to the view's onClick through a DebouncingOnClickListener, which suppresses rapid repeat
 * clicks. unbind clears the fields and detaches that listener, and may run only once.
 */
package com.valvotro.ewt360.eroom.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class SearchHistoryView_ViewBinding implements Unbinder {
  private SearchHistoryView target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View clearView;

  @UiThread
  public SearchHistoryView_ViewBinding(final SearchHistoryView target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click wiring; castView then checks that the view is
    // a LinearLayout.
    view = Utils.findRequiredView(source, R.id.search_history_clear, "field 'mSearchHistoryClear' and method 'onClick'");
    target.mSearchHistoryClear = Utils.castView(view, R.id.search_history_clear, "field 'mSearchHistoryClear'", LinearLayout.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mSearchHistoryTitle = Utils.findRequiredViewAsType(source, R.id.search_history_title, "field 'mSearchHistoryTitle'", RelativeLayout.class);
    target.mSearchHistoryAutoBreakView = Utils.findRequiredViewAsType(source, R.id.search_history_auto_break_view, "field 'mSearchHistoryAutoBreakView'", LabelAutoLineBreakView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second unbind throw.
    this.target = null;

    target.mSearchHistoryClear = null;
    target.mSearchHistoryTitle = null;
    target.mSearchHistoryAutoBreakView = null;

    // Removing the listener drops the reference to target that the anonymous listener held.
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
