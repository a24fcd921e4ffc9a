/*
 * Looks up the course selection fragment's grid, start button and skip text by id in its view and
 * assigns them to the fragment's fields, throwing if any one is missing or of another type. The
 * fragment keeps this object as its unbinder, and unbind clears those fields once, throwing on a
 * second call.
 */
package com.valvotro.ewt360.user.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.user.R;

public class SelectFavoriteFragment_ViewBinding implements Unbinder {
  private SelectFavoriteFragment target;

  @UiThread
  public SelectFavoriteFragment_ViewBinding(SelectFavoriteFragment target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target.mSelectFavoriteGridView = Utils.findRequiredViewAsType(source, R.id.grid_select_favorite, "field 'mSelectFavoriteGridView'", GridView.class);
    target.mStartStudyTextView = Utils.findRequiredViewAsType(source, R.id.start_open_study, "field 'mStartStudyTextView'", Button.class);
    target.mSkipSelectCourseTextView = Utils.findRequiredViewAsType(source, R.id.skip_select_course, "field 'mSkipSelectCourseTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFavoriteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectFavoriteGridView = null;
    target.mStartStudyTextView = null;
    target.mSkipSelectCourseTextView = null;
  }
}
