/*
 * Wires the five views of a recommended-course item into a
 * RecommendFavoriteCourseAdapter.ViewHolder and clears them on unbind. Each lookup under the
 * source view fails at once if its id is missing, and all views except contentView are also
 * type-checked. unbind nulls the holder reference before the fields, so calling it twice throws.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class RecommendFavoriteCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecommendFavoriteCourseAdapter.ViewHolder target;

  @UiThread
  public RecommendFavoriteCourseAdapter$ViewHolder_ViewBinding(RecommendFavoriteCourseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // contentView comes from the your_course id and is kept as a plain View.
    target.contentView = Utils.findRequiredView(source, R.id.your_course, "field 'contentView'");
    target.imgWantSortCourse = Utils.findRequiredViewAsType(source, R.id.img_want_sort_course, "field 'imgWantSortCourse'", ImageView.class);
    target.lyYourCourse = Utils.findRequiredViewAsType(source, R.id.ly_your_course, "field 'lyYourCourse'", LinearLayout.class);
    target.imgYourCourseImage = Utils.findRequiredViewAsType(source, R.id.img_your_course, "field 'imgYourCourseImage'", ImageView.class);
    target.tvYourCourseName = Utils.findRequiredViewAsType(source, R.id.tv_your_course, "field 'tvYourCourseName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFavoriteCourseAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind fail the check above.
    this.target = null;

    target.contentView = null;
    target.imgWantSortCourse = null;
    target.lyYourCourse = null;
    target.imgYourCourseImage = null;
    target.tvYourCourseName = null;
  }
}
