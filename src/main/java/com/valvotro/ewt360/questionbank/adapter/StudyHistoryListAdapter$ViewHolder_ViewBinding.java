/*
 * Connects a StudyHistoryListAdapter.ViewHolder to one row's views. The constructor looks up the
 * image view and three text views by id and stores them in the holder, and unbind nulls those
 * fields. No listeners are set here, because the holder handles its own row click.
 */
package com.valvotro.ewt360.questionbank.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.questionbank.R;

public class StudyHistoryListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StudyHistoryListAdapter.ViewHolder target;

  @UiThread
  public StudyHistoryListAdapter$ViewHolder_ViewBinding(StudyHistoryListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout lacking
    // one of these views fails when the row is first bound.
    target.courseImgIv = Utils.findRequiredViewAsType(source, R.id.course_img_iv, "field 'courseImgIv'", ImageView.class);
    target.coursePkgNameTv = Utils.findRequiredViewAsType(source, R.id.course_pkg_name_tv, "field 'coursePkgNameTv'", TextView.class);
    target.courseNameTv = Utils.findRequiredViewAsType(source, R.id.course_name_tv, "field 'courseNameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyHistoryListAdapter.ViewHolder target = this.target;
    // target is cleared first, so a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseImgIv = null;
    target.coursePkgNameTv = null;
    target.courseNameTv = null;
    target.timeTv = null;
  }
}
