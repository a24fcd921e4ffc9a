/*
 * Wires CareerEvaluationListActivity's views from its inflated layout. It assigns nine view fields
 * and gives each of the six card views a click listener that forwards to the activity's onClick.
 * The six clickable views are also kept in this binder's own fields, so that unbind can still
 * detach their listeners after nulling the activity's fields. The constructor binds everything,
 * and unbind may then run once.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;

public class CareerEvaluationListActivity_ViewBinding implements Unbinder {
  private CareerEvaluationListActivity target;

  /**
   * Kept apart from the activity's fields because unbind nulls those fields before it detaches the
   * listeners.
   */
  private View careerImage1View;

  private View careerImage2View;

  private View titleView1;

  private View titleView2;

  private View contentView1;

  private View contentView2;

  @UiThread
  public CareerEvaluationListActivity_ViewBinding(CareerEvaluationListActivity target,
      View source) {
    this.target = target;

    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintlayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
    View view;
    // findRequiredView throws when the id is missing, and castView throws when the view has the
    // wrong type; the description string names both the field and the method in that error.
    view = Utils.findRequiredView(source, R.id.career_image, "field 'mCareerImage1' and method 'onClick'");
    target.mCareerImage1 = Utils.castView(view, R.id.career_image, "field 'mCareerImage1'", ImageView.class);
    careerImage1View = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive before it re-enables itself,
    // so a double tap starts one page rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id career_image1 is bound to mCareerImage2: an id with the suffix 1 belongs to the
    // second card, and an id with no suffix belongs to the first.
    view = Utils.findRequiredView(source, R.id.career_image1, "field 'mCareerImage2' and method 'onClick'");
    target.mCareerImage2 = Utils.castView(view, R.id.career_image1, "field 'mCareerImage2'", ImageView.class);
    careerImage2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.career_title_tv, "field 'mTitleTv1' and method 'onClick'");
    target.mTitleTv1 = Utils.castView(view, R.id.career_title_tv, "field 'mTitleTv1'", TextView.class);
    titleView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.career_title_tv1, "field 'mTitleTv2' and method 'onClick'");
    target.mTitleTv2 = Utils.castView(view, R.id.career_title_tv1, "field 'mTitleTv2'", TextView.class);
    titleView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.career_content_tv, "field 'mContentTv1' and method 'onClick'");
    target.mContentTv1 = Utils.castView(view, R.id.career_content_tv, "field 'mContentTv1'", TextView.class);
    contentView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.career_content_tv1, "field 'mContentTv2' and method 'onClick'");
    target.mContentTv2 = Utils.castView(view, R.id.career_content_tv1, "field 'mContentTv2'", TextView.class);
    contentView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The page title is bound without a click listener.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CareerEvaluationListActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views while the activity object itself may still be alive.
    target.constraintLayout = null;
    target.mProgressLayout = null;
    target.mCareerImage1 = null;
    target.mCareerImage2 = null;
    target.mTitleTv1 = null;
    target.mTitleTv2 = null;
    target.mContentTv1 = null;
    target.mContentTv2 = null;
    target.mTitleTv = null;

    // Listeners are removed through the saved references, because the activity's fields are
    // already null at this point.
    careerImage1View.setOnClickListener(null);
    careerImage1View = null;
    careerImage2View.setOnClickListener(null);
    careerImage2View = null;
    titleView1.setOnClickListener(null);
    titleView1 = null;
    titleView2.setOnClickListener(null);
    titleView2 = null;
    contentView1.setOnClickListener(null);
    contentView1 = null;
    contentView2.setOnClickListener(null);
    contentView2 = null;
  }
}
