/*
 * Binds the editor and title views of InputDataFragment, and routes clicks on its finish and back
 * views to the fragment's single onClick, which tells them apart by view id. Each clickable view
 * is kept in a field so unbind can remove its listener. Unbind also nulls the fragment's view
 * fields, and a second call throws.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ClearEditText;
import com.valvotro.ewt360.career.R;

public class InputDataFragment_ViewBinding implements Unbinder {
  private InputDataFragment target;

  private View tvFinishView;

  private View backView;

  @UiThread
  public InputDataFragment_ViewBinding(final InputDataFragment target, View source) {
    this.target = target;

    View view;
    target.mTextEdit = Utils.findRequiredViewAsType(source, R.id.editdata, "field 'mTextEdit'", ClearEditText.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTextTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onClick'");
    tvFinishView = view;
    // Debouncing ignores a rapid second tap, so a quick double tap on finish does not post the
    // value or start the rank request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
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
    InputDataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before anything else, so a repeated unbind fails at the
    // check above instead of running the cleanup again.
    this.target = null;

    target.mTextEdit = null;
    target.mTextTitle = null;

    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
