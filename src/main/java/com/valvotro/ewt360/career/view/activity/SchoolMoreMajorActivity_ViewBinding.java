/*
 * Attaches SchoolMoreMajorActivity's view fields and click handler to the views under a given
 * root, and undoes it in unbind. The constructor looks up each id as required, so a missing view
 * or wrong type fails at bind time. Clicks on the count badge and the back button each go through
 * a debouncing listener to the activity's single onClick, which tells them apart by id. unbind can
 * run once: it nulls the fields and detaches both listeners.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.refresh.RefRecyclerView;
import com.valvotro.ewt360.career.R;

public class SchoolMoreMajorActivity_ViewBinding implements Unbinder {
  private SchoolMoreMajorActivity target;

  private View numLineBgView;

  private View backView;

  @UiThread
  public SchoolMoreMajorActivity_ViewBinding(final SchoolMoreMajorActivity target, View source) {
    this.target = target;

    View view;
    target.num_textview = Utils.findRequiredViewAsType(source, R.id.num_textview, "field 'num_textview'", TextView.class);
    // The badge is looked up once as a plain View so the same instance can be cast into num_line
    // and also receive the click listener.
    view = Utils.findRequiredView(source, R.id.num_line_bg, "field 'num_line' and method 'onClick'");
    target.num_line = Utils.castView(view, R.id.num_line_bg, "field 'num_line'", LinearLayout.class);
    // Kept only so unbind can remove the listener later.
    numLineBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.num_textview1 = Utils.findRequiredViewAsType(source, R.id.num_textview1, "field 'num_textview1'", TextView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.pl_my_intention, "field 'mProgressLayout'", ProgressLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerview'", RefRecyclerView.class);
    // The back button has no field in the activity, only the click handler, so backView is kept
    // solely for unbind.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolMoreMajorActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.num_textview = null;
    target.num_line = null;
    target.num_textview1 = null;
    target.mProgressLayout = null;
    target.mTitle = null;
    target.mRecyclerview = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listeners.
    numLineBgView.setOnClickListener(null);
    numLineBgView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
