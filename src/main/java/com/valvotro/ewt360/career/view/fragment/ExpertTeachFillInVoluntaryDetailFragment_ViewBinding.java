/*
 * Binds the progress layout and the auto-loading list of ExpertTeachFillInVoluntaryDetailFragment
 * from its inflated view tree, and nulls both fields on unbind. The source must be the fragment's
 * root view so that both ids resolve. Unbind works once and throws on a second call, since it
 * clears its target reference before the fields.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;

public class ExpertTeachFillInVoluntaryDetailFragment_ViewBinding implements Unbinder {
  private ExpertTeachFillInVoluntaryDetailFragment target;

  @UiThread
  public ExpertTeachFillInVoluntaryDetailFragment_ViewBinding(
      ExpertTeachFillInVoluntaryDetailFragment target, View source) {
    this.target = target;

    // Each lookup carries the field name, so a missing or wrongly typed view reports which binding
    // failed.
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.pl_my_expect_teach_detail, "field 'mProgressLayout'", ProgressLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_expert, "field 'mListView'", AutoLoadListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertTeachFillInVoluntaryDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressLayout = null;
    target.mListView = null;
  }
}
