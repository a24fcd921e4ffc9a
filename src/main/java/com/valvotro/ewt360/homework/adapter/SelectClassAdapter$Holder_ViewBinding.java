/*
 * Connects a SelectClassAdapter.Holder to its class-name text view and routes clicks on that view
 * to the holder's onclick method. The click listener filters rapid repeat taps before calling
 * onclick. unbind clears the field, removes the listener so the view stops calling into the
 * holder, and may run only once.
 */
package com.valvotro.ewt360.homework.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.homework.R;

public class SelectClassAdapter$Holder_ViewBinding implements Unbinder {
  private SelectClassAdapter.Holder target;

  private View clickView;

  @UiThread
  public SelectClassAdapter$Holder_ViewBinding(final SelectClassAdapter.Holder target,
      View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.tv_select_class_name, "field 'selectClassNameTextView' and method 'onclick'");
    target.selectClassNameTextView = Utils.castView(view, R.id.tv_select_class_name, "field 'selectClassNameTextView'", TextView.class);
    // Kept so unbind can detach the listener from the same view.
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectClassAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectClassNameTextView = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
