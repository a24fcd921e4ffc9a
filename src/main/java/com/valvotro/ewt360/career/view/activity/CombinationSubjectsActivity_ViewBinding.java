/*
 * Looks up the views of a CombinationSubjectsActivity inside a given root view, stores them in the
 * activity's fields and routes clicks on the submit view to the activity's onClick. unbind undoes
 * all of this and may run only once, because a second call finds no target and throws. The
 * constructor must run before the activity reads any of these fields.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.widget.CustomGridView;

public class CombinationSubjectsActivity_ViewBinding implements Unbinder {
  private CombinationSubjectsActivity target;

  /**
   * Holds the submit view so that unbind can remove the click listener installed on it.
   */
  private View sourceView;

  @UiThread
  public CombinationSubjectsActivity_ViewBinding(CombinationSubjectsActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent or the view has another type, and the
    // quoted text names the field in the message, so a layout mismatch fails here instead of
    // leaving a null field.
    target.mCustomGridView = Utils.findRequiredViewAsType(source, R.id.gv_subject, "field 'mCustomGridView'", CustomGridView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = Utils.castView(view, R.id.tv_submit, "field 'mSubmit'", TextView.class);
    sourceView = view;
    // The debouncing listener drops a repeated tap that arrives before the previous one is
    // handled, so fast double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mKemuLine = Utils.findRequiredViewAsType(source, R.id.kemu_zuhe_line, "field 'mKemuLine'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTopLine = Utils.findRequiredViewAsType(source, R.id.top_line, "field 'mTopLine'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CombinationSubjectsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes a second unbind fail at the check above.
    this.target = null;

    target.mCustomGridView = null;
    target.mSubmit = null;
    target.mKemuLine = null;
    target.listView = null;
    target.mTitle = null;
    target.mTopLine = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the view no
    // longer holds it.
    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
