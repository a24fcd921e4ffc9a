/*
 * Connects a KnowledgeListFragment to its views by id. The constructor assigns the sliding strip,
 * the smooth list view, the progress layout and the empty-state view, and unbind sets them back to
 * null. No listeners are attached here, and a second unbind call throws because the target is
 * already cleared.
 */
package com.valvotro.ewt360.questionbank.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.smoothlistview.SmoothListView;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.widget.HorizontalSlidingStrip;

public class KnowledgeListFragment_ViewBinding implements Unbinder {
  private KnowledgeListFragment target;

  @UiThread
  public KnowledgeListFragment_ViewBinding(KnowledgeListFragment target, View source) {
    this.target = target;

    target.slidingStrip = Utils.findRequiredViewAsType(source, R.id.sliding_strip, "field 'slidingStrip'", HorizontalSlidingStrip.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", SmoothListView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
    // Looked up without a type cast because the field is a plain View.
    target.noStudyRecord = Utils.findRequiredView(source, R.id.no_study_record, "field 'noStudyRecord'");
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidingStrip = null;
    target.listview = null;
    target.mProgressLayout = null;
    target.noStudyRecord = null;
  }
}
