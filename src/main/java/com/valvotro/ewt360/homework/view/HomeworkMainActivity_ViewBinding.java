/*
 * Links HomeworkMainActivity's three title views and sends clicks on all of them to its single
 * onClick(View), which tells them apart by id. A lookup throws with the field name when a view is
 * missing or has the wrong type. unbind clears the fields and listeners and can run only once.
 */
package com.valvotro.ewt360.homework.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.homework.R;

public class HomeworkMainActivity_ViewBinding implements Unbinder {

  private HomeworkMainActivity target;

  /**
   * Kept only so unbind can remove their listeners.
   */
  private View titleLeftView;
  private View titleRightView;
  private View addClassView;

  @UiThread
  public HomeworkMainActivity_ViewBinding(final HomeworkMainActivity target, View source) {
    this.target = target;
    View view;
    view = Utils.findRequiredView(source, R.id.homework_tv_title_left, "field 'tvHomework' and method 'onClick'");
    target.tvHomework = Utils.castView(view, R.id.homework_tv_title_left, "field 'tvHomework'", TextView.class);
    titleLeftView = view;
    // The clicked view is passed on so onClick can branch on getId(); debouncing drops rapid
    // repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.homework_tv_title_right, "field 'tvClass' and method 'onClick'");
    target.tvClass = Utils.castView(view, R.id.homework_tv_title_right, "field 'tvClass'", TextView.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.homework_iv_add_class, "field 'ivAddClass' and method 'onClick'");
    target.ivAddClass = Utils.castView(view, R.id.homework_iv_add_class, "field 'ivAddClass'", ImageView.class);
    addClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
  }

  /**
   * A second call throws because the first set target to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeworkMainActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvHomework = null;
    target.tvClass = null;
    target.ivAddClass = null;

    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    addClassView.setOnClickListener(null);
    addClassView = null;
  }
}
