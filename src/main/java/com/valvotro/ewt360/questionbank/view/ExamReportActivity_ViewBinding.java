/*
 * Connects ExamReportActivity's bound fields to views found in the inflated layout and sends
 * clicks on the back, analysis and continue views to its onViewClicked. The constructor must run
 * before the activity uses these fields. unbind reverses it once, clearing every field and the
 * three click listeners, and throws if it is called again.
 */
package com.valvotro.ewt360.questionbank.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.widget.CircleProgressView;

public class ExamReportActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ExamReportActivity target;

  /**
   * The three clickable views are kept so that unbind can detach their listeners.
   */
  private View titleBackView;

  private View lookOverAnalysisView;

  private View continueExamView;

  @UiThread
  public ExamReportActivity_ViewBinding(final ExamReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    titleBackView = view;
    // ButterKnife's debouncing listener drops clicks that arrive too soon after an accepted one,
    // so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.knowledgeName = Utils.findRequiredViewAsType(source, R.id.knowledge_name, "field 'knowledgeName'", TextView.class);
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'circleProgress'", CircleProgressView.class);
    target.castTime = Utils.findRequiredViewAsType(source, R.id.cast_time, "field 'castTime'", TextView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.look_over_analysis, "field 'lookOverAnalysis' and method 'onViewClicked'");
    target.lookOverAnalysis = Utils.castView(view, R.id.look_over_analysis, "field 'lookOverAnalysis'", TextView.class);
    lookOverAnalysisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_exam, "field 'continueExam' and method 'onViewClicked'");
    target.continueExam = Utils.castView(view, R.id.continue_exam, "field 'continueExam'", TextView.class);
    continueExamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.finishTime = Utils.findRequiredViewAsType(source, R.id.finish_time, "field 'finishTime'", TextView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    // Bound as a plain View because the activity only changes its visibility.
    target.castTimeAndLevelLayout = Utils.findRequiredView(source, R.id.cast_time_and_level_layout, "field 'castTimeAndLevelLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamReportActivity target = this.target;
    // Clearing target first makes any later unbind call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.knowledgeName = null;
    target.circleProgress = null;
    target.castTime = null;
    target.level = null;
    target.gridView = null;
    target.lookOverAnalysis = null;
    target.continueExam = null;
    target.finishTime = null;
    target.mProgressLayout = null;
    target.title = null;
    target.animationView = null;
    target.castTimeAndLevelLayout = null;

    // Listeners are removed so that the views no longer call into the activity after unbinding.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    lookOverAnalysisView.setOnClickListener(null);
    lookOverAnalysisView = null;
    continueExamView.setOnClickListener(null);
    continueExamView = null;
  }
}
