/*
 * Looks up the title bar, group name, title and favourite views of a
 * CombinatorialInvestigationActivity in a root view, stores them in the activity's fields and
 * sends taps on the favourite row to its onClick. unbind clears the fields and the listener and
 * throws if called a second time.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class CombinatorialInvestigationActivity_ViewBinding implements Unbinder {
  private CombinatorialInvestigationActivity target;

  /**
   * Holds the favourite row so unbind can remove the listener placed on it.
   */
  private View sourceView;

  @UiThread
  public CombinatorialInvestigationActivity_ViewBinding(CombinatorialInvestigationActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", RelativeLayout.class);
    target.mSubjectGroupTv = Utils.findRequiredViewAsType(source, R.id.kemuzuhe_tv, "field 'mSubjectGroupTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
    target.mShouCangTv = Utils.findRequiredViewAsType(source, R.id.shoucang_tv, "field 'mShouCangTv'", TextView.class);
    // The row is looked up once as a plain View, because it serves both as the field and as the
    // click target.
    view = Utils.findRequiredView(source, R.id.shoucang_line, "field 'mShoucangLine' and method 'onClick'");
    target.mShoucangLine = Utils.castView(view, R.id.shoucang_line, "field 'mShoucangLine'", LinearLayout.class);
    sourceView = view;
    // Clicks are debounced, so a quick double tap triggers refreshPortfolio only once.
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
    CombinatorialInvestigationActivity target = this.target;
    // A second unbind sees a null target and throws rather than nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mSubjectGroupTv = null;
    target.mTitleTv = null;
    target.mShouCangTv = null;
    target.mShoucangLine = null;

    // Removing the listener stops the row from keeping a reference to the activity.
    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
