/*
 * Binds the rank activity's annotated view fields and its back-button handler to views in the
 * inflated layout, and releases them in unbind. Every view is looked up as required, so a layout
 * that lacks one of these ids fails in the constructor instead of leaving a field null. unbind can
 * run only once.
 */
package com.valvotro.ewt360.questionbank.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.smoothlistview.SmoothListView;
import com.valvotro.ewt360.questionbank.R;

public class StudyRankListActivity_ViewBinding implements Unbinder {
  private StudyRankListActivity target;

  /**
   * Holds the back button so that unbind can detach its listener.
   */
  private View viewTitleBack;

  @UiThread
  public StudyRankListActivity_ViewBinding(final StudyRankListActivity target, View source) {
    this.target = target;

    View view;
    // The back button serves as both a field and the click source, so a single lookup feeds both.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    viewTitleBack = view;
    // Debouncing ignores a second tap that arrives right after the first, so finish is not
    // triggered twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", SmoothListView.class);
    // The empty-state view is looked up as required even though the activity only shows it when
    // the first page is empty.
    target.noRankList = Utils.findRequiredViewAsType(source, R.id.no_rank_list, "field 'noRankList'", LinearLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyRankListActivity target = this.target;
    // A repeated unbind throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.title = null;
    target.listview = null;
    target.noRankList = null;
    target.mProgressLayout = null;

    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
