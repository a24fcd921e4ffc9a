/*
 * Wires a CareerSwitchView to its inflated layout. The constructor finds six required child views
 * in source, casts each to TextView and stores it in the matching target field. Each view also
 * gets a debouncing click listener that forwards to target.onClick. The views are kept in this
 * object's own fields so that unbind, which may run only once, can detach those listeners and drop
 * every reference.
 */
package com.valvotro.ewt360.career.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class CareerSwitchView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is what marks the binding as
   * already released.
   */
  private CareerSwitchView target;

  /**
   * These six fields keep the views that got listeners, because unbind still needs them after the
   * target fields have been cleared.
   */
  private View step1View;
  private View step2View;
  private View step3View;
  private View smallStep1View;
  private View smallStep2View;
  private View smallStep3View;

  @UiThread
  public CareerSwitchView_ViewBinding(final CareerSwitchView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and castView throws if the view is
    // not a TextView; the quoted string names the field in that error message.
    view = Utils.findRequiredView(source, R.id.step1_textview, "field 'stepTextview1' and method 'onClick'");
    target.stepTextview1 = Utils.castView(view, R.id.step1_textview, "field 'stepTextview1'", TextView.class);
    step1View = view;
      // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so
      // target.onClick runs once per burst; all six views share that one handler and pass it the
      // clicked view unchanged.
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.onClick(v);
          }
      });
    view = Utils.findRequiredView(source, R.id.step2_textview, "field 'stepTextview2' and method 'onClick'");
    target.stepTextview2 = Utils.castView(view, R.id.step2_textview, "field 'stepTextview2'", TextView.class);
    step2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.onClick(v);
          }
      });
    view = Utils.findRequiredView(source, R.id.step3_textview, "field 'stepTextview3' and method 'onClick'");
    target.stepTextview3 = Utils.castView(view, R.id.step3_textview, "field 'stepTextview3'", TextView.class);
    step3View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.onClick(v);
          }
      });
    view = Utils.findRequiredView(source, R.id.step1_small, "field 'currentStepLine1' and method 'onClick'");
    target.currentStepLine1 = Utils.castView(view, R.id.step1_small, "field 'currentStepLine1'", TextView.class);
    smallStep1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.onClick(v);
          }
      });
    view = Utils.findRequiredView(source, R.id.step2_small, "field 'currentStepLine2' and method 'onClick'");
    target.currentStepLine2 = Utils.castView(view, R.id.step2_small, "field 'currentStepLine2'", TextView.class);
    smallStep2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.onClick(v);
          }
      });
    view = Utils.findRequiredView(source, R.id.step3_small, "field 'currentStepLine3' and method 'onClick'");
    target.currentStepLine3 = Utils.castView(view, R.id.step3_small, "field 'currentStepLine3'", TextView.class);
    smallStep3View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.onClick(v);
          }
      });
  }

  @CallSuper
  @Override
  public void unbind() {
    CareerSwitchView target = this.target;
    // A second unbind call finds a null target here and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stepTextview1 = null;
    target.stepTextview2 = null;
    target.stepTextview3 = null;
    target.currentStepLine1 = null;
    target.currentStepLine2 = null;
    target.currentStepLine3 = null;

    // Each listener is removed before its reference is dropped, so a view that outlives this
    // binding can no longer call into the released target.
    step1View.setOnClickListener(null);
    step1View = null;
    step2View.setOnClickListener(null);
    step2View = null;
    step3View.setOnClickListener(null);
    step3View = null;
    smallStep1View.setOnClickListener(null);
    smallStep1View = null;
    smallStep2View.setOnClickListener(null);
    smallStep2View = null;
    smallStep3View.setOnClickListener(null);
    smallStep3View = null;
  }
}
