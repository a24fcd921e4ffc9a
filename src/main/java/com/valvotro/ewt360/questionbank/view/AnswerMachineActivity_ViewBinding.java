/*
 * Binds the activity's view fields: each required view is looked up by ID and cast to its field's
 * type. The back, answer-sheet and report buttons get debounced click listeners that all call
 * onViewClicked. The three clickable views are also kept here, so unbind can remove their
 * listeners after it has cleared the activity's view fields. Calling unbind a second time throws
 * because the target is already null.
 */
package com.valvotro.ewt360.questionbank.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.widget.TimerView;

public class AnswerMachineActivity_ViewBinding implements Unbinder {
  private AnswerMachineActivity target;

  private View viewTitleBack;

  private View viewAnswerSheet;

  private View viewErrorReport;

  @UiThread
  public AnswerMachineActivity_ViewBinding(final AnswerMachineActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the ID is missing from the layout. The description string names
    // the field and method so the failure points at this binding.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.title_back, "field 'mBack'", ImageView.class);
    viewTitleBack = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled and
    // the main thread has moved on, so a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTimerView = Utils.findRequiredViewAsType(source, R.id.exam_timer_view, "field 'mTimerView'", TimerView.class);
    target.mCurrExamIndex = Utils.findRequiredViewAsType(source, R.id.curr_exam_index, "field 'mCurrExamIndex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.answer_sheet, "field 'mAnswerSheet' and method 'onViewClicked'");
    target.mAnswerSheet = Utils.castView(view, R.id.answer_sheet, "field 'mAnswerSheet'", ImageView.class);
    viewAnswerSheet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", RelativeLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.error_report, "field 'mErrorReport' and method 'onViewClicked'");
    target.mErrorReport = Utils.castView(view, R.id.error_report, "field 'mErrorReport'", ImageView.class);
    viewErrorReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerMachineActivity target = this.target;
    // target is cleared first, so a second unbind throws here instead of nulling the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTimerView = null;
    target.mCurrExamIndex = null;
    target.mAnswerSheet = null;
    target.mTitleBar = null;
    target.mViewpager = null;
    target.mErrorReport = null;

    // The listeners are removed through the stored views because the activity's fields are already
    // null at this point.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewAnswerSheet.setOnClickListener(null);
    viewAnswerSheet = null;
    viewErrorReport.setOnClickListener(null);
    viewErrorReport = null;
  }
}
