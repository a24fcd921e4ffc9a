/*
 * Finds each view the activity uses inside a root view by resource id and stores it in the
 * activity's matching field, then clears those fields on unbind. Butter Knife's findRequired
 * helpers throw if an id is missing, so these ids must exist in the layout.
 */
package com.valvotro.ewt360.messagecenter.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.msgcenter.R;

public class PushDetailListActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; setting it to null marks the bindings as cleared.
   */
  private PushDetailListActivity target;

  @UiThread
  public PushDetailListActivity_ViewBinding(PushDetailListActivity target, View source) {
    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);


    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.pl_e_class_room, "field 'mProgressLayout'", ProgressLayout.class);


    // Stored as a plain View, so no type check is made for this id.
    target.mView = Utils.findRequiredView(source, R.id.class_room, "field 'mView'");

    target.mAutoLoadListView = Utils.findRequiredViewAsType(source, R.id.e_class_room, "field 'mAutoLoadListView'", AutoLoadListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushDetailListActivity target = this.target;
    // A second unbind fails fast instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;

    target.mProgressLayout = null;

    target.mView = null;

    target.mAutoLoadListView = null;
  }
}
