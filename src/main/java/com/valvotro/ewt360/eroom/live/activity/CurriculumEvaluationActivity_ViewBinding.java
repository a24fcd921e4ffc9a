/*
 * Binds the evaluation screen's views to its annotated fields and sends submit-button clicks to
 * its onClick method. unbind clears those references and the click listener again.
 */
package com.valvotro.ewt360.eroom.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class CurriculumEvaluationActivity_ViewBinding implements Unbinder {
  private CurriculumEvaluationActivity target;

  private View submitView;

  @UiThread
  public CurriculumEvaluationActivity_ViewBinding(final CurriculumEvaluationActivity target,
      View source) {
    this.target = target;

    View view;
    target.mImgline = Utils.findRequiredViewAsType(source, R.id.line1, "field 'mImgline'", ImageView.class);
    target.mTitlePinglunTv = Utils.findRequiredViewAsType(source, R.id.title_pinglun_tv, "field 'mTitlePinglunTv'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", EditText.class);
    // One lookup serves both the button field and the click handler, and the view is kept in
    // submitView so unbind can detach the listener later.
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'mSubmitBtn' and method 'onClick'");
    target.mSubmitBtn = Utils.castView(view, R.id.submit_btn, "field 'mSubmitBtn'", Button.class);
    submitView = view;
    // Butter Knife's debouncing listener drops rapid repeat taps, so a fast double tap reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CurriculumEvaluationActivity target = this.target;
    // Once bindings are cleared, target is null, so a second call fails at once instead of
    // clearing things silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mImgline = null;
    target.mTitlePinglunTv = null;
    target.mEditText = null;
    target.mSubmitBtn = null;

    // Detaching the listener releases the anonymous listener's reference to the old activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
