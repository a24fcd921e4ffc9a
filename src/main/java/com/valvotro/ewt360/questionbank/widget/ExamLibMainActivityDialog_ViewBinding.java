/*
 * Binds the three content text fields of the rewards dialog to views in the root and sends clicks
 * on the submit view to onViewClicked. unbind clears the fields, detaches the listener and may run
 * only once.
 */
package com.valvotro.ewt360.questionbank.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valvotro.ewt360.questionbank.R;

public class ExamLibMainActivityDialog_ViewBinding implements Unbinder {
  private ExamLibMainActivityDialog target;

  private View submitView;

  @UiThread
  public ExamLibMainActivityDialog_ViewBinding(final ExamLibMainActivityDialog target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not a TextView.
    target.content1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.content_1, "field 'content1'", TextView.class);
    target.content2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.content_2, "field 'content2'", TextView.class);
    target.content3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.content_3, "field 'content3'", TextView.class);
    // The submit view gets no field; only its click is bound, through a debouncing listener.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamLibMainActivityDialog target = this.target;
    // Throws on a second call because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content1 = null;
    target.content2 = null;
    target.content3 = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
