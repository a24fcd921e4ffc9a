/*
 * Looks up LiveListActivity's views by id in the source view, stores them in its fields and sends
 * clicks on the back view to its onClick. unbind clears those fields and the listener.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.eroom.R;

public class LiveListActivity_ViewBinding implements Unbinder {
  private LiveListActivity target;

  private View backClickView;

  @UiThread
  public LiveListActivity_ViewBinding(final LiveListActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error message if the view cannot be found or cast.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", TextView.class);
    backClickView = view;
    // Clicks pass through doClick to the activity's no-argument onClick, with rapid repeats
    // filtered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.activity_live_listview, "field 'mListView'", AutoLoadListView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.activity_live_srlayout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveListActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.mListView = null;
    target.mSwipeRefresh = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
