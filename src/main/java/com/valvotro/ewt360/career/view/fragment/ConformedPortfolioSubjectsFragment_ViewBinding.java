/*
 * Connects the views of ConformedPortfolioSubjectsFragment to its fields by id and sends
 * select-button clicks to the fragment's onClick through a debouncing listener. Each required
 * lookup fails at bind time if its view is missing or has the wrong type. unbind sets every field
 * back to null, removes the click listener, and can run only once.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.widget.CustomGridView;

public class ConformedPortfolioSubjectsFragment_ViewBinding implements Unbinder {
  private ConformedPortfolioSubjectsFragment target;

  /**
   * Held so unbind can remove the listener after the fragment's mSelectBtn field has been set to
   * null.
   */
  private View viewSelectBtn;

  @UiThread
  public ConformedPortfolioSubjectsFragment_ViewBinding(
      final ConformedPortfolioSubjectsFragment target, View source) {
    this.target = target;

    View view;
    target.mCustomGridView = Utils.findRequiredViewAsType(
        source, R.id.gv_subject, "field 'mCustomGridView'", CustomGridView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(
        source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
    target.mTopLine = Utils.findRequiredViewAsType(source, R.id.top_line, "field 'mTopLine'", LinearLayout.class);
    target.mKongLine = Utils.findRequiredViewAsType(source, R.id.kong, "field 'mKongLine'", LinearLayout.class);
    // One lookup serves both the mSelectBtn field and the click binding. The description names
    // both, so a missing view is reported for each use.
    view = Utils.findRequiredView(source, R.id.select_btn, "field 'mSelectBtn' and method 'onClick'");
    target.mSelectBtn = Utils.castView(view, R.id.select_btn, "field 'mSelectBtn'", Button.class);
    viewSelectBtn = view;
    // Rapid repeat taps are dropped before reaching onClick, so selectListener fires once per
    // burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mKongContentTv = Utils.findRequiredViewAsType(
        source, R.id.kong_content_tv, "field 'mKongContentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConformedPortfolioSubjectsFragment target = this.target;
    // A null target means unbind has already run, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomGridView = null;
    target.mListView = null;
    target.mProgressLayout = null;
    target.mTopLine = null;
    target.mKongLine = null;
    target.mSelectBtn = null;
    target.mKongContentTv = null;

    // Removing the listener releases the anonymous class's reference to the fragment captured by
    // the constructor.
    viewSelectBtn.setOnClickListener(null);
    viewSelectBtn = null;
  }
}
