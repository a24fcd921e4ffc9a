/*
 * Links HomeworkReportActivity's seven fields to views under the source and sends taps on the
 * details button to gotoDetails. A missing view or wrong type throws an exception naming the
 * field. unbind nulls every bound field, removes the one listener, and throws if called again.
 */
package com.valvotro.ewt360.homework.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.widget.CircleScoreView;
import com.valvotro.ewt360.homework.widget.ExpandRecyclerView;

public class HomeworkReportActivity_ViewBinding implements Unbinder {

  private HomeworkReportActivity target;

  /**
   * Kept so unbind can remove its click listener.
   */
  private View detailsView;

  @UiThread
  public HomeworkReportActivity_ViewBinding(final HomeworkReportActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvHomeworkName = Utils.findRequiredViewAsType(source, R.id.tv_name_homework_report, "field 'tvHomeworkName'", TextView.class);
    target.scoreView = Utils.findRequiredViewAsType(source, R.id.csv_homework_report, "field 'scoreView'", CircleScoreView.class);
    target.tvSubmitTime = Utils.findRequiredViewAsType(source, R.id.tv_time_homework_report, "field 'tvSubmitTime'", TextView.class);
    target.tvSpendTime = Utils.findRequiredViewAsType(source, R.id.tv_spend_time_homework_report, "field 'tvSpendTime'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.erv_homework_report, "field 'recyclerView'", ExpandRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_details_homework_report, "field 'btnGotoDetails' and method 'gotoDetails'");
    target.btnGotoDetails = Utils.castView(view, R.id.btn_details_homework_report, "field 'btnGotoDetails'", Button.class);
    detailsView = view;
    // Debounced, so fast repeated taps call gotoDetails once and do not start the answer card
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.gotoDetails();
      }
    });
  }

  /**
   * Clearing target first makes a repeated call fail at once instead of touching views that are
   * already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeworkReportActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvTitle = null;
    target.tvHomeworkName = null;
    target.scoreView = null;
    target.tvSubmitTime = null;
    target.tvSpendTime = null;
    target.recyclerView = null;
    target.btnGotoDetails = null;

    detailsView.setOnClickListener(null);
    detailsView = null;
  }
}
