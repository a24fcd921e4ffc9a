/*
 * Wires an ExamWebFragment to its inflated layout. The constructor looks up the web view, the
 * error text, the no-network panel and the progress layout by id and stores them in the fragment's
 * fields. It also sends clicks on the reload button to onViewClicked. unbind reverses this and can
 * succeed only once per instance, because it clears the target and throws on a second call.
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
import com.valvotro.commom.ui.widget.ProgressWebView;
import com.valvotro.ewt360.questionbank.R;

public class ExamWebFragment_ViewBinding implements Unbinder {
  private ExamWebFragment target;

  /**
   * Kept so unbind can detach the listener from the reload button after the fragment's fields are
   * cleared.
   */
  private View reloadView;

  @UiThread
  public ExamWebFragment_ViewBinding(final ExamWebFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, so a layout missing one
    // of these views fails here rather than later with a null field.
    target.progressWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'progressWebView'", ProgressWebView.class);
    target.errortext = Utils.findRequiredViewAsType(source, R.id.errortext, "field 'errortext'", TextView.class);
    target.viewNoNet = Utils.findRequiredViewAsType(source, R.id.view_no_net, "field 'viewNoNet'", LinearLayout.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_reload, "method 'onViewClicked'");
    reloadView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so a double tap
    // triggers one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamWebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressWebView = null;
    target.errortext = null;
    target.viewNoNet = null;
    target.progressLayout = null;

    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
