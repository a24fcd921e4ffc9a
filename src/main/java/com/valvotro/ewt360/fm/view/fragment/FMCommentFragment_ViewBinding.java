/*
 * Binding class for FMCommentFragment. The constructor looks up the list view and the floating
 * image by id in the given root view and assigns them to the fragment's fields. unbind clears both
 * fields and the target, and a second call throws.
 */
package com.valvotro.ewt360.fm.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.fm.R;

public class FMCommentFragment_ViewBinding implements Unbinder {
  private FMCommentFragment target;

  @UiThread
  public FMCommentFragment_ViewBinding(FMCommentFragment target, View source) {
    this.target = target;

    target.autoLoadListView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'autoLoadListView'", AutoLoadListView.class);
    target.imgFloat = Utils.findRequiredViewAsType(source, R.id.img_float, "field 'imgFloat'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FMCommentFragment target = this.target;
    // The target is nulled first, so any later unbind fails fast instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoLoadListView = null;
    target.imgFloat = null;
  }
}
