/*
 * Binds the error report dialog's view fields to views in the inflated root and routes clicks on
 * the close icon and on submit to its onViewClicked. The constructor looks up every view and
 * attaches the click listeners, and unbind reverses this by nulling the fields and detaching the
 * listeners. unbind may be called only once per binding.
 */
package com.valvotro.ewt360.questionbank.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valvotro.ewt360.questionbank.R;

public class ErrorReportDialog_ViewBinding implements Unbinder {
  private ErrorReportDialog target;

  private View closeIvView;
  private View submitView;

  @UiThread
  public ErrorReportDialog_ViewBinding(final ErrorReportDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout, with a message that names the field and method.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'onViewClicked'");
    // Checks that the found view has the expected type before assigning it.
    target.closeIv = butterknife.internal.Utils.castView(view, R.id.close_iv, "field 'closeIv'", ImageView.class);
    closeIvView = view;
    // A debouncing listener drops rapid repeat clicks, so one tap yields one onViewClicked call.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.gradview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.gradview, "field 'gradview'", GridView.class);
    target.errorContentEt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.error_content_et, "field 'errorContentEt'", EditText.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = butterknife.internal.Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorReportDialog target = this.target;
    // A second unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeIv = null;
    target.titleTv = null;
    target.gradview = null;
    target.errorContentEt = null;
    target.submit = null;

    // Removing the listeners stops the views from keeping the dialog reachable after unbinding.
    closeIvView.setOnClickListener(null);
    closeIvView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
