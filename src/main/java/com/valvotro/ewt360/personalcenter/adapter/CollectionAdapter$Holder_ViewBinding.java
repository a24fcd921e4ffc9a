/*
 * Binds the six views of a collection row to CollectionAdapter.Holder fields by id and clears them
 * again on unbind. The constructor looks up each view with findRequiredViewAsType, which throws if
 * the id is missing or the view has another type, and the string argument names the field in that
 * error. unbind can run only once, because it drops its holder reference before clearing the
 * fields, so a second call finds null and throws IllegalStateException.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class CollectionAdapter$Holder_ViewBinding implements Unbinder {
  private CollectionAdapter.Holder holder;

  @UiThread
  public CollectionAdapter$Holder_ViewBinding(CollectionAdapter.Holder holder, View view) {
    this.holder = holder;

    holder.mCollectItemRelativeLayout = Utils.findRequiredViewAsType(view, R.id.rly_collect_item, "field 'mCollectItemRelativeLayout'", RelativeLayout.class);
    holder.mSubjectPicImageView = Utils.findRequiredViewAsType(view, R.id.subject_pic, "field 'mSubjectPicImageView'", ImageView.class);
    holder.mSubjectVip1ImageView = Utils.findRequiredViewAsType(view, R.id.subject_vip_1, "field 'mSubjectVip1ImageView'", ImageView.class);
    holder.mSubjectNameTextView = Utils.findRequiredViewAsType(view, R.id.subject_name, "field 'mSubjectNameTextView'", TextView.class);
    holder.mSubjectGradeTextView = Utils.findRequiredViewAsType(view, R.id.subject_grade, "field 'mSubjectGradeTextView'", TextView.class);
    holder.mSubjectTeacherNameTextView = Utils.findRequiredViewAsType(view, R.id.subject_username, "field 'mSubjectTeacherNameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionAdapter.Holder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing this first makes any later unbind call fail at the null check above.
    this.holder = null;

    holder.mCollectItemRelativeLayout = null;
    holder.mSubjectPicImageView = null;
    holder.mSubjectVip1ImageView = null;
    holder.mSubjectNameTextView = null;
    holder.mSubjectGradeTextView = null;
    holder.mSubjectTeacherNameTextView = null;
  }
}
