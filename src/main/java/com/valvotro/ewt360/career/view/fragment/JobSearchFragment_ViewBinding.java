/*
 * Connects a JobSearchFragment to its layout. The constructor looks up each required view by id in
 * the source view and assigns it to the fragment's fields. It then attaches debounced click
 * listeners to the searching and back views, and both call the fragment's OnClick with the clicked
 * view. unbind reverses this: it nulls the fields, removes both listeners and drops the target, so
 * it can run only once after construction.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ClearEditText;
import com.valvotro.ewt360.career.R;

public class JobSearchFragment_ViewBinding implements Unbinder {
  private JobSearchFragment target;

  /**
   * Kept only so unbind can remove the listener set on these views.
   */
  private View tvSearchingView;

  private View backView;

  @UiThread
  public JobSearchFragment_ViewBinding(final JobSearchFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws IllegalStateException, and the quoted text
    // names the member in that message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.mClearEditSearching = Utils.findRequiredViewAsType(source, R.id.cl_search, "field 'mClearEditSearching'", ClearEditText.class);
    target.noContentLayout = Utils.findRequiredView(source, R.id.fragment_container, "field 'noContentLayout'");
    target.TV1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'TV1'", TextView.class);
    target.deleteView = Utils.findRequiredView(source, R.id.rl_delete, "field 'deleteView'");
    view = Utils.findRequiredView(source, R.id.tv_searching, "method 'OnClick'");
    tvSearchingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'OnClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JobSearchFragment target = this.target;
    // A second unbind throws here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mClearEditSearching = null;
    target.noContentLayout = null;
    target.TV1 = null;
    target.deleteView = null;

    tvSearchingView.setOnClickListener(null);
    tvSearchingView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
