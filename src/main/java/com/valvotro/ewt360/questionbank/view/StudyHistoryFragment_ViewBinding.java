/*
 * Binds the fragment's annotated view fields and its click handler to views found in the inflated
 * layout, and undoes that binding in unbind. The constructor must run before the fragment uses any
 * bound field. unbind clears those fields and the click listener, and it can succeed only once.
 */
package com.valvotro.ewt360.questionbank.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.smoothlistview.SmoothListView;
import com.valvotro.ewt360.questionbank.R;

public class StudyHistoryFragment_ViewBinding implements Unbinder {
  private StudyHistoryFragment target;

  /**
   * Keeps a reference to the clickable view so that unbind can remove the listener from that same
   * view.
   */
  private View viewStudyState;

  @UiThread
  public StudyHistoryFragment_ViewBinding(final StudyHistoryFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout or the view has a different
    // type, so a field is never left silently null.
    target.studyTimeTv = Utils.findRequiredViewAsType(source, R.id.study_time_tv, "field 'studyTimeTv'", TextView.class);
    target.rankTv = Utils.findRequiredViewAsType(source, R.id.rank_tv, "field 'rankTv'", TextView.class);
    // study_state is both a field and the click source, so it is looked up once and used for both.
    view = Utils.findRequiredView(source, R.id.study_state, "field 'studyState' and method 'onClick'");
    target.studyState = Utils.castView(view, R.id.study_state, "field 'studyState'", RelativeLayout.class);
    viewStudyState = view;
    // The debouncing listener ignores a tap that arrives right after another, so a quick double
    // tap opens the rank list only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", SmoothListView.class);
    target.noStudyRecord = Utils.findRequiredViewAsType(source, R.id.no_study_record, "field 'noStudyRecord'", LinearLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyHistoryFragment target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.studyTimeTv = null;
    target.rankTv = null;
    target.studyState = null;
    target.listview = null;
    target.noStudyRecord = null;
    target.mProgressLayout = null;

    viewStudyState.setOnClickListener(null);
    viewStudyState = null;
  }
}
