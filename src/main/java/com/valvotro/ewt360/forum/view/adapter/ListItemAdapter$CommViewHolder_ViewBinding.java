/*
 * Binds the plain-comment row holder to its views: the constructor looks up each of nine views by
 * id in the inflated row and stores it in the matching holder field, and unbind later clears them.
 * The holder's own constructor triggers this through ButterKnife.bind, so the row must be inflated
 * from a layout that carries every one of these ids.
 */
package com.valvotro.ewt360.forum.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ExpandedListView;
import com.valvotro.ewt360.forum.R;

public class ListItemAdapter$CommViewHolder_ViewBinding implements Unbinder {
  private ListItemAdapter.CommViewHolder target;

  @UiThread
  public ListItemAdapter$CommViewHolder_ViewBinding(ListItemAdapter.CommViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the row or the
    // view found there has another type.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.grade = Utils.findRequiredViewAsType(source, R.id.grade, "field 'grade'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", TextView.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", ExpandedListView.class);
    // This row layout uses the no-prefixed ids for the reply text and delete button, unlike the
    // sub-comment row.
    target.mReplycomments = Utils.findRequiredViewAsType(source, R.id.no_reply_comments, "field 'mReplycomments'", TextView.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_no_subcomment_delete, "field 'mBtnDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListItemAdapter.CommViewHolder target = this.target;
    // A second unbind throws, because the target was already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.grade = null;
    target.tv_title = null;
    target.tv_content = null;
    target.time = null;
    target.position = null;
    target.gridview = null;
    target.mReplycomments = null;
    target.mBtnDelete = null;
  }
}
