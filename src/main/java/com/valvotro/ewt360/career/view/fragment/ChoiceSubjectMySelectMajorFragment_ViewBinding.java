/*
 * Connects the views of a ChoiceSubjectMySelectMajorFragment layout to the fragment's fields and
 * sends clicks on the "more" text view to the fragment's onClick. The constructor finds each view
 * by id under the given source view and casts it to the field's type. unbind sets every field back
 * to null and removes the click listener. The fragment must not use these fields before the
 * constructor runs or after unbind. unbind can run only once, because a second call throws.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.refresh.RefRecyclerView;
import com.valvotro.ewt360.career.R;

public class ChoiceSubjectMySelectMajorFragment_ViewBinding implements Unbinder {
  private ChoiceSubjectMySelectMajorFragment target;

  /**
   * Holds the "more" view separately from target.mMoreTv, so unbind can still remove its listener
   * after the fragment's field is set to null.
   */
  private View viewMoreTextview;

  @UiThread
  public ChoiceSubjectMySelectMajorFragment_ViewBinding(
      final ChoiceSubjectMySelectMajorFragment target, View source) {
    this.target = target;

    View view;
    target.mRefRecyclerView = Utils.findRequiredViewAsType(
        source, R.id.recycler_view, "field 'mRefRecyclerView'", RefRecyclerView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(
        source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
    target.mKongLine = Utils.findRequiredViewAsType(source, R.id.kong, "field 'mKongLine'", LinearLayout.class);
    target.mSelectBtn = Utils.findRequiredViewAsType(source, R.id.select_btn, "field 'mSelectBtn'", Button.class);
    target.mKongContentTv = Utils.findRequiredViewAsType(
        source, R.id.kong_content_tv, "field 'mKongContentTv'", TextView.class);
    // Looks the view up once and then casts it, because the same view fills the field and carries
    // the click listener. The description names both uses, so the error for a missing view covers
    // both.
    view = Utils.findRequiredView(source, R.id.more_textview, "field 'mMoreTv' and method 'onClick'");
    target.mMoreTv = Utils.castView(view, R.id.more_textview, "field 'mMoreTv'", TextView.class);
    viewMoreTextview = view;
    // The debouncing listener drops rapid repeat taps, so only the first tap in a burst reaches
    // the fragment's onClick.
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
    ChoiceSubjectMySelectMajorFragment target = this.target;
    // A null target means unbind has already run, so a second call fails here instead of writing
    // into a fragment that is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefRecyclerView = null;
    target.mProgressLayout = null;
    target.mKongLine = null;
    target.mSelectBtn = null;
    target.mKongContentTv = null;
    target.mMoreTv = null;

    // Removing the listener drops the anonymous class's reference to the fragment, which the
    // constructor's final parameter captured.
    viewMoreTextview.setOnClickListener(null);
    viewMoreTextview = null;
  }
}
