/*
 * Looks up the list, title and progress layout of MessageCenterCommentActivity by id, stores them
 * in its fields and clears them again on unbind. No listeners are registered here; the activity
 * sets its own load-next listener.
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

public class MessageCenterCommentActivity_ViewBinding implements Unbinder {
  private MessageCenterCommentActivity target;

  @UiThread
  public MessageCenterCommentActivity_ViewBinding(MessageCenterCommentActivity target,
      View source) {
    this.target = target;

    // Throws if any of the three ids is missing from source or has the wrong type, so the layout
    // must supply all of them.
    target.mMessageCenterCommentListview = Utils.findRequiredViewAsType(source, R.id.message_center_comment_listview, "field 'mMessageCenterCommentListview'", AutoLoadListView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
    target.mLoadingProgressLayout = Utils.findRequiredViewAsType(source, R.id.loading_progressLayout, "field 'mLoadingProgressLayout'", ProgressLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCenterCommentActivity target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageCenterCommentListview = null;
    target.mTitleTv = null;
    target.mLoadingProgressLayout = null;
  }
}
