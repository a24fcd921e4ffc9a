/*
 * Connects AnswerRecordActivity's view fields and back button to the inflated layout and later
 * releases them. The constructor looks up each required view by id, casts it to the field's type,
 * and routes back-button clicks to onViewClicked. unbind clears those fields and the listener, and
 * it may run only once.
 */
package com.valvotro.ewt360.questionbank.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.smoothlistview.SmoothListView;
import com.valvotro.ewt360.questionbank.R;

public class AnswerRecordActivity_ViewBinding implements Unbinder {
  private AnswerRecordActivity target;

  /**
   * Kept so that unbind can detach its click listener.
   */
  private View titleBackView;

  @UiThread
  public AnswerRecordActivity_ViewBinding(final AnswerRecordActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the id is missing from the layout or the
    // view has a different type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", SmoothListView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
    target.noRecordLayout = Utils.findRequiredViewAsType(source, R.id.no_record_layout, "field 'noRecordLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    titleBackView = view;
    // Debouncing drops a repeat click that arrives before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerRecordActivity target = this.target;
    // A second unbind is rejected, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listview = null;
    target.mProgressLayout = null;
    target.noRecordLayout = null;

    // Removing the listener stops the view from referring back to the activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
