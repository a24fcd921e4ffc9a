/*
 * Looks up MainSearchActivity's views by id in the source view and fills its five view fields.
 * Clicks on the cancel view and the title_back view both go to the activity's onclick(View), which
 * tells them apart by id. unbind nulls those fields, removes both click listeners and marks the
 * binding cleared.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ClearEditText;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.widget.SearchHistoryView;

public class MainSearchActivity_ViewBinding implements Unbinder {
  private MainSearchActivity target;

  private View searchCancelView;

  private View titleBackView;

  @UiThread
  public MainSearchActivity_ViewBinding(final MainSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mClSearch = Utils.findRequiredViewAsType(source, R.id.cl_search, "field 'mClSearch'", ClearEditText.class);
    // The cancel view is stored in mSearchCancel and also kept in searchCancelView, so that unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.main_search_cancel, "field 'mSearchCancel' and method 'onclick'");
    target.mSearchCancel = Utils.castView(view, R.id.main_search_cancel, "field 'mSearchCancel'", TextView.class);
    searchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        // The clicked view is passed through so that onclick can compare its id.
        target.onclick(clickView);
      }
    });
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.main_search_layout, "field 'mSearchLayout'", RelativeLayout.class);
    target.mSearchHistoryView = Utils.findRequiredViewAsType(source, R.id.main_search_history_view, "field 'mSearchHistoryView'", SearchHistoryView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.main_search_progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
    // title_back has no field in the activity. It is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onclick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onclick(clickView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainSearchActivity target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClSearch = null;
    target.mSearchCancel = null;
    target.mSearchLayout = null;
    target.mSearchHistoryView = null;
    target.mProgressLayout = null;

    searchCancelView.setOnClickListener(null);
    searchCancelView = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
