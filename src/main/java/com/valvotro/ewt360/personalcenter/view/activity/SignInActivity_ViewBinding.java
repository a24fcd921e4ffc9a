/*
 * Connects SignInActivity's fields to views found in a source view and routes clicks on the back,
 * sign-in and reload views to its onClick. The three clickable views are kept so unbind can remove
 * their listeners. unbind nulls every field and listener and may run only once.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  /**
   * Kept only so unbind can detach the listener.
   */
  private View backView;

  private View signInView;

  private View reloadView;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.back, "field 'mTvTitleBack' and method 'onClick'");
    target.mTvTitleBack = Utils.castView(view, R.id.back, "field 'mTvTitleBack'", TextView.class);
    backView = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until the main thread has
    // run its re-enable step, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sign_in_iv, "field 'mIvAnimator' and method 'onClick'");
    target.mIvAnimator = Utils.castView(view, R.id.sign_in_iv, "field 'mIvAnimator'", ImageView.class);
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvAnimatorSignIn = Utils.findRequiredViewAsType(source, R.id.sign_in_tv, "field 'mTvAnimatorSignIn'", TextView.class);
    target.mTvAnimatorNumb = Utils.findRequiredViewAsType(source, R.id.sign_in_tv_numb, "field 'mTvAnimatorNumb'", TextView.class);
    target.mTvMyScore = Utils.findRequiredViewAsType(source, R.id.sign_in_tv_score, "field 'mTvMyScore'", TextView.class);
    target.mTvContinuousDate = Utils.findRequiredViewAsType(source, R.id.user_sign_in_tv_date, "field 'mTvContinuousDate'", TextView.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.user_sign_in_rv, "field 'mRvContent'", RecyclerView.class);
    target.mLlNet = Utils.findRequiredViewAsType(source, R.id.user_sign_in_linearlayout, "field 'mLlNet'", LinearLayout.class);
    target.mLlNoNet = Utils.findRequiredViewAsType(source, R.id.user_sign_in_no_net, "field 'mLlNoNet'", LinearLayout.class);
    // The reload button binds only a click handler and no field, so it is looked up without a
    // cast.
    view = Utils.findRequiredView(source, R.id.user_sign_in_btn_reload, "method 'onClick'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SignInActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleBack = null;
    target.mTvTitle = null;
    target.mIvAnimator = null;
    target.mTvAnimatorSignIn = null;
    target.mTvAnimatorNumb = null;
    target.mTvMyScore = null;
    target.mTvContinuousDate = null;
    target.mRvContent = null;
    target.mLlNet = null;
    target.mLlNoNet = null;

    // Removing the listeners stops the retained views from reaching the activity through the
    // anonymous listeners.
    backView.setOnClickListener(null);
    backView = null;
    signInView.setOnClickListener(null);
    signInView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
