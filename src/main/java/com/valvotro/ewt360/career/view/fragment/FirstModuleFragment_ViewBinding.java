/*
 * Wires the start_question view of FirstModuleFragment to its onClick through a debouncing
 * listener, and detaches that listener in unbind. The clicked view is kept as startQuestionView so
 * unbind can reach it. A second call to unbind throws.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class FirstModuleFragment_ViewBinding implements Unbinder {
  private FirstModuleFragment target;

  private View startQuestionView;

  @UiThread
  public FirstModuleFragment_ViewBinding(final FirstModuleFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.start_question, "method 'onClick'");
    startQuestionView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not start the
    // evaluation screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    startQuestionView.setOnClickListener(null);
    startQuestionView = null;
  }
}
