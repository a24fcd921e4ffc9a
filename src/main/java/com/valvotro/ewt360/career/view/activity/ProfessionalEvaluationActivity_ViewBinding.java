/*
 * Binds ProfessionalEvaluationActivity's view fields to views found under a given root view and
 * clears them again later. The constructor stores the target and looks up each id with
 * findRequiredViewAsType, which fails if a view is missing or of the wrong type. unbind nulls
 * every bound field and the target. No click handlers are attached here, so the activity wires its
 * own listeners after binding.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;

/**
 * Description:职业测评
 */
public class ProfessionalEvaluationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as cleared.
   */
  private ProfessionalEvaluationActivity target;

  @UiThread
  public ProfessionalEvaluationActivity_ViewBinding(ProfessionalEvaluationActivity target,
      View source) {
    this.target = target;

    // The string argument names the field in the error raised when the id is missing or has an
    // unexpected type.
    target.mProgresslayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgresslayout'", ProgressLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.career_appbarlayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.sldjl, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mImageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'mImageview'", ImageView.class);
    target.mCepingRenshuTextView = Utils.findRequiredViewAsType(source, R.id.career_cepingrenshu, "field 'mCepingRenshuTextView'", TextView.class);
    target.mCeshiCishuTv = Utils.findRequiredViewAsType(source, R.id.career_num, "field 'mCeshiCishuTv'", TextView.class);
    target.mJieshaoTv = Utils.findRequiredViewAsType(source, R.id.career_jieshaocontent, "field 'mJieshaoTv'", TextView.class);
    target.mTishuTv = Utils.findRequiredViewAsType(source, R.id.career_tishu, "field 'mTishuTv'", TextView.class);
    target.mTishuTv1 = Utils.findRequiredViewAsType(source, R.id.career_tishu1, "field 'mTishuTv1'", TextView.class);
    target.mCareerCepingBtn = Utils.findRequiredViewAsType(source, R.id.career_ceping_btn, "field 'mCareerCepingBtn'", Button.class);
    target.mCareerCepingBtn1 = Utils.findRequiredViewAsType(source, R.id.career_ceping_btn2, "field 'mCareerCepingBtn1'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfessionalEvaluationActivity target = this.target;
    // A second unbind throws, so each binding may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views; any use of them after this
    // fails with a null reference.
    target.mProgresslayout = null;
    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.collapsingToolbarLayout = null;
    target.mImageview = null;
    target.mCepingRenshuTextView = null;
    target.mCeshiCishuTv = null;
    target.mJieshaoTv = null;
    target.mTishuTv = null;
    target.mTishuTv1 = null;
    target.mCareerCepingBtn = null;
    target.mCareerCepingBtn1 = null;
  }
}
