/*
 * Binds CourseScreenView's three fields and routes clicks on the clear text and the submit button
 * to its onClick. It keeps those two views so that unbind can remove their listeners.
 */
package com.valvotro.ewt360.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.R;

public class CourseScreenView_ViewBinding implements Unbinder {
  private CourseScreenView target;

  private View qingchushaixuanView;

  private View submitView;

  @UiThread
  public CourseScreenView_ViewBinding(final CourseScreenView target, View source) {
    this.target = target;

    View view;
    target.content_line = Utils.findRequiredViewAsType(source, R.id.content_line, "field 'content_line'", LinearLayout.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.qingchushaixuan_tv, "field 'mQingchushaixuanTv' and method 'onClick'");
    target.mQingchushaixuanTv = Utils.castView(view, R.id.qingchushaixuan_tv, "field 'mQingchushaixuanTv'", TextView.class);
    qingchushaixuanView = view;
    // ButterKnife's debouncing listener ignores clicks that follow another click too quickly and
    // forwards the rest.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The submit button is looked up only for its listener; it has no field.
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    submitView = view;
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
    CourseScreenView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content_line = null;
    target.progressLayout = null;
    target.mQingchushaixuanTv = null;

    // Listeners are removed so the views no longer refer to the target after unbind.
    qingchushaixuanView.setOnClickListener(null);
    qingchushaixuanView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
