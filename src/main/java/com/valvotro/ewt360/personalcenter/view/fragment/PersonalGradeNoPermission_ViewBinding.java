/*
 * Binds PersonalGradeNoPermission's title text and image by id, and routes clicks on the back view
 * to the fragment's onClick through a debounced listener. unbind nulls both fields and removes the
 * listener, and it may be called only once.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class PersonalGradeNoPermission_ViewBinding implements Unbinder {
  private PersonalGradeNoPermission target;

  /**
   * The back view is kept so unbind can remove its listener; it has no fragment field.
   */
  private View backView;

  @UiThread
  public PersonalGradeNoPermission_ViewBinding(final PersonalGradeNoPermission target,
      View source) {
    this.target = target;

    View view;
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTextViewTitle'", TextView.class);
    target.mImageViewTitle = Utils.findRequiredViewAsType(source, R.id.button, "field 'mImageViewTitle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // The debounced listener ignores rapid repeated taps, so one tap leads to one call to finish.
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
    PersonalGradeNoPermission target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewTitle = null;
    target.mImageViewTitle = null;

    // Removing the listener drops its reference to the fragment after unbind.
    backView.setOnClickListener(null);
    backView = null;
  }
}
