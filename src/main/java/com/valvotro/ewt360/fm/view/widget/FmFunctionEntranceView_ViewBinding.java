/*
 * Looks up the content_line LinearLayout inside a source view, stores it in the target's
 * contentLine field, and clears that field again on unbind, after which the binding cannot be
 * reused.
 */
package com.valvotro.ewt360.fm.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.fm.R;

/**
 * Binding for FmFunctionEntranceView: the content_line container of fm_function_entrance_view.
 */
public class FmFunctionEntranceView_ViewBinding implements Unbinder {
  private FmFunctionEntranceView target;

  @UiThread
  public FmFunctionEntranceView_ViewBinding(FmFunctionEntranceView target) {
    // The view itself is the source searched for content_line.
    this(target, target);
  }

  /**
   * UI thread only. A missing content_line throws.
   */
  @UiThread
  public FmFunctionEntranceView_ViewBinding(FmFunctionEntranceView target, View source) {
    this.target = target;

    target.contentLine = Utils.findRequiredViewAsType(source, R.id.content_line, "field 'contentLine'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FmFunctionEntranceView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above and throw.
    this.target = null;

    target.contentLine = null;
  }
}
