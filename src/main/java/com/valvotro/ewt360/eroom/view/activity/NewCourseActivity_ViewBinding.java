/*
 * Binds NewCourseActivity's annotated view fields and click handler to views looked up in a source
 * view, and undoes that on unbind. The constructor finds each required view by id and casts it
 * into its field. For each of the six clickable ids it installs a debouncing listener that
 * forwards to onclick. sort_subject and line1 are both a field and a click target; the other four
 * clickable ids have no field. References to the clickable views are kept so unbind can detach
 * their listeners. unbind works once; a second call throws because target has been cleared.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.widget.CourseScreenView;

public class NewCourseActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses that to refuse a second call.
   */
  private NewCourseActivity target;

  private View sortSubjectView;

  private View line1View;

  private View searchView;

  private View backView;

  private View titleMenuView;

  private View titleFilterView;

  @UiThread
  public NewCourseActivity_ViewBinding(NewCourseActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws when the id is not in the source view; the description string
    // goes into that error message.
    view = Utils.findRequiredView(source, R.id.sort_subject, "field 'mSortSubjectLinearLayout' and method 'onclick'");
    target.mSortSubjectLinearLayout = Utils.castView(view, R.id.sort_subject, "field 'mSortSubjectLinearLayout'", LinearLayout.class);
    sortSubjectView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to the
    // activity's single onclick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.mLayoutDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mLayoutDrawerLayout'", DrawerLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mInstructionsImageview = Utils.findRequiredViewAsType(source, R.id.instructionsImageview, "field 'mInstructionsImageview'", ImageView.class);
    target.mTypeTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_type_in_knoweledge, "field 'mTypeTabLayout'", TabLayout.class);
    target.mCourseListViewPager = Utils.findRequiredViewAsType(source, R.id.vp_course_list, "field 'mCourseListViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.line1, "field 'mLinearLayout' and method 'onclick'");
    target.mLinearLayout = Utils.castView(view, R.id.line1, "field 'mLinearLayout'", LinearLayout.class);
    line1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.mCourseScreenView = Utils.findRequiredViewAsType(source, R.id.courseScreenView, "field 'mCourseScreenView'", CourseScreenView.class);
    target.mIvTitleFilter = Utils.findRequiredViewAsType(source, R.id.iv_title_filter, "field 'mIvTitleFilter'", ImageView.class);
    target.mProgresslayout = Utils.findRequiredViewAsType(source, R.id.progresslayout_in_new_course, "field 'mProgresslayout'", ProgressLayout.class);
    // Bound only for its click listener; no activity field holds this view.
    view = Utils.findRequiredView(source, R.id.search_in_new_course, "method 'onclick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onclick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_title_menu, "method 'onclick'");
    titleMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_title_filter, "method 'onclick'");
    titleFilterView = view;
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
    NewCourseActivity target = this.target;
    // The guard and the early clearing of target make unbind work only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer refers to the views.
    target.mSortSubjectLinearLayout = null;
    target.mLayoutDrawerLayout = null;
    target.mTitleTv = null;
    target.mInstructionsImageview = null;
    target.mTypeTabLayout = null;
    target.mCourseListViewPager = null;
    target.mLinearLayout = null;
    target.mCourseScreenView = null;
    target.mIvTitleFilter = null;
    target.mProgresslayout = null;

    // Removes each listener so the views no longer call into the activity, then drops the
    // references kept for this step.
    sortSubjectView.setOnClickListener(null);
    sortSubjectView = null;
    line1View.setOnClickListener(null);
    line1View = null;
    searchView.setOnClickListener(null);
    searchView = null;
    backView.setOnClickListener(null);
    backView = null;
    titleMenuView.setOnClickListener(null);
    titleMenuView = null;
    titleFilterView.setOnClickListener(null);
    titleFilterView = null;
  }
}
