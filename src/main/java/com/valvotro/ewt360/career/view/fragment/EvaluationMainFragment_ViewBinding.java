/*
 * Connects EvaluationMainFragment's fields and click handler to a view tree, and can undo that
 * again. The constructor looks up each id in source, casts it and stores it in the fragment's
 * fields. It sends clicks on both test buttons and on the reload button to the fragment's onClick
 * through DebouncingOnClickListener, which drops a repeat click that comes before the first has
 * been handled. unbind reverses all of this, and a second call throws.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class EvaluationMainFragment_ViewBinding implements Unbinder {
  private EvaluationMainFragment target;

  /**
   * The clickable views are kept so that unbind can remove their listeners after the fragment's
   * fields are cleared.
   */
  private View beginEvaluationView;

  private View beginEvaluation1View;

  private View reloadView;

  @UiThread
  public EvaluationMainFragment_ViewBinding(final EvaluationMainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the message names the field
    // and method that need it.
    view = Utils.findRequiredView(source, R.id.begin_evaluation, "field 'mBeginEvaluationBtn' and method 'onClick'");
    target.mBeginEvaluationBtn = Utils.castView(view, R.id.begin_evaluation, "field 'mBeginEvaluationBtn'", Button.class);
    beginEvaluationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.begin_evaluation1, "field 'mBeginEvaluation1' and method 'onClick'");
    target.mBeginEvaluation1 = Utils.castView(view, R.id.begin_evaluation1, "field 'mBeginEvaluation1'", Button.class);
    beginEvaluation1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.timeTextView1 = Utils.findRequiredViewAsType(source, R.id.time_textview, "field 'timeTextView1'", TextView.class);
    target.timeTextView2 = Utils.findRequiredViewAsType(source, R.id.l_time_textview, "field 'timeTextView2'", TextView.class);
    target.view_no_net = Utils.findRequiredViewAsType(source, R.id.view_no_net, "field 'view_no_net'", LinearLayout.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", ImageView.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", ImageView.class);
    // The reload button gets only a listener; the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.bt_reload, "method 'onClick'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationMainFragment target = this.target;
    // A null target means unbind already ran, so calling it twice fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBeginEvaluationBtn = null;
    target.mBeginEvaluation1 = null;
    target.timeTextView1 = null;
    target.timeTextView2 = null;
    target.view_no_net = null;
    target.num = null;
    target.line1 = null;
    target.line2 = null;

    // Removing the listeners stops the views from holding the fragment through target after
    // unbinding.
    beginEvaluationView.setOnClickListener(null);
    beginEvaluationView = null;
    beginEvaluation1View.setOnClickListener(null);
    beginEvaluation1View = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
