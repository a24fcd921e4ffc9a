/*
 * Fills the adapter's view holder with the row's clickable container and its two images, looking
 * each one up by id in the row view and throwing if one is absent or of another type. unbind nulls
 * those fields and throws if it is called a second time.
 */
package com.valvotro.ewt360.user.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.user.R;

public class SelectFavoriteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectFavoriteAdapter.ViewHolder target;

  @UiThread
  public SelectFavoriteAdapter$ViewHolder_ViewBinding(SelectFavoriteAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.contentView = Utils.findRequiredView(source, R.id.select_favorite_item, "field 'contentView'");
    target.imgCourse = Utils.findRequiredViewAsType(source, R.id.item_img_course, "field 'imgCourse'", ImageView.class);
    target.imgCourseSelect = Utils.findRequiredViewAsType(source, R.id.item_img_course_selected, "field 'imgCourseSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFavoriteAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeat call reach the exception above.
    this.target = null;

    target.contentView = null;
    target.imgCourse = null;
    target.imgCourseSelect = null;
  }
}
