/*
 * Binds the activity's seven @BindView fields to views found under the given source view and sets
 * them back to null on unbind. headerFilterView and the two filter titles are not among them; the
 * activity sets those itself.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.smoothlistview.SmoothListView;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.widget.FilterView;

public class CollegeEntranceExaminationActivity_ViewBinding implements Unbinder {
  private CollegeEntranceExaminationActivity target;

  /**
   * Butter Knife's findRequiredViewAsType fails when an id is missing from the layout or has
   * another view type, so a layout change that drops one of these ids breaks binding at startup.
   */
  @UiThread
  public CollegeEntranceExaminationActivity_ViewBinding(CollegeEntranceExaminationActivity target,
      View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", SmoothListView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
    target.mFilterView = Utils.findRequiredViewAsType(source, R.id.real_filterView, "field 'mFilterView'", FilterView.class);
    target.num_textview = Utils.findRequiredViewAsType(source, R.id.num_textview, "field 'num_textview'", TextView.class);
    target.num_line = Utils.findRequiredViewAsType(source, R.id.num_line_bg, "field 'num_line'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.num_textview1 = Utils.findRequiredViewAsType(source, R.id.num_textview1, "field 'num_textview1'", TextView.class);
  }

  /**
   * Works only once: the target is cleared before the fields, so a second call throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    CollegeEntranceExaminationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mProgressLayout = null;
    target.mFilterView = null;
    target.num_textview = null;
    target.num_line = null;
    target.title = null;
    target.num_textview1 = null;
  }
}
