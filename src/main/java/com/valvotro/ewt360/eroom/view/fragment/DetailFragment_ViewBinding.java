/*
 * Connects DetailFragment's annotated fields to views in the inflated layout and routes clicks on
 * the three tabs to its onClick. Each required lookup throws an exception naming the field if the
 * id is missing or the view has the wrong type. The tab views are also kept here so unbind can
 * detach their listeners after clearing the fragment's fields. unbind works once and throws on a
 * second call.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class DetailFragment_ViewBinding implements Unbinder {
  private DetailFragment target;

  /**
   * Kept only so unbind can remove this tab's listener; the next two fields do the same for the
   * other tabs.
   */
  private View subjectTabView;

  private View introductionTabView;

  private View commentTabView;

  @UiThread
  public DetailFragment_ViewBinding(final DetailFragment target, View source) {
    this.target = target;

    target.mRelativeLayoutSubject = Utils.findRequiredViewAsType(source, R.id.item_subject, "field 'mRelativeLayoutSubject'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    View view;
    // One lookup serves both the field and the click method, and castView checks the view's type.
    view = Utils.findRequiredView(source, R.id.tab_subject, "field 'mTextViewSubject' and method 'onClick'");
    target.mTextViewSubject = Utils.castView(view, R.id.tab_subject, "field 'mTextViewSubject'", TextView.class);
    subjectTabView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the first has been
    // processed and forwards the rest to the fragment's tab handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_introduction, "field 'mTextViewIntroduction' and method 'onClick'");
    target.mTextViewIntroduction = Utils.castView(view, R.id.tab_introduction, "field 'mTextViewIntroduction'", TextView.class);
    introductionTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_comment, "field 'mTextViewComment' and method 'onClick'");
    target.mTextViewComment = Utils.castView(view, R.id.tab_comment, "field 'mTextViewComment'", TextView.class);
    commentTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get no listener here; left_line and right_line get their click handlers from the
    // fragment itself.
    target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.subject_username, "field 'mTextViewName'", TextView.class);
    target.right_line = Utils.findRequiredViewAsType(source, R.id.right_line, "field 'right_line'", LinearLayout.class);
    target.left_line = Utils.findRequiredViewAsType(source, R.id.left_line, "field 'left_line'", LinearLayout.class);
    target.follow_num_tv = Utils.findRequiredViewAsType(source, R.id.follow_num_tv, "field 'follow_num_tv'", TextView.class);
    target.follow_img = Utils.findRequiredViewAsType(source, R.id.follow_img, "field 'follow_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later call hit the exception above.
    this.target = null;

    target.mRelativeLayoutSubject = null;
    target.mViewPager = null;
    target.mEmptyView = null;
    target.mTextViewSubject = null;
    target.mTextViewIntroduction = null;
    target.mTextViewComment = null;
    target.mTextViewName = null;
    target.right_line = null;
    target.left_line = null;
    target.follow_num_tv = null;
    target.follow_img = null;

    // Removing the listeners means the tab views no longer reach the fragment through them.
    subjectTabView.setOnClickListener(null);
    subjectTabView = null;
    introductionTabView.setOnClickListener(null);
    introductionTabView = null;
    commentTabView.setOnClickListener(null);
    commentTabView = null;
  }
}
