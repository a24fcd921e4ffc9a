/*
 * Connects CareerSelectSubjectPreferenceActivity's annotated fields and its click handler to views
 * in a given root view. The constructor looks up each required view by id and assigns it to the
 * matching target field. It routes clicks on back and make_sure to onclick. unbind reverses all of
 * this and may run only once.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.widget.CollegeAreaGridViewView;
import com.valvotro.ewt360.career.widget.CollegeLevelView;

public class CareerSelectSubjectPreferenceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; a null value marks the bindings as cleared.
   */
  private CareerSelectSubjectPreferenceActivity target;

  private View viewBack;

  private View viewMakeSure;

  @UiThread
  public CareerSelectSubjectPreferenceActivity_ViewBinding(final CareerSelectSubjectPreferenceActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is absent or has
    // another type.
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.pl_personal_preference, "field 'mProgressLayout'", ProgressLayout.class);
    target.mCollegeCenciSelectTwo = Utils.findRequiredViewAsType(source, R.id.college_cenci_two, "field 'mCollegeCenciSelectTwo'", CollegeLevelView.class);
    target.mCollegeAreaCollegeAreaGridViewView = Utils.findRequiredViewAsType(source, R.id.gridview_college_area, "field 'mCollegeAreaCollegeAreaGridViewView'", CollegeAreaGridViewView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // back is both a field and a click source, so the view is found once, cast for the field, and
    // kept for listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onclick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", TextView.class);
    viewBack = view;
    // ButterKnife's DebouncingOnClickListener drops a click that follows another bound click too
    // closely, so a double tap does not finish or submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.make_sure, "field 'tvMakeSureTextView' and method 'onclick'");
    target.tvMakeSureTextView = Utils.castView(view, R.id.make_sure, "field 'tvMakeSureTextView'", TextView.class);
    viewMakeSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CareerSelectSubjectPreferenceActivity target = this.target;
    // A second unbind throws instead of failing later on the already-cleared view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressLayout = null;
    target.mCollegeCenciSelectTwo = null;
    target.mCollegeAreaCollegeAreaGridViewView = null;
    target.mTitle = null;
    target.mBack = null;
    target.tvMakeSureTextView = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous click
    // handlers.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewMakeSure.setOnClickListener(null);
    viewMakeSure = null;
  }
}
