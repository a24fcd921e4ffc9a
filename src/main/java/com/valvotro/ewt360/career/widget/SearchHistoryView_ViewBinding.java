/*
 * Connects SearchHistoryView's annotated fields and its click handler to views in the inflated
 * layout, and undoes this in unbind. The constructor looks up every required view and assigns it
 * into the target's package-visible fields. The clear view is also kept here so its listener can
 * be removed later. unbind may run only once.
 */
package com.valvotro.ewt360.career.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class SearchHistoryView_ViewBinding implements Unbinder {
  private SearchHistoryView target;

  private View viewSearchHistoryClear;

  @UiThread
  public SearchHistoryView_ViewBinding(final SearchHistoryView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given field and method description if the id is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.search_history_clear, "field 'mSearchHistoryClear' and method 'onClick'");
    target.mSearchHistoryClear = Utils.castView(view, R.id.search_history_clear, "field 'mSearchHistoryClear'", LinearLayout.class);
    // Kept so unbind can detach the click listener after the target's fields are nulled.
    viewSearchHistoryClear = view;
    // DebouncingOnClickListener ignores rapid repeat taps and forwards only one to the target's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSearchHistoryTitle = Utils.findRequiredViewAsType(source, R.id.search_history_title, "field 'mSearchHistoryTitle'", RelativeLayout.class);
    target.mSearchHistoryAutoBreakView = Utils.findRequiredViewAsType(source, R.id.search_history_auto_break_view, "field 'mSearchHistoryAutoBreakView'", LabelAutoLineBreakView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryView target = this.target;
    // A second unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchHistoryClear = null;
    target.mSearchHistoryTitle = null;
    target.mSearchHistoryAutoBreakView = null;

    // Removes the listener so the view no longer holds a reference back to the target.
    viewSearchHistoryClear.setOnClickListener(null);
    viewSearchHistoryClear = null;
  }
}
