/*
 * Looks up the title, province, subject grid, rank field, submit button and progress layout of a
 * ConfirmVoluntaryInfoActivity in a root view and stores them in its fields. Taps on the submit
 * button go to onViewClicked. unbind clears the fields and the listener and throws if called
 * twice.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;

public class ConfirmVoluntaryInfoActivity_ViewBinding implements Unbinder {
  private ConfirmVoluntaryInfoActivity target;

  /**
   * Holds the submit button so unbind can remove its listener.
   */
  private View sourceView;

  @UiThread
  public ConfirmVoluntaryInfoActivity_ViewBinding(ConfirmVoluntaryInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the id is missing or the view has another
    // type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'mTvProvince'", TextView.class);
    target.mGvSubject = Utils.findRequiredViewAsType(source, R.id.gv_subject, "field 'mGvSubject'", GridView.class);
    target.mEtRank = Utils.findRequiredViewAsType(source, R.id.et_rank, "field 'mEtRank'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    sourceView = view;
    // Debouncing means a fast double tap validates and opens the confirm dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked takes no arguments, so the tapped view is not passed on.
        target.onViewClicked();
      }
    });
    // The progress layout is bound last but before any callback can use it, since the constructor
    // finishes before the activity runs its init hooks.
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmVoluntaryInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the null check above.
    this.target = null;

    target.mTitle = null;
    target.mTvProvince = null;
    target.mGvSubject = null;
    target.mEtRank = null;
    target.mTvSubmit = null;
    target.mProgressLayout = null;

    // Removing the listener drops the button's reference to the activity.
    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
