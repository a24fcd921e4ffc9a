/*
 * Connects the activity's view fields and click handler to a given view tree. The constructor
 * looks up each required id, casts it to the field's type and assigns it, then wires three
 * clickable views to the activity's onClick. unbind reverses this once, nulling the fields and
 * detaching the listeners, and throws if called again.
 */
package com.valvotro.ewt360.fm.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.fm.R;

public class FMExaminationDoExamActvity_ViewBinding implements Unbinder {
  private FMExaminationDoExamActvity target;

  /**
   * Kept only so unbind can remove the click listeners set here.
   */
  private View lastQuestionView;

  private View sendButtonView;

  private View backView;

  @UiThread
  public FMExaminationDoExamActvity_ViewBinding(final FMExaminationDoExamActvity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with a message naming the field if the id is missing or has another type.
    target.mCloseImageView = Utils.findRequiredViewAsType(source, R.id.fm_test_close, "field 'mCloseImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.fm_test_title, "field 'mTitleTextView'", TextView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.pl_fm_test_examination, "field 'mProgressLayout'", ProgressLayout.class);
    // Views that are both a field and a click source are found once and then cast, so the same
    // view object gets the listener.
    view = Utils.findRequiredView(source, R.id.fm_last_question, "field 'mLastTextView' and method 'onClick'");
    target.mLastTextView = Utils.castView(view, R.id.fm_last_question, "field 'mLastTextView'", TextView.class);
    lastQuestionView = view;
    // Clicks go through a debouncing listener and reach the activity's single onClick, which
    // branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNumLeftTextView = Utils.findRequiredViewAsType(source, R.id.fm_num_left, "field 'mNumLeftTextView'", TextView.class);
    target.mNumRightTextView = Utils.findRequiredViewAsType(source, R.id.fm_num_right, "field 'mNumRightTextView'", TextView.class);
    target.mSubTitleTextView = Utils.findRequiredViewAsType(source, R.id.fm_sub_title, "field 'mSubTitleTextView'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.fm_seekbar, "field 'mSeekBar'", SeekBar.class);
    target.addViewLinearLayout = Utils.findRequiredViewAsType(source, R.id.addview, "field 'addViewLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_fm_test, "field 'sendExaminationButton' and method 'onClick'");
    target.sendExaminationButton = Utils.castView(view, R.id.btn_fm_test, "field 'sendExaminationButton'", Button.class);
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back arrow has no field in the activity; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.fm_back, "method 'onClick'");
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
    FMExaminationDoExamActvity target = this.target;
    // The target is cleared first, so a second unbind call throws instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseImageView = null;
    target.mTitleTextView = null;
    target.mProgressLayout = null;
    target.mLastTextView = null;
    target.mNumLeftTextView = null;
    target.mNumRightTextView = null;
    target.mSubTitleTextView = null;
    target.mSeekBar = null;
    target.addViewLinearLayout = null;
    target.sendExaminationButton = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous
    // listener classes.
    lastQuestionView.setOnClickListener(null);
    lastQuestionView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
