/*
 * Binds ExamLibMainActivity's nine view fields to the inflated layout. Clicks from the back
 * button, the wrong-answer area and the record-count area all go to onViewClicked. Every lookup is
 * required, so a layout lacking any of these ids fails at bind time. The three clickable views are
 * kept in fields so that unbind can remove their listeners; unbind also nulls the nine fields and
 * may run only once.
 */
package com.valvotro.ewt360.questionbank.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.questionbank.R;

public class ExamLibMainActivity_ViewBinding implements Unbinder {
  private ExamLibMainActivity target;

  /**
   * This and the next two views are kept only so unbind can detach their listeners.
   */
  private View titleBackView;

  private View errorAnswersView;

  private View answerTimesView;

  @UiThread
  public ExamLibMainActivity_ViewBinding(final ExamLibMainActivity target, View source) {
    this.target = target;

    View view;
    // Back is both a field and a click target, so one lookup feeds both the cast and the listener.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    titleBackView = view;
    // Debouncing drops a repeat click that arrives before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.answerTimes = Utils.findRequiredViewAsType(source, R.id.answer_times, "field 'answerTimes'", TextView.class);
    target.answerInfoLayout = Utils.findRequiredViewAsType(source, R.id.answer_info_layout, "field 'answerInfoLayout'", RelativeLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
    // titleBar is declared as a plain View, so no type check is applied.
    target.titleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.errorAnswers = Utils.findRequiredViewAsType(source, R.id.error_answers, "field 'errorAnswers'", TextView.class);
    // The two info areas are click targets only and have no field on the activity.
    view = Utils.findRequiredView(source, R.id.error_answers_layout, "method 'onViewClicked'");
    errorAnswersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.answer_times_layout, "method 'onViewClicked'");
    answerTimesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamLibMainActivity target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.title = null;
    target.answerTimes = null;
    target.answerInfoLayout = null;
    target.mProgressLayout = null;
    target.titleBar = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.errorAnswers = null;

    // Listeners are removed so the views stop referring to the activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    errorAnswersView.setOnClickListener(null);
    errorAnswersView = null;
    answerTimesView.setOnClickListener(null);
    answerTimesView = null;
  }
}
