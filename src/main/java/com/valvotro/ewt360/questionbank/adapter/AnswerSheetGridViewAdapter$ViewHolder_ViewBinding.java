/*
 * Binds the single text cell of an answer-sheet grid item into
 * AnswerSheetGridViewAdapter.ViewHolder and routes its clicks to ViewHolder.onClick. The clicked
 * view is kept so unbind can remove the listener as well as clear the field.
 */
package com.valvotro.ewt360.questionbank.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.questionbank.R;

public class AnswerSheetGridViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AnswerSheetGridViewAdapter.ViewHolder target;

  private View clickView;

  @UiThread
  public AnswerSheetGridViewAdapter$ViewHolder_ViewBinding(final AnswerSheetGridViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text, "field 'text' and method 'onClick'");
    target.text = Utils.castView(view, R.id.text, "field 'text'", TextView.class);
    clickView = view;
    // The debouncing listener ignores further clicks that arrive before the first one has been
    // handled, so a quick double tap calls onClick only once.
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
    AnswerSheetGridViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;

    // Removing the listener drops the click path that leads to the holder through the captured
    // target.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
